/*
 * Binds the quiz open answer layout: a ConstraintLayout root, also exposed as
 * answerChoiceContainer, holding a Material text input layout, a text input edit text and a text
 * view. bind takes the root by cast and finds the three children by id, throwing with the resource
 * name of the first absent one. The inflate methods create the tree and delegate to bind.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutQuizOpenAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout answerChoiceContainer;

  @NonNull
  public final TextInputEditText etOpenAnswer;

  @NonNull
  public final TextInputLayout ilOpenAnswer;

  @NonNull
  public final AppCompatTextView tvOpenAnswer;

  /**
   * Private, so instances only come from bind with every view already found.
   */
  private LayoutQuizOpenAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout answerChoiceContainer, @NonNull TextInputEditText etOpenAnswer,
      @NonNull TextInputLayout ilOpenAnswer, @NonNull AppCompatTextView tvOpenAnswer) {
    this.rootView = rootView;
    this.answerChoiceContainer = answerChoiceContainer;
    this.etOpenAnswer = etOpenAnswer;
    this.ilOpenAnswer = ilOpenAnswer;
    this.tvOpenAnswer = tvOpenAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizOpenAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // No container and no attaching; the caller adds the root and supplies its layout params
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizOpenAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as this layout's root. The explicit addView needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_quiz_open_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizOpenAnswerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Same object as rootView, taken by cast so it cannot trigger the missing-view path; a root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout answerChoiceContainer = (ConstraintLayout) rootView;

      // Each child is searched from rootView independently, so the order here only decides which
      // absent view gets reported first.
      id = R.id.etOpenAnswer;
      TextInputEditText etOpenAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etOpenAnswer == null) {
        break missingId;
      }

      id = R.id.ilOpenAnswer;
      TextInputLayout ilOpenAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ilOpenAnswer == null) {
        break missingId;
      }

      id = R.id.tvOpenAnswer;
      AppCompatTextView tvOpenAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenAnswer == null) {
        break missingId;
      }

      return new LayoutQuizOpenAnswerBinding((ConstraintLayout) rootView, answerChoiceContainer,
          etOpenAnswer, ilOpenAnswer, tvOpenAnswer);
    }
    // Reached only by break, with id still holding the absent view's id; for example, it reports
    // the tvOpenAnswer entry when only that text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
