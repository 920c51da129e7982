/*
 * Gives typed access to the layout_keyboard_provider resource, whose root element is a
 * LinearLayout. bind searches for no children: it casts the root and exposes it both through
 * getRoot and as popuplayout.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutKeyboardProviderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout popuplayout;

  private LayoutKeyboardProviderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popuplayout) {
    this.rootView = rootView;
    this.popuplayout = popuplayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches below only when asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_keyboard_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyboardProviderBinding bind(@NonNull View rootView) {
    // Needed because the cast below lets null through, which would otherwise give a holder with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // popuplayout is the root itself; a root of another type throws ClassCastException.
    LinearLayout popuplayout = (LinearLayout) rootView;

    return new LayoutKeyboardProviderBinding((LinearLayout) rootView, popuplayout
    );
  }
}
