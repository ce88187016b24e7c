/*
 * Holds typed references to the views of the item_station layout: a CardView root with edit and
 * remove buttons and name and description text views. inflate turns the layout into views and
 * passes the root to bind. bind finds the four children by ID and returns a binding only when all
 * of them exist.
 */
package com.example.angel.metrosalud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.example.angel.metrosalud.R;

public final class ItemStationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonEditStation;

  @NonNull
  public final Button buttonRemoveStation;

  @NonNull
  public final TextView tvStationDescription;

  @NonNull
  public final TextView tvStationName;

  private ItemStationBinding(@NonNull CardView rootView, @NonNull Button buttonEditStation,
      @NonNull Button buttonRemoveStation, @NonNull TextView tvStationDescription,
      @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.buttonEditStation = buttonEditStation;
    this.buttonRemoveStation = buttonRemoveStation;
    this.tvStationDescription = tvStationDescription;
    this.tvStationName = tvStationName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. addView below attaches the root once, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and all of its descendants, so these views may sit at any
      // depth inside the card.
      id = R.id.buttonEditStation;
      Button buttonEditStation = rootView.findViewById(id);
      if (buttonEditStation == null) {
        break missingId;
      }

      id = R.id.buttonRemoveStation;
      Button buttonRemoveStation = rootView.findViewById(id);
      if (buttonRemoveStation == null) {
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

      return new ItemStationBinding((CardView) rootView, buttonEditStation, buttonRemoveStation,
          tvStationDescription, tvStationName);
    }
    // Converts the numeric ID left over from the failed lookup into its resource name for the
    // message. Reaching this point means one of the four views was absent from rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
