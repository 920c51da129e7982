/*
 * Binds a layout whose views are inflated straight into a parent that the caller supplies. That
 * parent, not a view from the layout, becomes the binding's root. inflate attaches the layout to
 * parent and then calls bind on parent, which requires contentLayout and resizableLayout beneath
 * it.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutOverlapViewBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever view bind was given. After inflate, it is the parent
   * itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final MaterialCardView resizableLayout;

  private LayoutOverlapViewBinding(@NonNull View rootView, @NonNull FrameLayout contentLayout,
      @NonNull MaterialCardView resizableLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.resizableLayout = resizableLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOverlapViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime. This check makes a null parent fail with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because root is non-null, inflate(int, ViewGroup) attaches the inflated views to parent. The
    // views therefore stay in parent even if bind then throws.
    inflater.inflate(R.layout.layout_overlap_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutOverlapViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.resizableLayout;
      MaterialCardView resizableLayout = ViewBindings.findChildViewById(rootView, id);
      if (resizableLayout == null) {
        break missingId;
      }

      // No cast is applied, so any View can serve as the root as long as both children are found
      // under it.
      return new LayoutOverlapViewBinding(rootView, contentLayout, resizableLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
