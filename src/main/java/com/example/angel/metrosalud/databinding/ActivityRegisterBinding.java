/*
 * Maps the views of the activity_register layout to typed, final fields. The inflate overloads
 * inflate activity_register and hand the root to bind. bind resolves ten required ids one after
 * another, stopping at the first one it cannot find and throwing with that id's name. Otherwise it
 * wraps them all, together with the ConstraintLayout root, in one immutable holder.
 */
package com.example.angel.metrosalud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.angel.metrosalud.R;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; every other field is a descendant found under this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonRegisterConfirm;

  /**
   * Typed as ImageButton. If the layout gives this id to a view of another type, the assignment in
   * bind fails with ClassCastException rather than returning null.
   */
  @NonNull
  public final ImageButton buttonStrava;

  @NonNull
  public final EditText editTextRegisterEmailAddress;

  @NonNull
  public final EditText editTextRegisterPassword;

  @NonNull
  public final EditText editTextRegisterPersonName;

  @NonNull
  public final EditText editTextRegisterPersonSurname1;

  @NonNull
  public final EditText editTextRegisterPersonSurname2;

  @NonNull
  public final ImageView ivPlaceholder;

  /**
   * A Spinner, so the lookup in bind fails the same way if the id belongs to a view of another
   * type.
   */
  @NonNull
  public final Spinner spinnerUserType;

  @NonNull
  public final TextView textViewOptional;

  /**
   * Private; instances come only from bind, which passes views already checked for null.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonRegisterConfirm, @NonNull ImageButton buttonStrava,
      @NonNull EditText editTextRegisterEmailAddress,
      @NonNull EditText editTextRegisterPassword, @NonNull EditText editTextRegisterPersonName,
      @NonNull EditText editTextRegisterPersonSurname1,
      @NonNull EditText editTextRegisterPersonSurname2, @NonNull ImageView ivPlaceholder,
      @NonNull Spinner spinnerUserType, @NonNull TextView textViewOptional) {
    this.rootView = rootView;
    this.buttonRegisterConfirm = buttonRegisterConfirm;
    this.buttonStrava = buttonStrava;
    this.editTextRegisterEmailAddress = editTextRegisterEmailAddress;
    this.editTextRegisterPassword = editTextRegisterPassword;
    this.editTextRegisterPersonName = editTextRegisterPersonName;
    this.editTextRegisterPersonSurname1 = editTextRegisterPersonSurname1;
    this.editTextRegisterPersonSurname2 = editTextRegisterPersonSurname2;
    this.ivPlaceholder = ivPlaceholder;
    this.spinnerUserType = spinnerUserType;
    this.textViewOptional = textViewOptional;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so only the single-argument inflater path is
   * used.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView, because nothing
   * checks parent first.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated view itself. Attaching is done afterwards
    // by hand, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id for the error below.
    int id;
    // Each step records the id before looking it up, so when the block is left early, id still
    // holds the view that was missing. For example, an absent spinnerUserType leaves id set to
    // R.id.spinnerUserType.
    missingId: {
      id = R.id.buttonRegisterConfirm;
      Button buttonRegisterConfirm = rootView.findViewById(id);
      if (buttonRegisterConfirm == null) {
        break missingId;
      }

      id = R.id.buttonStrava;
      ImageButton buttonStrava = rootView.findViewById(id);
      if (buttonStrava == null) {
        break missingId;
      }

      id = R.id.editTextRegisterEmailAddress;
      EditText editTextRegisterEmailAddress = rootView.findViewById(id);
      if (editTextRegisterEmailAddress == null) {
        break missingId;
      }

      id = R.id.editTextRegisterPassword;
      EditText editTextRegisterPassword = rootView.findViewById(id);
      if (editTextRegisterPassword == null) {
        break missingId;
      }

      id = R.id.editTextRegisterPersonName;
      EditText editTextRegisterPersonName = rootView.findViewById(id);
      if (editTextRegisterPersonName == null) {
        break missingId;
      }

      id = R.id.editTextRegisterPersonSurname1;
      EditText editTextRegisterPersonSurname1 = rootView.findViewById(id);
      if (editTextRegisterPersonSurname1 == null) {
        break missingId;
      }

      id = R.id.editTextRegisterPersonSurname2;
      EditText editTextRegisterPersonSurname2 = rootView.findViewById(id);
      if (editTextRegisterPersonSurname2 == null) {
        break missingId;
      }

      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = rootView.findViewById(id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.spinnerUserType;
      Spinner spinnerUserType = rootView.findViewById(id);
      if (spinnerUserType == null) {
        break missingId;
      }

      id = R.id.textViewOptional;
      TextView textViewOptional = rootView.findViewById(id);
      if (textViewOptional == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast requires rootView to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, buttonRegisterConfirm,
          buttonStrava, editTextRegisterEmailAddress, editTextRegisterPassword,
          editTextRegisterPersonName, editTextRegisterPersonSurname1, editTextRegisterPersonSurname2,
          ivPlaceholder, spinnerUserType, textViewOptional);
    }
    // Resolves the recorded id to its resource name so the exception text identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
