/*
 * Binds the reactions poll layout: a ConstraintLayout with three reaction buttons, a timeout
 * progress bar and an anonymous-poll label. Each child is found by ID and wrapped in its own
 * binding. All three buttons reuse LayoutPollBtnBinding, so each must contain ivIcon and
 * resizableContainer. bind checks btnReaction0, 1 and 2, then timeoutProgress, then
 * tvAnonymousPoll. The first one absent ends the walk with a NullPointerException naming it.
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

public final class LayoutPollReactionsBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Button fields are indexed from 0 and differ only in the child ID they were found under.
   */
  @NonNull
  public final LayoutPollBtnBinding btnReaction0;

  @NonNull
  public final LayoutPollBtnBinding btnReaction1;

  @NonNull
  public final LayoutPollBtnBinding btnReaction2;

  @NonNull
  public final LayoutPollTimeoutProgressBinding timeoutProgress;

  @NonNull
  public final LayoutPollAnonymousBinding tvAnonymousPoll;

  private LayoutPollReactionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPollBtnBinding btnReaction0, @NonNull LayoutPollBtnBinding btnReaction1,
      @NonNull LayoutPollBtnBinding btnReaction2,
      @NonNull LayoutPollTimeoutProgressBinding timeoutProgress,
      @NonNull LayoutPollAnonymousBinding tvAnonymousPoll) {
    this.rootView = rootView;
    this.btnReaction0 = btnReaction0;
    this.btnReaction1 = btnReaction1;
    this.btnReaction2 = btnReaction2;
    this.timeoutProgress = timeoutProgress;
    this.tvAnonymousPoll = tvAnonymousPoll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollReactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollReactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, so the returned view is the layout root.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_poll_reactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollReactionsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id pointing at the child that was not
    // found.
    missingId: {
      id = R.id.btnReaction0;
      View btnReaction0 = ViewBindings.findChildViewById(rootView, id);
      if (btnReaction0 == null) {
        break missingId;
      }
      // A missing ivIcon or resizableContainer inside this button throws from the nested bind with
      // that ID, not with btnReaction0.
      LayoutPollBtnBinding binding_btnReaction0 = LayoutPollBtnBinding.bind(btnReaction0);

      id = R.id.btnReaction1;
      View btnReaction1 = ViewBindings.findChildViewById(rootView, id);
      if (btnReaction1 == null) {
        break missingId;
      }
      LayoutPollBtnBinding binding_btnReaction1 = LayoutPollBtnBinding.bind(btnReaction1);

      id = R.id.btnReaction2;
      View btnReaction2 = ViewBindings.findChildViewById(rootView, id);
      if (btnReaction2 == null) {
        break missingId;
      }
      LayoutPollBtnBinding binding_btnReaction2 = LayoutPollBtnBinding.bind(btnReaction2);

      id = R.id.timeoutProgress;
      View timeoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (timeoutProgress == null) {
        break missingId;
      }
      // The child with ID timeoutProgress must itself be a ProgressBar for the nested cast to
      // succeed.
      LayoutPollTimeoutProgressBinding binding_timeoutProgress = LayoutPollTimeoutProgressBinding.bind(timeoutProgress);

      id = R.id.tvAnonymousPoll;
      View tvAnonymousPoll = ViewBindings.findChildViewById(rootView, id);
      if (tvAnonymousPoll == null) {
        break missingId;
      }
      // The child with ID tvAnonymousPoll must itself be an AppCompatTextView, for the same
      // reason.
      LayoutPollAnonymousBinding binding_tvAnonymousPoll = LayoutPollAnonymousBinding.bind(tvAnonymousPoll);

      return new LayoutPollReactionsBinding((ConstraintLayout) rootView, binding_btnReaction0,
          binding_btnReaction1, binding_btnReaction2, binding_timeoutProgress,
          binding_tvAnonymousPoll);
    }
    // getResourceName maps the numeric ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
