/*
 * Binds the quiz answer row layout, a ConstraintLayout root holding an inner answer container, a
 * result container with a result icon, a separator and two text views. bind looks up each child
 * and stores it in a final public field, throwing with the name of the first absent one. The
 * inflate methods create the view tree first and then go through bind. getRoot and
 * answerChoiceContainer return the same object, so callers can use either.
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

public final class LayoutQuizAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout answerChoiceContainer;

  @NonNull
  public final ConstraintLayout answerContainer;

  @NonNull
  public final AppCompatImageView ivResultIcon;

  @NonNull
  public final FrameLayout resultContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView tvAnswer;

  @NonNull
  public final AppCompatTextView tvCharacter;

  /**
   * Private, so each instance is built from views already checked in bind.
   */
  private LayoutQuizAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout answerChoiceContainer, @NonNull ConstraintLayout answerContainer,
      @NonNull AppCompatImageView ivResultIcon, @NonNull FrameLayout resultContainer,
      @NonNull View separator, @NonNull AppCompatTextView tvAnswer,
      @NonNull AppCompatTextView tvCharacter) {
    this.rootView = rootView;
    this.answerChoiceContainer = answerChoiceContainer;
    this.answerContainer = answerContainer;
    this.ivResultIcon = ivResultIcon;
    this.resultContainer = resultContainer;
    this.separator = separator;
    this.tvAnswer = tvAnswer;
    this.tvCharacter = tvCharacter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller adds it to a
    // hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is always the layout's own root, which bind
    // expects. If attaching is requested, it happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_quiz_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizAnswerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // answerChoiceContainer is the root itself, taken by cast rather than by search. This step
      // therefore cannot break out, but a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout answerChoiceContainer = (ConstraintLayout) rootView;

      // From here on, id is set before each search so that a break leaves it on the absent view;
      // answerContainer is checked first and tvCharacter last.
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

      id = R.id.resultContainer;
      FrameLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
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

      id = R.id.tvCharacter;
      AppCompatTextView tvCharacter = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacter == null) {
        break missingId;
      }

      return new LayoutQuizAnswerBinding((ConstraintLayout) rootView, answerChoiceContainer,
          answerContainer, ivResultIcon, resultContainer, separator, tvAnswer, tvCharacter);
    }
    // Turns the remaining id into its full resource name for the message; an absent separator, for
    // example, is reported as the separator entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
