/*
 * Wraps the moderator action header layout, whose root is a single TextView with no children to
 * look up.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmeapplication.R;

public final class ItemModeratorActionHeaderLayoutBinding implements ViewBinding {
  /**
   * Typed as TextView, so getRoot gives the header text view directly without a cast at the call
   * site.
   */
  @NonNull
  private final TextView rootView;

  private ItemModeratorActionHeaderLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModeratorActionHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModeratorActionHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only. It is attached below only when
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_moderator_action_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModeratorActionHeaderLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Casting null would pass silently and store a null root, so a null view is rejected here
      // first.
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView.
    return new ItemModeratorActionHeaderLayoutBinding((TextView) rootView);
  }
}
