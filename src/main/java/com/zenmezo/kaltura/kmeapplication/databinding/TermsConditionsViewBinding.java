/*
 * Holds typed references to the views of the terms_conditions_view layout: the agree and decline
 * buttons, their container, the title, the message and its scroll view. Every instance is created
 * through bind, either directly on an already inflated root or by way of the inflate overloads,
 * which build the tree first. bind resolves each child by id and fails on the first one absent.
 * All fields are final and set once in the private constructor, so they always point into the
 * single tree bind was given.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class TermsConditionsViewBinding implements ViewBinding {
  /**
   * Root of the bound tree, which bind requires to be a ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tcAgreeButton;

  @NonNull
  public final LinearLayoutCompat tcButtonsContainer;

  @NonNull
  public final TextView tcDeclineButton;

  @NonNull
  public final TextView tcInfoMessageTextView;

  @NonNull
  public final NestedScrollView tcInfoScrollView;

  @NonNull
  public final TextView tcInfoTitleTextView;

  private TermsConditionsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tcAgreeButton, @NonNull LinearLayoutCompat tcButtonsContainer,
      @NonNull TextView tcDeclineButton, @NonNull TextView tcInfoMessageTextView,
      @NonNull NestedScrollView tcInfoScrollView, @NonNull TextView tcInfoTitleTextView) {
    this.rootView = rootView;
    this.tcAgreeButton = tcAgreeButton;
    this.tcButtonsContainer = tcButtonsContainer;
    this.tcDeclineButton = tcDeclineButton;
    this.tcInfoMessageTextView = tcInfoMessageTextView;
    this.tcInfoScrollView = tcInfoScrollView;
    this.tcInfoTitleTextView = tcInfoTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsConditionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsConditionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater so it can build matching layout params, while attachment
    // happens only through the explicit addView below. With attachToParent true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.terms_conditions_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsConditionsViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.tcAgreeButton;
      TextView tcAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (tcAgreeButton == null) {
        break missingId;
      }

      id = R.id.tcButtonsContainer;
      LinearLayoutCompat tcButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tcButtonsContainer == null) {
        break missingId;
      }

      id = R.id.tcDeclineButton;
      TextView tcDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (tcDeclineButton == null) {
        break missingId;
      }

      id = R.id.tcInfoMessageTextView;
      TextView tcInfoMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (tcInfoMessageTextView == null) {
        break missingId;
      }

      id = R.id.tcInfoScrollView;
      NestedScrollView tcInfoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tcInfoScrollView == null) {
        break missingId;
      }

      id = R.id.tcInfoTitleTextView;
      TextView tcInfoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (tcInfoTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new TermsConditionsViewBinding((ConstraintLayout) rootView, tcAgreeButton,
          tcButtonsContainer, tcDeclineButton, tcInfoMessageTextView, tcInfoScrollView,
          tcInfoTitleTextView);
    }
    // Converts the numeric id into its resource name for the message. For example, if the agree
    // button and container are found but the decline button is not, id still holds
    // R.id.tcDeclineButton and the error names it. The name lookup itself throws if the resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
