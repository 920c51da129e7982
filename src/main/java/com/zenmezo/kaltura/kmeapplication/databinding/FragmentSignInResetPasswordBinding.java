/*
 * Wraps the fragment_sign_in_reset_password layout: the root ConstraintLayout, a reset button, a
 * LinearLayout container, and one email field with its TextInputLayout. Both inflate methods end
 * in bind, and bind can also attach the binding to a tree inflated elsewhere. bind finds the four
 * children by ID and builds the binding only when all of them exist, so the public fields are
 * never null.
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

public final class FragmentSignInResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnResetPassword;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputLayout ilEmail;

  /**
   * Private; bind is the only caller and passes only references it has already checked.
   */
  private FragmentSignInResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnResetPassword, @NonNull LinearLayout dataContainer,
      @NonNull TextInputEditText edtEmail, @NonNull TextInputLayout ilEmail) {
    this.rootView = rootView;
    this.btnResetPassword = btnResetPassword;
    this.dataContainer = dataContainer;
    this.edtEmail = edtEmail;
    this.ilEmail = ilEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container-specific LayoutParams during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root for bind. When
    // attachToParent is true, the root is added to the parent in a separate step.
    View root = inflater.inflate(R.layout.fragment_sign_in_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInResetPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first records its ID in id; a null result breaks out with that ID still set, and
    // the code after the block reports it. Four views are checked in the order button, container,
    // edit text, input layout.
    missingId: {
      id = R.id.btnResetPassword;
      AppCompatButton btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.ilEmail;
      TextInputLayout ilEmail = ViewBindings.findChildViewById(rootView, id);
      if (ilEmail == null) {
        break missingId;
      }

      // Reached only when all four children were found; the root is then cast to ConstraintLayout,
      // which fails with ClassCastException for any other root type.
      return new FragmentSignInResetPasswordBinding((ConstraintLayout) rootView, btnResetPassword,
          dataContainer, edtEmail, ilEmail);
    }
    // Only a break reaches here; the resource name of the missing ID makes the exception message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
