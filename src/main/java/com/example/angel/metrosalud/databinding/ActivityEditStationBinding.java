/*
 * Maps the views of the activity_edit_station layout to typed, final fields so callers can reach
 * each widget without searching by id. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up every required id in a fixed order and then either builds the holder
 * or throws, naming the first id it could not find. The constructor is private and only bind calls
 * it, after checking each view for null, so a returned instance never has a null field.
 */
package com.example.angel.metrosalud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.angel.metrosalud.R;

public final class ActivityEditStationBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as the ConstraintLayout type that
   * bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBackStation;

  @NonNull
  public final Button btnSaveChangesStation;

  @NonNull
  public final EditText etBronze;

  @NonNull
  public final EditText etEndDate;

  @NonNull
  public final EditText etGold;

  @NonNull
  public final EditText etIniDate;

  @NonNull
  public final EditText etPoints;

  @NonNull
  public final EditText etSilver;

  @NonNull
  public final EditText etStationDescription;

  @NonNull
  public final EditText etStationName;

  /**
   * Held like the input fields even though it is a container, so bind still fails if the layout
   * lacks this id.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final Spinner spinnerStationType;

  @NonNull
  public final TextView tvBronze;

  @NonNull
  public final TextView tvGold;

  @NonNull
  public final TextView tvPUntos;

  @NonNull
  public final TextView tvSilver;

  /**
   * Stores views that bind has already checked; it does no lookups or checks of its own.
   */
  private ActivityEditStationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBackStation, @NonNull Button btnSaveChangesStation,
      @NonNull EditText etBronze, @NonNull EditText etEndDate, @NonNull EditText etGold,
      @NonNull EditText etIniDate, @NonNull EditText etPoints, @NonNull EditText etSilver,
      @NonNull EditText etStationDescription, @NonNull EditText etStationName,
      @NonNull LinearLayout linearLayout2, @NonNull Spinner spinnerStationType,
      @NonNull TextView tvBronze, @NonNull TextView tvGold, @NonNull TextView tvPUntos,
      @NonNull TextView tvSilver) {
    this.rootView = rootView;
    this.btnBackStation = btnBackStation;
    this.btnSaveChangesStation = btnSaveChangesStation;
    this.etBronze = etBronze;
    this.etEndDate = etEndDate;
    this.etGold = etGold;
    this.etIniDate = etIniDate;
    this.etPoints = etPoints;
    this.etSilver = etSilver;
    this.etStationDescription = etStationDescription;
    this.etStationName = etStationName;
    this.linearLayout2 = linearLayout2;
    this.spinnerStationType = spinnerStationType;
    this.tvBronze = tvBronze;
    this.tvGold = tvGold;
    this.tvPUntos = tvPUntos;
    this.tvSilver = tvSilver;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * layout params from a parent.
   */
  @NonNull
  public static ActivityEditStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it directly; a
   * null parent with true throws NullPointerException.
   */
  @NonNull
  public static ActivityEditStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent, which is the view bind needs. A given parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_edit_station, parent, false);
    // Attaching by hand after inflating keeps root pointing at the inflated view instead of the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView should be the root of this layout, since findViewById searches it and its
   * descendants. The ids are checked in field order, so if several are absent, only the first is
   * reported; for example, with both etGold and tvSilver missing, the error names etGold.
   */
  @NonNull
  public static ActivityEditStationBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnBackStation;
      Button btnBackStation = rootView.findViewById(id);
      if (btnBackStation == null) {
        break missingId;
      }

      id = R.id.btnSaveChangesStation;
      Button btnSaveChangesStation = rootView.findViewById(id);
      if (btnSaveChangesStation == null) {
        break missingId;
      }

      id = R.id.etBronze;
      EditText etBronze = rootView.findViewById(id);
      if (etBronze == null) {
        break missingId;
      }

      id = R.id.etEndDate;
      EditText etEndDate = rootView.findViewById(id);
      if (etEndDate == null) {
        break missingId;
      }

      id = R.id.etGold;
      EditText etGold = rootView.findViewById(id);
      if (etGold == null) {
        break missingId;
      }

      id = R.id.etIniDate;
      EditText etIniDate = rootView.findViewById(id);
      if (etIniDate == null) {
        break missingId;
      }

      id = R.id.etPoints;
      EditText etPoints = rootView.findViewById(id);
      if (etPoints == null) {
        break missingId;
      }

      id = R.id.etSilver;
      EditText etSilver = rootView.findViewById(id);
      if (etSilver == null) {
        break missingId;
      }

      id = R.id.etStationDescription;
      EditText etStationDescription = rootView.findViewById(id);
      if (etStationDescription == null) {
        break missingId;
      }

      id = R.id.etStationName;
      EditText etStationName = rootView.findViewById(id);
      if (etStationName == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.spinnerStationType;
      Spinner spinnerStationType = rootView.findViewById(id);
      if (spinnerStationType == null) {
        break missingId;
      }

      id = R.id.tvBronze;
      TextView tvBronze = rootView.findViewById(id);
      if (tvBronze == null) {
        break missingId;
      }

      id = R.id.tvGold;
      TextView tvGold = rootView.findViewById(id);
      if (tvGold == null) {
        break missingId;
      }

      id = R.id.tvPUntos;
      TextView tvPUntos = rootView.findViewById(id);
      if (tvPUntos == null) {
        break missingId;
      }

      id = R.id.tvSilver;
      TextView tvSilver = rootView.findViewById(id);
      if (tvSilver == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, for example a view from another layout that happens to
      // contain these ids.
      return new ActivityEditStationBinding((ConstraintLayout) rootView, btnBackStation,
          btnSaveChangesStation, etBronze, etEndDate, etGold, etIniDate, etPoints, etSilver,
          etStationDescription, etStationName, linearLayout2, spinnerStationType, tvBronze, tvGold,
          tvPUntos, tvSilver);
    }
    // Turns the numeric id left by the failed step into its resource name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
