/*
 * Binds the interlude reception layout, which has ten required views and two optional ones, dummy
 * and frame. inflate builds the tree and passes its root to bind. bind fails on the first required
 * view it cannot find, but it stores null for an absent optional view and carries on. The private
 * constructor keeps the root and all twelve references in final fields.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutInterludeReceptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Null when the bound tree has no view with this id, so callers must check it before use.
   */
  @Nullable
  public final ConstraintLayout dummy;

  /**
   * Can be null in the same way as dummy, and needs the same check before use.
   */
  @Nullable
  public final ConstraintLayout frame;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final FrameLayout mediaView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final AppCompatTextView toggleMute;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvTimer;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * dummy and frame are the only parameters allowed to be null. bind passes every other parameter
   * only after it has checked that parameter for null.
   */
  private LayoutInterludeReceptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @Nullable ConstraintLayout dummy,
      @Nullable ConstraintLayout frame, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivImage, @NonNull FrameLayout mediaView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull NestedScrollView scroll,
      @NonNull AppCompatTextView toggleMute, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvTimer, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.dummy = dummy;
    this.frame = frame;
    this.ivBackground = ivBackground;
    this.ivImage = ivImage;
    this.mediaView = mediaView;
    this.progressBar = progressBar;
    this.scroll = scroll;
    this.toggleMute = toggleMute;
    this.tvDescription = tvDescription;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInterludeReceptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInterludeReceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, and parent only supplies layout params.
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_interlude_reception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInterludeReceptionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each required lookup sets id first, so a break reports the first missing required view in
    // this order.
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant.
      ConstraintLayout dummy = ViewBindings.findChildViewById(rootView, R.id.dummy);

      // Neither optional lookup writes id, and neither breaks. id still holds R.id.cardView at
      // this point, and a failure can never name dummy or frame.
      ConstraintLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);

      id = R.id.ivBackground;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.mediaView;
      FrameLayout mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // ContentLoadingProgressBar extends ProgressBar. A plain ProgressBar with this id would
      // throw ClassCastException on this assignment rather than the missing-view error.
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.toggleMute;
      AppCompatTextView toggleMute = ViewBindings.findChildViewById(rootView, id);
      if (toggleMute == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      AppCompatTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten required views were found. The root must be a ConstraintLayout,
      // or the cast throws.
      return new LayoutInterludeReceptionBinding((ConstraintLayout) rootView, cardView, dummy,
          frame, ivBackground, ivImage, mediaView, progressBar, scroll, toggleMute, tvDescription,
          tvTimer, tvTitle);
    }
    // For example, if dummy and ivImage are both absent, dummy becomes null and binding continues.
    // It then breaks at ivImage, and the exception names R.id.ivImage's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
