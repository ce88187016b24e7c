/*
 * Holds typed references to the views of the item_student layout: a CardView root with a photo
 * image view and text views for position, name, surname and points. inflate builds the layout and
 * passes the root to bind. bind finds all five children by ID before constructing the binding, so
 * a returned instance always has every field set.
 */
package com.example.angel.metrosalud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.example.angel.metrosalud.R;

public final class ItemStudentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivStudentPhoto;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvStudentName;

  @NonNull
  public final TextView tvStudentPoints;

  @NonNull
  public final TextView tvStudentSurname;

  private ItemStudentBinding(@NonNull CardView rootView, @NonNull ImageView ivStudentPhoto,
      @NonNull TextView tvPosition, @NonNull TextView tvStudentName,
      @NonNull TextView tvStudentPoints, @NonNull TextView tvStudentSurname) {
    this.rootView = rootView;
    this.ivStudentPhoto = ivStudentPhoto;
    this.tvPosition = tvPosition;
    this.tvStudentName = tvStudentName;
    this.tvStudentPoints = tvStudentPoints;
    this.tvStudentSurname = tvStudentSurname;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false even when the caller asks to attach. The
    // root is added to parent afterwards, which needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.item_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudentBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block skips the return and falls through to the error path. For
    // example, if tvStudentName is absent, id stays R.id.tvStudentName and the message names that
    // view.
    missingId: {
      id = R.id.ivStudentPhoto;
      ImageView ivStudentPhoto = rootView.findViewById(id);
      if (ivStudentPhoto == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tvStudentName;
      TextView tvStudentName = rootView.findViewById(id);
      if (tvStudentName == null) {
        break missingId;
      }

      id = R.id.tvStudentPoints;
      TextView tvStudentPoints = rootView.findViewById(id);
      if (tvStudentPoints == null) {
        break missingId;
      }

      id = R.id.tvStudentSurname;
      TextView tvStudentSurname = rootView.findViewById(id);
      if (tvStudentSurname == null) {
        break missingId;
      }

      return new ItemStudentBinding((CardView) rootView, ivStudentPhoto, tvPosition, tvStudentName,
          tvStudentPoints, tvStudentSurname);
    }
    // Lookups are tried in the fixed order photo, position, name, points, surname. Only the first
    // absent view is reported, even when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
