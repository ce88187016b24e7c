/*
 * Maps the views of the activity_main layout to typed, final fields. inflate builds the tree and
 * passes its root to bind, which resolves eight required ids in declaration order and stores them.
 * A missing id stops binding at that step with an exception naming it, so a returned instance has
 * every field set.
 */
package com.example.angel.metrosalud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.angel.metrosalud.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as the ConstraintLayout that bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLogIn;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final ImageView imageViewAppLogo;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewPassword;

  @NonNull
  public final TextView tvPasswordReset;

  /**
   * Private, so bind is the only way to get an instance, and it passes only non-null views.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonLogIn,
      @NonNull Button buttonRegister, @NonNull EditText editTextEmail,
      @NonNull EditText editTextPassword, @NonNull ImageView imageViewAppLogo,
      @NonNull TextView textViewEmail, @NonNull TextView textViewPassword,
      @NonNull TextView tvPasswordReset) {
    this.rootView = rootView;
    this.buttonLogIn = buttonLogIn;
    this.buttonRegister = buttonRegister;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.imageViewAppLogo = imageViewAppLogo;
    this.textViewEmail = textViewEmail;
    this.textViewPassword = textViewPassword;
    this.tvPasswordReset = tvPasswordReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it without
   * a check.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the view returned is the inflated root and not the
    // parent. This matters because bind must receive the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id for the error below.
    int id;
    // Order matters only for the error: if editTextEmail and tvPasswordReset are both absent, the
    // message names editTextEmail because it is looked up first.
    missingId: {
      id = R.id.buttonLogIn;
      Button buttonLogIn = rootView.findViewById(id);
      if (buttonLogIn == null) {
        break missingId;
      }

      id = R.id.buttonRegister;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      EditText editTextEmail = rootView.findViewById(id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.imageViewAppLogo;
      ImageView imageViewAppLogo = rootView.findViewById(id);
      if (imageViewAppLogo == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = rootView.findViewById(id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewPassword;
      TextView textViewPassword = rootView.findViewById(id);
      if (textViewPassword == null) {
        break missingId;
      }

      id = R.id.tvPasswordReset;
      TextView tvPasswordReset = rootView.findViewById(id);
      if (tvPasswordReset == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's top ConstraintLayout. A descendant or another
      // view type fails with ClassCastException even after every lookup has passed.
      return new ActivityMainBinding((ConstraintLayout) rootView, buttonLogIn, buttonRegister,
          editTextEmail, editTextPassword, imageViewAppLogo, textViewEmail, textViewPassword,
          tvPasswordReset);
    }
    // Converts the id left by the failed step into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
