/*
 * Holds references to sixteen child views of a layout with a ConstraintLayout root: two buttons,
 * eight edit texts, a nested LinearLayout, a spinner and four text views. Instances come only from
 * bind, called directly or through either inflate method. bind resolves each view by ID in a fixed
 * order before calling the private constructor, so a returned instance never holds a null field.
 * The first ID not found in the tree stops the search and is reported by its resource name in a
 * NullPointerException. The fields are final, so the object points at the same views for its whole
 * life.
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

public final class ActivityCreateStationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddStation;

  @NonNull
  public final Button btnBackStation;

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
   * A nested child found by its own ID, not the root; the root is the ConstraintLayout held
   * privately and returned by getRoot.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Spinner spinnerStationType;

  @NonNull
  public final TextView tvBronze;

  @NonNull
  public final TextView tvGold;

  @NonNull
  public final TextView tvPuntos;

  @NonNull
  public final TextView tvSilver;

  /**
   * Takes the views in the order bind finds them and stores them without checks, so its non-null
   * promises depend entirely on bind.
   */
  private ActivityCreateStationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddStation, @NonNull Button btnBackStation, @NonNull EditText etBronze,
      @NonNull EditText etEndDate, @NonNull EditText etGold, @NonNull EditText etIniDate,
      @NonNull EditText etPoints, @NonNull EditText etSilver,
      @NonNull EditText etStationDescription, @NonNull EditText etStationName,
      @NonNull LinearLayout linearLayout, @NonNull Spinner spinnerStationType,
      @NonNull TextView tvBronze, @NonNull TextView tvGold, @NonNull TextView tvPuntos,
      @NonNull TextView tvSilver) {
    this.rootView = rootView;
    this.btnAddStation = btnAddStation;
    this.btnBackStation = btnBackStation;
    this.etBronze = etBronze;
    this.etEndDate = etEndDate;
    this.etGold = etGold;
    this.etIniDate = etIniDate;
    this.etPoints = etPoints;
    this.etSilver = etSilver;
    this.etStationDescription = etStationDescription;
    this.etStationName = etStationName;
    this.linearLayout = linearLayout;
    this.spinnerStationType = spinnerStationType;
    this.tvBronze = tvBronze;
    this.tvGold = tvGold;
    this.tvPuntos = tvPuntos;
    this.tvSilver = tvSilver;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateStationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container supplies layout parameters for the root element, the
    // root is not attached anywhere, and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off during inflation so bind receives the layout's own root; when
    // attachToParent is true, parent must be non-null because the view is then added to it
    // directly.
    View root = inflater.inflate(R.layout.activity_create_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateStationBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out so its ID can be reported.
    int id;
    missingId: {
      // findViewById searches only this root and its descendants, so the same ID name used in
      // another layout's binding does not clash here.
      id = R.id.btnAddStation;
      Button btnAddStation = rootView.findViewById(id);
      if (btnAddStation == null) {
        break missingId;
      }

      id = R.id.btnBackStation;
      Button btnBackStation = rootView.findViewById(id);
      if (btnBackStation == null) {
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

      // Found like any other child; views nested inside it are still reachable by the later
      // lookups, because the search covers all descendants of the root and not only direct
      // children.
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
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

      // If only tvPuntos is absent, the fourteen earlier lookups succeed, id equals R.id.tvPuntos
      // when the break runs, tvSilver is never searched, and the message ends with the resource
      // name for tvPuntos.
      id = R.id.tvPuntos;
      TextView tvPuntos = rootView.findViewById(id);
      if (tvPuntos == null) {
        break missingId;
      }

      id = R.id.tvSilver;
      TextView tvSilver = rootView.findViewById(id);
      if (tvSilver == null) {
        break missingId;
      }

      // Reached only after all sixteen views were found; a root that is not a ConstraintLayout
      // fails at this cast with a ClassCastException.
      return new ActivityCreateStationBinding((ConstraintLayout) rootView, btnAddStation,
          btnBackStation, etBronze, etEndDate, etGold, etIniDate, etPoints, etSilver,
          etStationDescription, etStationName, linearLayout, spinnerStationType, tvBronze, tvGold,
          tvPuntos, tvSilver);
    }
    // Converts the failing numeric ID into its full resource name, so the error identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
