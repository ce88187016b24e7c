/*
 * Maps the views of the activity_student_empty layout to typed, final fields on a LinearLayout
 * root. inflate builds the tree and calls bind, which looks up eight required ids in declaration
 * order. bind throws with the name of the first id that is absent; otherwise it returns a holder
 * whose fields are all set.
 */
package com.example.angel.metrosalud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.angel.metrosalud.R;

public final class ActivityStudentEmptyBinding implements ViewBinding {
  /**
   * Unlike the ConstraintLayout-rooted bindings, this root is a LinearLayout, and getRoot returns
   * it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmitGroupCode;

  @NonNull
  public final EditText etGroupCode;

  @NonNull
  public final ImageButton imBtnStrava;

  @NonNull
  public final ImageView ivProfilePhoto;

  @NonNull
  public final TextView tvLabelMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvPointsLabel;

  /**
   * Private; only bind creates instances, after every lookup has returned a view.
   */
  private ActivityStudentEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmitGroupCode, @NonNull EditText etGroupCode,
      @NonNull ImageButton imBtnStrava, @NonNull ImageView ivProfilePhoto,
      @NonNull TextView tvLabelMessage, @NonNull TextView tvName, @NonNull TextView tvPoints,
      @NonNull TextView tvPointsLabel) {
    this.rootView = rootView;
    this.btnSubmitGroupCode = btnSubmitGroupCode;
    this.etGroupCode = etGroupCode;
    this.imBtnStrava = imBtnStrava;
    this.ivProfilePhoto = ivProfilePhoto;
    this.tvLabelMessage = tvLabelMessage;
    this.tvName = tvName;
    this.tvPoints = tvPoints;
    this.tvPointsLabel = tvPointsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivityStudentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the layout's own root; if asked, it is added to
    // the parent afterwards, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_student_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentEmptyBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id for the error below.
    int id;
    // Lookups run in field order, so when several ids are absent, the one checked first
    // (btnSubmitGroupCode before etGroupCode, and so on) is the one reported.
    missingId: {
      id = R.id.btnSubmitGroupCode;
      Button btnSubmitGroupCode = rootView.findViewById(id);
      if (btnSubmitGroupCode == null) {
        break missingId;
      }

      id = R.id.etGroupCode;
      EditText etGroupCode = rootView.findViewById(id);
      if (etGroupCode == null) {
        break missingId;
      }

      // The resource id is written with underscores while the field is camel-cased, so renaming
      // the id in the layout means changing this line as well as the field.
      id = R.id.im_btn_Strava;
      ImageButton imBtnStrava = rootView.findViewById(id);
      if (imBtnStrava == null) {
        break missingId;
      }

      id = R.id.ivProfilePhoto;
      ImageView ivProfilePhoto = rootView.findViewById(id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      id = R.id.tvLabelMessage;
      TextView tvLabelMessage = rootView.findViewById(id);
      if (tvLabelMessage == null) {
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

      // The cast requires rootView to be a LinearLayout; any other root type throws
      // ClassCastException even though every lookup passed.
      return new ActivityStudentEmptyBinding((LinearLayout) rootView, btnSubmitGroupCode,
          etGroupCode, imBtnStrava, ivProfilePhoto, tvLabelMessage, tvName, tvPoints, tvPointsLabel);
    }
    // Converts the id recorded before the failed lookup into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
