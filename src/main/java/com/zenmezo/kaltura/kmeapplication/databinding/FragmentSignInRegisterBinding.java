/*
 * Wraps the fragment_sign_in_register layout: the root ConstraintLayout, a register button, a
 * LinearLayout container, and email, password and confirm-password fields, each with its own
 * TextInputLayout. Callers either inflate the layout through one of the two inflate methods or
 * pass an inflated tree to bind. bind resolves all eight children before constructing, so an
 * instance exists only when the layout contains each expected ID with a compatible view class. The
 * fields are final and assigned once, so they keep pointing at the same views for the life of the
 * binding.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenmezo.kaltura.kmeapplication.R;

public final class FragmentSignInRegisterBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the other fields are the children found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRegister;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final TextInputEditText edtConfirmPassword;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final TextInputLayout ilConfirmPassword;

  @NonNull
  public final TextInputLayout ilEmail;

  @NonNull
  public final TextInputLayout ilPassword;

  /**
   * Reachable only from bind, which guarantees every argument is non-null.
   */
  private FragmentSignInRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRegister, @NonNull LinearLayout dataContainer,
      @NonNull TextInputEditText edtConfirmPassword, @NonNull TextInputEditText edtEmail,
      @NonNull TextInputEditText edtPassword, @NonNull TextInputLayout ilConfirmPassword,
      @NonNull TextInputLayout ilEmail, @NonNull TextInputLayout ilPassword) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.dataContainer = dataContainer;
    this.edtConfirmPassword = edtConfirmPassword;
    this.edtEmail = edtEmail;
    this.edtPassword = edtPassword;
    this.ilConfirmPassword = ilConfirmPassword;
    this.ilEmail = ilEmail;
    this.ilPassword = ilPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root carries no LayoutParams from
    // a container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; the parent, when
    // given, only supplies the type of LayoutParams generated from the root's layout attributes.
    // Adding to the parent happens afterwards and only when requested, so bind always receives the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_sign_in_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so that breaking out of this block leaves it holding the
    // ID that failed. The order of the steps decides which view is reported when several are
    // missing; for example, if both edtEmail and ilPassword were absent, only edtEmail would be
    // named.
    missingId: {
      id = R.id.btnRegister;
      AppCompatButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.edtConfirmPassword;
      TextInputEditText edtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      TextInputEditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.ilConfirmPassword;
      TextInputLayout ilConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (ilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.ilEmail;
      TextInputLayout ilEmail = ViewBindings.findChildViewById(rootView, id);
      if (ilEmail == null) {
        break missingId;
      }

      id = R.id.ilPassword;
      TextInputLayout ilPassword = ViewBindings.findChildViewById(rootView, id);
      if (ilPassword == null) {
        break missingId;
      }

      // All lookups have passed at this point, so the only remaining failure is a
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentSignInRegisterBinding((ConstraintLayout) rootView, btnRegister,
          dataContainer, edtConfirmPassword, edtEmail, edtPassword, ilConfirmPassword, ilEmail,
          ilPassword);
    }
    // Converts the failing ID to its resource name for the exception message, e.g. a missing
    // btnRegister is reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
