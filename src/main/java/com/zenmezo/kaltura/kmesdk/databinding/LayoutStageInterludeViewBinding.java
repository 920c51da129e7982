/*
 * Binds the stage interlude layout, a FrameLayout with no tracked children, so the binding is just
 * a typed handle to the root.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutStageInterludeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutStageInterludeViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStageInterludeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStageInterludeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The explicit addView when attachToParent is true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_stage_interlude_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStageInterludeViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no child lookups, the cast is the only check on the view type: anything but a
    // FrameLayout throws ClassCastException.
    return new LayoutStageInterludeViewBinding((FrameLayout) rootView);
  }
}
