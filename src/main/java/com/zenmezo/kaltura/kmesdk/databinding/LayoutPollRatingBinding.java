/*
 * Binds the rating poll layout: a ConstraintLayout holding a KmeRatingBar, a timeout progress bar
 * and an anonymous-poll label. The rating bar is kept as a plain view. The other two children are
 * each wrapped in their own binding through that binding's bind. Lookups run ratingBar,
 * timeoutProgress, tvAnonymousPoll and stop at the first missing ID.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.ui.widget.KmeRatingBar;

public final class LayoutPollRatingBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KmeRatingBar ratingBar;

  @NonNull
  public final LayoutPollTimeoutProgressBinding timeoutProgress;

  @NonNull
  public final LayoutPollAnonymousBinding tvAnonymousPoll;

  private LayoutPollRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull KmeRatingBar ratingBar,
      @NonNull LayoutPollTimeoutProgressBinding timeoutProgress,
      @NonNull LayoutPollAnonymousBinding tvAnonymousPoll) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.timeoutProgress = timeoutProgress;
    this.tvAnonymousPoll = tvAnonymousPoll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it. If attachToParent is true,
    // addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_poll_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollRatingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ratingBar;
      // findChildViewById searches the views below rootView and returns null when none has this
      // ID. The check below turns that null into the missing-ID error.
      KmeRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.timeoutProgress;
      View timeoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (timeoutProgress == null) {
        break missingId;
      }
      // The nested bind casts the found view to ProgressBar, so the child with this ID must be the
      // progress bar itself.
      LayoutPollTimeoutProgressBinding binding_timeoutProgress = LayoutPollTimeoutProgressBinding.bind(timeoutProgress);

      id = R.id.tvAnonymousPoll;
      View tvAnonymousPoll = ViewBindings.findChildViewById(rootView, id);
      if (tvAnonymousPoll == null) {
        break missingId;
      }
      // The found view must be an AppCompatTextView, because the nested bind casts it.
      LayoutPollAnonymousBinding binding_tvAnonymousPoll = LayoutPollAnonymousBinding.bind(tvAnonymousPoll);

      return new LayoutPollRatingBinding((ConstraintLayout) rootView, ratingBar,
          binding_timeoutProgress, binding_tvAnonymousPoll);
    }
    // id still holds the last ID tried, so the message names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
