/*
 * Wraps the moderator action divider layout, which has no bound children, so the binding only
 * holds its root as a plain View.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmeapplication.R;

public final class ItemModeratorActionDividerLayoutBinding implements ViewBinding {
  /**
   * Kept as a plain View, so any root type the layout uses is accepted without a cast.
   */
  @NonNull
  private final View rootView;

  private ItemModeratorActionDividerLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModeratorActionDividerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModeratorActionDividerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the layout params without attaching. attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_moderator_action_divider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModeratorActionDividerLayoutBinding bind(@NonNull View rootView) {
    // With no ids to look up, this null check is the only validation. It rejects a null root with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemModeratorActionDividerLayoutBinding(rootView);
  }
}
