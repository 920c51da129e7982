/*
 * Wraps the fragment_sign_in_root layout: the root ConstraintLayout, two AppCompatButtons held as
 * joinRoom and signIn, and two AppCompatTextViews held as register and title. bind resolves the
 * four children by ID and constructs the binding only if each one is present, while the inflate
 * methods build the view tree and pass it on to bind. Because register is declared as a text view
 * rather than a button, any AppCompatTextView, including a subclass, satisfies its lookup.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class FragmentSignInRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton joinRoom;

  @NonNull
  public final AppCompatTextView register;

  @NonNull
  public final AppCompatButton signIn;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so every instance has passed the null checks in bind.
   */
  private FragmentSignInRootBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton joinRoom, @NonNull AppCompatTextView register,
      @NonNull AppCompatButton signIn, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.joinRoom = joinRoom;
    this.register = register;
    this.signIn = signIn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the result is detached and has no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the value returned is the layout root; the optional parent
    // only shapes its LayoutParams before the separate addView.
    View root = inflater.inflate(R.layout.fragment_sign_in_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInRootBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search lets a failed lookup break out with the offending ID intact.
    // If several views are missing, only the first in the order joinRoom, register, signIn, title
    // is reported.
    missingId: {
      id = R.id.joinRoom;
      AppCompatButton joinRoom = ViewBindings.findChildViewById(rootView, id);
      if (joinRoom == null) {
        break missingId;
      }

      id = R.id.register;
      AppCompatTextView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.signIn;
      AppCompatButton signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root of any class other than
      // ConstraintLayout fails here with ClassCastException.
      return new FragmentSignInRootBinding((ConstraintLayout) rootView, joinRoom, register, signIn,
          title);
    }
    // Names the missing view by its resource name instead of its raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
