/*
 * Holds typed references to the views of the item_group layout: a CardView root, the remove-group
 * button and two text views. Callers get an instance either from inflate, which builds the layout
 * and passes the new root to bind, or by calling bind on a root they already have. bind resolves
 * every child once, and the final public fields never change afterwards.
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

public final class ItemGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnRemoveGroup;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvGroupName;

  private ItemGroupBinding(@NonNull CardView rootView, @NonNull Button btnRemoveGroup,
      @NonNull TextView tvCode, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.btnRemoveGroup = btnRemoveGroup;
    this.tvCode = tvCode;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout parameters from it, while false keeps the inflater
    // from attaching it. Attaching is left to the next step, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupBinding bind(@NonNull View rootView) {
    int id;
    // The block exits on the first lookup that returns null, leaving id at that lookup's ID, so
    // the exception below names the view that was not found.
    missingId: {
      id = R.id.btn_remove_group;
      Button btnRemoveGroup = rootView.findViewById(id);
      if (btnRemoveGroup == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      return new ItemGroupBinding((CardView) rootView, btnRemoveGroup, tvCode, tvGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
