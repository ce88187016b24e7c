/*
 * Maps the floating action button and RecyclerView of the activity_teacher_init layout to typed,
 * final fields. inflate builds the tree and calls bind, which checks both ids in order and throws
 * with the name of the first one that is missing.
 */
package com.example.angel.metrosalud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.angel.metrosalud.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityTeacherInitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name starts with a capital letter because it follows the resource id exactly, as
   * bind's lookup shows.
   */
  @NonNull
  public final FloatingActionButton AddGroupsButton;

  @NonNull
  public final RecyclerView rvGroup;

  /**
   * Private; bind is the only caller and passes both views already checked for null.
   */
  private ActivityTeacherInitBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton AddGroupsButton, @NonNull RecyclerView rvGroup) {
    this.rootView = rootView;
    this.AddGroupsButton = AddGroupsButton;
    this.rvGroup = rvGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_teacher_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherInitBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id for the error below.
    int id;
    // AddGroupsButton is checked before rvGroup, so if both are absent, the error names
    // AddGroupsButton.
    missingId: {
      id = R.id.AddGroupsButton;
      FloatingActionButton AddGroupsButton = rootView.findViewById(id);
      if (AddGroupsButton == null) {
        break missingId;
      }

      id = R.id.rvGroup;
      RecyclerView rvGroup = rootView.findViewById(id);
      if (rvGroup == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if rootView is not this layout's root
      // type.
      return new ActivityTeacherInitBinding((ConstraintLayout) rootView, AddGroupsButton, rvGroup);
    }
    // Resolves the recorded id to a resource name so the thrown message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
