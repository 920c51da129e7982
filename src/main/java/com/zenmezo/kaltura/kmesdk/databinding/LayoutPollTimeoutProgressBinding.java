/*
 * Wraps a layout that is a single ProgressBar, exposed both as the root and as timeoutProgress.
 * The poll layouts bind their timeoutProgress child through bind, and inflate gives the same
 * result from a fresh inflation.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutPollTimeoutProgressBinding implements ViewBinding {

  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar timeoutProgress;

  private LayoutPollTimeoutProgressBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar timeoutProgress) {
    this.rootView = rootView;
    this.timeoutProgress = timeoutProgress;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollTimeoutProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollTimeoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params, so root is the ProgressBar itself. When
    // attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_poll_timeout_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollTimeoutProgressBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView", before the
    // cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be a ProgressBar, or this cast throws ClassCastException. Both fields
    // then refer to the same object.
    ProgressBar timeoutProgress = (ProgressBar) rootView;
    return new LayoutPollTimeoutProgressBinding((ProgressBar) rootView, timeoutProgress);
  }
}
