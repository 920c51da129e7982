/*
 * Gives the splash layout a binding with typed references to its animation view, logo image,
 * version text and root. inflate inflates the layout without attaching and passes it to bind,
 * which checks the required children in order and throws naming the first one absent. root is the
 * top view itself, cast rather than looked up, so root and getRoot return the same
 * ConstraintLayout.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenmezo.kaltura.kmeapplication.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView ivAnimationLogo;

  @NonNull
  public final AppCompatImageView ivLogo;

  /**
   * Same object as rootView, exposed publicly for callers.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvVersion;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView ivAnimationLogo, @NonNull AppCompatImageView ivLogo,
      @NonNull ConstraintLayout root, @NonNull AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.ivAnimationLogo = ivAnimationLogo;
    this.ivLogo = ivLogo;
    this.root = root;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The inflater itself never attaches, so
   * the returned root stays the layout's own view.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivAnimationLogo;
      LottieAnimationView ivAnimationLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimationLogo == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Cast from rootView instead of searched for, so a root of another type throws
      // ClassCastException here, after both image lookups have succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvVersion;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, ivAnimationLogo, ivLogo, root,
          tvVersion);
    }
    // id still holds the value from its last assignment, which is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
