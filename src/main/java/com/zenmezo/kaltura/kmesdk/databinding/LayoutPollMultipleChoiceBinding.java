/*
 * Binds the multiple-choice poll layout: a ConstraintLayout with four choice buttons, a timeout
 * progress bar and an anonymous-poll label. bind finds each child by ID and passes it to that
 * child's own bind, so this binding holds nested LayoutPollBtnBinding,
 * LayoutPollTimeoutProgressBinding and LayoutPollAnonymousBinding objects rather than raw views.
 * Lookups run in a fixed order: btnChoiceA, B, C, D, then timeoutProgress, then tvAnonymousPoll.
 * The first absent ID ends the walk with a NullPointerException naming it.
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

public final class LayoutPollMultipleChoiceBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four choice fields share one button binding type and differ only in the child ID they were
   * found under.
   */
  @NonNull
  public final LayoutPollBtnBinding btnChoiceA;

  @NonNull
  public final LayoutPollBtnBinding btnChoiceB;

  @NonNull
  public final LayoutPollBtnBinding btnChoiceC;

  @NonNull
  public final LayoutPollBtnBinding btnChoiceD;

  @NonNull
  public final LayoutPollTimeoutProgressBinding timeoutProgress;

  @NonNull
  public final LayoutPollAnonymousBinding tvAnonymousPoll;

  private LayoutPollMultipleChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPollBtnBinding btnChoiceA, @NonNull LayoutPollBtnBinding btnChoiceB,
      @NonNull LayoutPollBtnBinding btnChoiceC, @NonNull LayoutPollBtnBinding btnChoiceD,
      @NonNull LayoutPollTimeoutProgressBinding timeoutProgress,
      @NonNull LayoutPollAnonymousBinding tvAnonymousPoll) {
    this.rootView = rootView;
    this.btnChoiceA = btnChoiceA;
    this.btnChoiceB = btnChoiceB;
    this.btnChoiceC = btnChoiceC;
    this.btnChoiceD = btnChoiceD;
    this.timeoutProgress = timeoutProgress;
    this.tvAnonymousPoll = tvAnonymousPoll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollMultipleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollMultipleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to addView, so root is the
    // inflated ConstraintLayout that bind expects. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_poll_multiple_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollMultipleChoiceBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break reports exactly the child that
    // was missing.
    missingId: {
      id = R.id.btnChoiceA;
      View btnChoiceA = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceA == null) {
        break missingId;
      }
      // The nested bind runs its own checks. A button without ivIcon or resizableContainer throws
      // from inside that call with its own message. That exception propagates past this block and
      // never reaches the missing-ID message below.
      LayoutPollBtnBinding binding_btnChoiceA = LayoutPollBtnBinding.bind(btnChoiceA);

      id = R.id.btnChoiceB;
      View btnChoiceB = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceB == null) {
        break missingId;
      }
      LayoutPollBtnBinding binding_btnChoiceB = LayoutPollBtnBinding.bind(btnChoiceB);

      id = R.id.btnChoiceC;
      View btnChoiceC = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceC == null) {
        break missingId;
      }
      LayoutPollBtnBinding binding_btnChoiceC = LayoutPollBtnBinding.bind(btnChoiceC);

      id = R.id.btnChoiceD;
      View btnChoiceD = ViewBindings.findChildViewById(rootView, id);
      if (btnChoiceD == null) {
        break missingId;
      }
      LayoutPollBtnBinding binding_btnChoiceD = LayoutPollBtnBinding.bind(btnChoiceD);

      id = R.id.timeoutProgress;
      View timeoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (timeoutProgress == null) {
        break missingId;
      }
      // The view with ID timeoutProgress must itself be a ProgressBar, because the nested bind
      // casts it directly.
      LayoutPollTimeoutProgressBinding binding_timeoutProgress = LayoutPollTimeoutProgressBinding.bind(timeoutProgress);

      id = R.id.tvAnonymousPoll;
      View tvAnonymousPoll = ViewBindings.findChildViewById(rootView, id);
      if (tvAnonymousPoll == null) {
        break missingId;
      }
      // Likewise, the view with ID tvAnonymousPoll must itself be an AppCompatTextView, or the
      // nested bind throws ClassCastException.
      LayoutPollAnonymousBinding binding_tvAnonymousPoll = LayoutPollAnonymousBinding.bind(tvAnonymousPoll);

      return new LayoutPollMultipleChoiceBinding((ConstraintLayout) rootView, binding_btnChoiceA,
          binding_btnChoiceB, binding_btnChoiceC, binding_btnChoiceD, binding_timeoutProgress,
          binding_tvAnonymousPoll);
    }
    // Reached only by a break. The message is built from the resource name of the last ID
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
