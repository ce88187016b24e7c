/*
 * Binds four named children of a layout with a LinearLayout root to public final fields: two
 * buttons, an edit text and a RecyclerView. Both inflate methods funnel into bind, which checks
 * btnAddGroup, btnAddStation, etNewGroup and rvStation in that order and throws on the first one
 * absent. As a result, the private constructor only ever receives views that exist.
 */
package com.example.angel.metrosalud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.angel.metrosalud.R;

public final class ActivityCreateGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddGroup;

  @NonNull
  public final Button btnAddStation;

  @NonNull
  public final EditText etNewGroup;

  @NonNull
  public final RecyclerView rvStation;

  private ActivityCreateGroupBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddGroup,
      @NonNull Button btnAddStation, @NonNull EditText etNewGroup,
      @NonNull RecyclerView rvStation) {
    this.rootView = rootView;
    this.btnAddGroup = btnAddGroup;
    this.btnAddStation = btnAddStation;
    this.etNewGroup = etNewGroup;
    this.rvStation = rvStation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is passed as false and done by hand below, so bind receives the inflated root
    // rather than the parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out so its ID can be reported.
    int id;
    // Because id is updated before each lookup, a missing etNewGroup leaves id at R.id.etNewGroup
    // after both buttons were found, and rvStation is never searched.
    missingId: {
      id = R.id.btnAddGroup;
      Button btnAddGroup = rootView.findViewById(id);
      if (btnAddGroup == null) {
        break missingId;
      }

      id = R.id.btnAddStation;
      Button btnAddStation = rootView.findViewById(id);
      if (btnAddStation == null) {
        break missingId;
      }

      id = R.id.etNewGroup;
      EditText etNewGroup = rootView.findViewById(id);
      if (etNewGroup == null) {
        break missingId;
      }

      id = R.id.rvStation;
      RecyclerView rvStation = rootView.findViewById(id);
      if (rvStation == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all four views were found, so a wrong root type
      // fails here with a ClassCastException rather than a missing-view message.
      return new ActivityCreateGroupBinding((LinearLayout) rootView, btnAddGroup, btnAddStation,
          etNewGroup, rvStation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
