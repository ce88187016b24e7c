/*
 * Holds typed references to the views of the item_station_student layout: a CardView root with a
 * medal image and four text views for date completed, points, description and name. inflate builds
 * the layout and hands the root to bind. bind resolves the five children by ID in order and either
 * returns a complete binding or throws, naming the first ID it could not find.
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

public final class ItemStationStudentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivMedal;

  @NonNull
  public final TextView tvDateCompleted;

  @NonNull
  public final TextView tvPointsStation;

  @NonNull
  public final TextView tvStationDescription;

  @NonNull
  public final TextView tvStationName;

  private ItemStationStudentBinding(@NonNull CardView rootView, @NonNull ImageView ivMedal,
      @NonNull TextView tvDateCompleted, @NonNull TextView tvPointsStation,
      @NonNull TextView tvStationDescription, @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.ivMedal = ivMedal;
    this.tvDateCompleted = tvDateCompleted;
    this.tvPointsStation = tvPointsStation;
    this.tvStationDescription = tvStationDescription;
    this.tvStationName = tvStationName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStationStudentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to add the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStationStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_station_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStationStudentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each of the five lookups, so when the block is left early it holds
      // the ID whose lookup just ran.
      id = R.id.ivMedal;
      ImageView ivMedal = rootView.findViewById(id);
      if (ivMedal == null) {
        break missingId;
      }

      id = R.id.tvDateCompleted;
      TextView tvDateCompleted = rootView.findViewById(id);
      if (tvDateCompleted == null) {
        break missingId;
      }

      id = R.id.tvPointsStation;
      TextView tvPointsStation = rootView.findViewById(id);
      if (tvPointsStation == null) {
        break missingId;
      }

      id = R.id.tvStationDescription;
      TextView tvStationDescription = rootView.findViewById(id);
      if (tvStationDescription == null) {
        break missingId;
      }

      id = R.id.tvStationName;
      TextView tvStationName = rootView.findViewById(id);
      if (tvStationName == null) {
        break missingId;
      }

      // This is reached only after all five lookups returned views. The cast requires the layout's
      // root to be a CardView.
      return new ItemStationStudentBinding((CardView) rootView, ivMedal, tvDateCompleted,
          tvPointsStation, tvStationDescription, tvStationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this check, a layout lacking any one of these views fails at bind time rather
    // than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
