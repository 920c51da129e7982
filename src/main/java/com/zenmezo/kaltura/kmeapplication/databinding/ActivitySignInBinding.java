/*
 * Turns the inflated sign-in layout into one object that holds typed references to its views, so
 * callers read fields instead of looking views up by id. Either inflate overload inflates the
 * layout detached and hands the view to bind. bind looks up every required view under the root in
 * a fixed order. It then either builds the object through the private constructor or throws an
 * exception naming the first id it could not find. The nested info sheet gets a binding of its
 * own, held as appInfoSheet, and the finished object holds only final references and does no
 * further lookups.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class ActivitySignInBinding implements ViewBinding {
  /**
   * The inflated layout's top view. bind passes this same object as signInRootView, so both fields
   * refer to one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The included info sheet is wrapped in its own binding, so its children are reached through
   * this field's members rather than as fields here.
   */
  @NonNull
  public final LayoutAppInfoSheetBinding appInfoSheet;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final AppCompatButton btnUpdateNow;

  @NonNull
  public final Guideline centerVertical;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatImageView ivIntroView;

  @NonNull
  public final AppCompatImageView ivKalturaLogo;

  @NonNull
  public final ConstraintLayout joinContainer;

  @NonNull
  public final ConstraintLayout oldAppContainer;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final FragmentContainerView signInNavHostFragment;

  @NonNull
  public final ConstraintLayout signInRootView;

  @NonNull
  public final AppCompatTextView tvAppInfo;

  @NonNull
  public final AppCompatTextView tvOldAppDescription;

  @NonNull
  public final AppCompatTextView tvOldAppTitle;

  /**
   * Private so instances come only from bind, which passes in views it has already found under one
   * root.
   */
  private ActivitySignInBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAppInfoSheetBinding appInfoSheet, @NonNull LinearLayout back,
      @NonNull AppCompatButton btnUpdateNow, @NonNull Guideline centerVertical,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppCompatImageView ivIntroView,
      @NonNull AppCompatImageView ivKalturaLogo, @NonNull ConstraintLayout joinContainer,
      @NonNull ConstraintLayout oldAppContainer, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull NestedScrollView scroll, @NonNull FragmentContainerView signInNavHostFragment,
      @NonNull ConstraintLayout signInRootView, @NonNull AppCompatTextView tvAppInfo,
      @NonNull AppCompatTextView tvOldAppDescription, @NonNull AppCompatTextView tvOldAppTitle) {
    this.rootView = rootView;
    this.appInfoSheet = appInfoSheet;
    this.back = back;
    this.btnUpdateNow = btnUpdateNow;
    this.centerVertical = centerVertical;
    this.coordinatorLayout = coordinatorLayout;
    this.ivIntroView = ivIntroView;
    this.ivKalturaLogo = ivKalturaLogo;
    this.joinContainer = joinContainer;
    this.oldAppContainer = oldAppContainer;
    this.progressBar = progressBar;
    this.scroll = scroll;
    this.signInNavHostFragment = signInNavHostFragment;
    this.signInRootView = signInRootView;
    this.tvAppInfo = tvAppInfo;
    this.tvOldAppDescription = tvOldAppDescription;
    this.tvOldAppTitle = tvOldAppTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the caller decides where getRoot ends up.
   */
  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it directly.
   */
  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root. With true the inflater would
    // return parent instead, and bind would search under the wrong root.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in turn and keeps the id it is about to search in id, so the
   * failure path below can report it. Reaching the return means every lookup succeeded.
   */
  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A labeled block is used instead of early returns, so each break jumps to the shared error
    // path with id still set. If back and scroll are both absent, the break after the back lookup
    // fires first and the message names back.
    missingId: {
      View appInfoSheet;
      id = R.id.appInfoSheet;
      appInfoSheet = ViewBindings.findChildViewById(rootView, id);
      if (appInfoSheet == null) {
        break missingId;
      }
      // Hands the sheet's children to the sheet's own binding. This runs before back and every
      // later view is looked up.
      LayoutAppInfoSheetBinding binding_appInfoSheet = LayoutAppInfoSheetBinding.bind(appInfoSheet);

      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnUpdateNow;
      AppCompatButton btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.centerVertical;
      Guideline centerVertical = ViewBindings.findChildViewById(rootView, id);
      if (centerVertical == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.ivIntroView;
      AppCompatImageView ivIntroView = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroView == null) {
        break missingId;
      }

      id = R.id.ivKalturaLogo;
      AppCompatImageView ivKalturaLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivKalturaLogo == null) {
        break missingId;
      }

      id = R.id.joinContainer;
      ConstraintLayout joinContainer = ViewBindings.findChildViewById(rootView, id);
      if (joinContainer == null) {
        break missingId;
      }

      id = R.id.oldAppContainer;
      ConstraintLayout oldAppContainer = ViewBindings.findChildViewById(rootView, id);
      if (oldAppContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.signInNavHostFragment;
      FragmentContainerView signInNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (signInNavHostFragment == null) {
        break missingId;
      }

      // The root itself carries this view, so it is cast from rootView rather than searched for.
      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      ConstraintLayout signInRootView = (ConstraintLayout) rootView;

      id = R.id.tvAppInfo;
      AppCompatTextView tvAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAppInfo == null) {
        break missingId;
      }

      id = R.id.tvOldAppDescription;
      AppCompatTextView tvOldAppDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvOldAppDescription == null) {
        break missingId;
      }

      id = R.id.tvOldAppTitle;
      AppCompatTextView tvOldAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOldAppTitle == null) {
        break missingId;
      }

      return new ActivitySignInBinding((ConstraintLayout) rootView, binding_appInfoSheet, back,
          btnUpdateNow, centerVertical, coordinatorLayout, ivIntroView, ivKalturaLogo,
          joinContainer, oldAppContainer, progressBar, scroll, signInNavHostFragment,
          signInRootView, tvAppInfo, tvOldAppDescription, tvOldAppTitle);
    }
    // Turns the numeric id into its resource name, such as <package>:id/tvAppInfo, so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
