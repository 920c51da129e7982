/*
 * Wraps the poll yes/no layout so callers get typed access to its root and four nested sections:
 * two button bindings, a timeout progress binding and an anonymous-poll binding. Either inflate
 * method creates the layout and hands its root to bind, or a caller passes an already inflated
 * view to bind directly. bind resolves every child once and throws if any is absent. The fields
 * are final, so a binding keeps the views it found at bind time.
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

public final class LayoutPollYesNoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutPollBtnBinding btnNo;

  @NonNull
  public final LayoutPollBtnBinding btnYes;

  @NonNull
  public final LayoutPollTimeoutProgressBinding timeoutProgress;

  @NonNull
  public final LayoutPollAnonymousBinding tvAnonymousPoll;

  /**
   * Private, so instances only come from bind, which has already checked that every argument was
   * found.
   */
  private LayoutPollYesNoBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutPollBtnBinding btnNo,
      @NonNull LayoutPollBtnBinding btnYes, @NonNull LayoutPollTimeoutProgressBinding timeoutProgress,
      @NonNull LayoutPollAnonymousBinding tvAnonymousPoll) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.timeoutProgress = timeoutProgress;
    this.tvAnonymousPoll = tvAnonymousPoll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollYesNoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and the caller must add
    // it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollYesNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params here and the explicit addView below does the attaching. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_poll_yes_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollYesNoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first absent view;
    // lookups run in the order btnNo, btnYes, timeoutProgress, tvAnonymousPoll. Each found child
    // is then passed to its own binding's bind, which applies the same check to that included
    // layout's views.
    missingId: {
      id = R.id.btnNo;
      View btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }
      LayoutPollBtnBinding binding_btnNo = LayoutPollBtnBinding.bind(btnNo);

      id = R.id.btnYes;
      View btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }
      LayoutPollBtnBinding binding_btnYes = LayoutPollBtnBinding.bind(btnYes);

      id = R.id.timeoutProgress;
      View timeoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (timeoutProgress == null) {
        break missingId;
      }
      LayoutPollTimeoutProgressBinding binding_timeoutProgress = LayoutPollTimeoutProgressBinding.bind(timeoutProgress);

      id = R.id.tvAnonymousPoll;
      View tvAnonymousPoll = ViewBindings.findChildViewById(rootView, id);
      if (tvAnonymousPoll == null) {
        break missingId;
      }
      LayoutPollAnonymousBinding binding_tvAnonymousPoll = LayoutPollAnonymousBinding.bind(tvAnonymousPoll);

      return new LayoutPollYesNoBinding((ConstraintLayout) rootView, binding_btnNo, binding_btnYes,
          binding_timeoutProgress, binding_tvAnonymousPoll);
    }
    // getResourceName turns the int id into its full resource name, so an absent btnYes, for
    // example, is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
