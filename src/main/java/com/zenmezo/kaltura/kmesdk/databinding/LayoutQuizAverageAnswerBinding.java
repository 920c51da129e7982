/*
 * Binds the quiz average answer layout, which adds a progress container, a progress view and a
 * percentage text to the answer row views. The root is itself the answer choice container: bind
 * reads it by cast and finds the other eight views by id in a fixed order, then stores them in
 * final public fields. Both inflate methods lead to bind, so a binding only exists when every view
 * was found. Callers hold the binding instead of searching the tree again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutQuizAverageAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout answerChoiceContainer;

  @NonNull
  public final ConstraintLayout answerContainer;

  @NonNull
  public final AppCompatImageView ivResultIcon;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final View progressView;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView tvAnswer;

  @NonNull
  public final AppCompatTextView tvAnswerAveragePercentage;

  @NonNull
  public final AppCompatTextView tvCharacter;

  /**
   * Private; each argument arrives already resolved by bind, which keeps the fields non-null.
   */
  private LayoutQuizAverageAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout answerChoiceContainer, @NonNull ConstraintLayout answerContainer,
      @NonNull AppCompatImageView ivResultIcon, @NonNull FrameLayout progressContainer,
      @NonNull View progressView, @NonNull View separator, @NonNull AppCompatTextView tvAnswer,
      @NonNull AppCompatTextView tvAnswerAveragePercentage, @NonNull AppCompatTextView tvCharacter) {
    this.rootView = rootView;
    this.answerChoiceContainer = answerChoiceContainer;
    this.answerContainer = answerContainer;
    this.ivResultIcon = ivResultIcon;
    this.progressContainer = progressContainer;
    this.progressView = progressView;
    this.separator = separator;
    this.tvAnswer = tvAnswer;
    this.tvAnswerAveragePercentage = tvAnswerAveragePercentage;
    this.tvCharacter = tvCharacter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizAverageAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, leaving layout params and attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizAverageAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root that bind needs, and the
    // parent only shapes layout params. addView does the attaching and throws if parent is null
    // while attachToParent is true.
    View root = inflater.inflate(R.layout.layout_quiz_average_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizAverageAnswerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root doubles as answerChoiceContainer. Taking it by cast means this step never breaks
      // out, but a root of another type throws ClassCastException before any lookup runs.
      ConstraintLayout answerChoiceContainer = (ConstraintLayout) rootView;

      // Each id assignment comes before its search, so a break leaves id on the absent view; of
      // the eight searches, only the first absent one in this order is ever reported.
      id = R.id.answerContainer;
      ConstraintLayout answerContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerContainer == null) {
        break missingId;
      }

      id = R.id.ivResultIcon;
      AppCompatImageView ivResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivResultIcon == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // progressView and separator are held as plain View, so any view class with these ids is
      // accepted. The other locals fail with ClassCastException if the found view has an
      // incompatible type.
      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      AppCompatTextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvAnswerAveragePercentage;
      AppCompatTextView tvAnswerAveragePercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerAveragePercentage == null) {
        break missingId;
      }

      id = R.id.tvCharacter;
      AppCompatTextView tvCharacter = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacter == null) {
        break missingId;
      }

      return new LayoutQuizAverageAnswerBinding((ConstraintLayout) rootView,
          answerChoiceContainer, answerContainer, ivResultIcon, progressContainer, progressView,
          separator, tvAnswer, tvAnswerAveragePercentage, tvCharacter);
    }
    // Reached only by break; the message names the resource, for example the
    // tvAnswerAveragePercentage entry when only the percentage text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
