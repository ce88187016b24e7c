/*
 * Maps the views of the activity_student_profile layout, including a RecyclerView, to typed, final
 * fields on a LinearLayout root. inflate passes the inflated root to bind, which looks up six
 * required ids in order and throws with the name of the first one it cannot find. A returned
 * instance always has all six views set.
 */
package com.example.angel.metrosalud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.angel.metrosalud.R;

public final class ActivityStudentProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivProfilePhoto;

  /**
   * Binding only looks this view up; setting an adapter or layout manager is left to the caller.
   */
  @NonNull
  public final RecyclerView rvStationStudentProfile;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvPointsLabel;

  /**
   * Private, so every instance comes through bind with views already checked for null.
   */
  private ActivityStudentProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivProfilePhoto, @NonNull RecyclerView rvStationStudentProfile,
      @NonNull TextView tvGroupName, @NonNull TextView tvName, @NonNull TextView tvPoints,
      @NonNull TextView tvPointsLabel) {
    this.rootView = rootView;
    this.ivProfilePhoto = ivProfilePhoto;
    this.rvStationStudentProfile = rvStationStudentProfile;
    this.tvGroupName = tvGroupName;
    this.tvName = tvName;
    this.tvPoints = tvPoints;
    this.tvPointsLabel = tvPointsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the layout's own root; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_student_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentProfileBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id for the error below.
    int id;
    // If both tvGroupName and tvPointsLabel are absent, the message names tvGroupName because it
    // is checked earlier.
    missingId: {
      id = R.id.ivProfilePhoto;
      ImageView ivProfilePhoto = rootView.findViewById(id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      id = R.id.rvStationStudentProfile;
      RecyclerView rvStationStudentProfile = rootView.findViewById(id);
      if (rvStationStudentProfile == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPoints;
      TextView tvPoints = rootView.findViewById(id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tvPointsLabel;
      TextView tvPointsLabel = rootView.findViewById(id);
      if (tvPointsLabel == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded. The LinearLayout cast throws ClassCastException if
      // rootView has another type.
      return new ActivityStudentProfileBinding((LinearLayout) rootView, ivProfilePhoto,
          rvStationStudentProfile, tvGroupName, tvName, tvPoints, tvPointsLabel);
    }
    // Turns the recorded id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
