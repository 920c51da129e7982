/*
 * Wraps a layout whose only view, an AppCompatTextView, serves both as the root and as
 * tvAnonymousPoll. A caller can get the binding in two ways. inflate creates the view and passes
 * it to bind. Other callers pass an existing view to bind, as the poll layouts in this package do
 * for their tvAnonymousPoll child.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutPollAnonymousBinding implements ViewBinding {

  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvAnonymousPoll;

  private LayoutPollAnonymousBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvAnonymousPoll) {
    this.rootView = rootView;
    this.tvAnonymousPoll = tvAnonymousPoll;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollAnonymousBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollAnonymousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the new view gets the parent's layout params. Attaching is done
    // by addView below, so inflate returns the layout root rather than the parent. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_poll_anonymous, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollAnonymousBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView", before the
    // cast below is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be an AppCompatTextView, or this cast throws ClassCastException. Both
    // fields then refer to the same object.
    AppCompatTextView tvAnonymousPoll = (AppCompatTextView) rootView;
    return new LayoutPollAnonymousBinding((AppCompatTextView) rootView, tvAnonymousPoll);
  }
}
