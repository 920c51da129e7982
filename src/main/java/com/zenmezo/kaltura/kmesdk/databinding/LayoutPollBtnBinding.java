/*
 * Binds the poll button layout: a FrameLayout root holding an image view and an inner FrameLayout,
 * both found by ID under the root. bind checks the required IDs in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The multiple-choice and reactions poll
 * bindings call bind once for each of their buttons.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutPollBtnBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final FrameLayout resizableContainer;

  @NonNull
  public final FrameLayout root;

  private LayoutPollBtnBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull FrameLayout resizableContainer, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.resizableContainer = resizableContainer;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params and
    // returns the root itself, which is what bind expects. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_poll_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollBtnBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that was not found. For
    // example, a missing ivIcon produces "Missing required view with ID: " followed by the
    // resource name of R.id.ivIcon.
    missingId: {
      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.resizableContainer;
      FrameLayout resizableContainer = ViewBindings.findChildViewById(rootView, id);
      if (resizableContainer == null) {
        break missingId;
      }

      // root is the same FrameLayout as rootView, exposed as a public field alongside getRoot().
      // The cast throws ClassCastException if the root is some other view type.
      FrameLayout root = (FrameLayout) rootView;

      return new LayoutPollBtnBinding((FrameLayout) rootView, ivIcon, resizableContainer, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
