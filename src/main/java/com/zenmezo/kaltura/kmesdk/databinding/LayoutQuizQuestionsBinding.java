/*
 * Wraps the quiz questions layout, rooted in a ConstraintLayout, giving typed access to eleven
 * children: three buttons, two image views, three text views, two plain separator views, a footer
 * container and a WrappingViewPager. Both inflate methods end in bind, which finds each child by
 * id beneath the root in alphabetical order and throws on the first one missing. Every field is
 * set once in the private constructor, so a binding only comes from a successful bind.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.util.WrappingViewPager;

public final class LayoutQuizQuestionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnContinue;

  /**
   * Typed as a text view, not a button; if the layout puts a view of an unrelated class under this
   * id, the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView btnReview;

  @NonNull
  public final AppCompatButton btnSubmitQuiz;

  @NonNull
  public final LinearLayoutCompat footerButtonsContainer;

  /**
   * Both separators are plain View, so only View methods are reachable on them without a cast.
   */
  @NonNull
  public final View footerSeparator;

  @NonNull
  public final View headerSeparator;

  @NonNull
  public final AppCompatImageView ivNextQuestion;

  @NonNull
  public final AppCompatImageView ivPrevQuestion;

  @NonNull
  public final AppCompatTextView tvQuestionCounter;

  @NonNull
  public final AppCompatTextView tvQuizName;

  @NonNull
  public final WrappingViewPager vpQuestions;

  /**
   * Private, so an instance exists only after bind has found all eleven children non-null.
   */
  private LayoutQuizQuestionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnContinue, @NonNull AppCompatTextView btnReview,
      @NonNull AppCompatButton btnSubmitQuiz,
      @NonNull LinearLayoutCompat footerButtonsContainer, @NonNull View footerSeparator,
      @NonNull View headerSeparator, @NonNull AppCompatImageView ivNextQuestion,
      @NonNull AppCompatImageView ivPrevQuestion, @NonNull AppCompatTextView tvQuestionCounter,
      @NonNull AppCompatTextView tvQuizName, @NonNull WrappingViewPager vpQuestions) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnReview = btnReview;
    this.btnSubmitQuiz = btnSubmitQuiz;
    this.footerButtonsContainer = footerButtonsContainer;
    this.footerSeparator = footerSeparator;
    this.headerSeparator = headerSeparator;
    this.ivNextQuestion = ivNextQuestion;
    this.ivPrevQuestion = ivPrevQuestion;
    this.tvQuestionCounter = tvQuestionCounter;
    this.tvQuizName = tvQuizName;
    this.vpQuestions = vpQuestions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view passed to bind, already narrowed to ConstraintLayout by the cast
    // there.
    return rootView;
  }

  @NonNull
  public static LayoutQuizQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off keeps bind's input the layout's own root; with attach on, inflate
    // would return the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.layout_quiz_questions, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; this line needs a non-null parent whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizQuestionsBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block straight to the error path, skipping the
    // constructor, while id keeps the id being looked up.
    missingId: {
      id = R.id.btnContinue;
      // findChildViewById searches beneath rootView and returns null rather than throwing when
      // nothing has the id.
      AppCompatButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnReview;
      AppCompatTextView btnReview = ViewBindings.findChildViewById(rootView, id);
      if (btnReview == null) {
        break missingId;
      }

      id = R.id.btnSubmitQuiz;
      AppCompatButton btnSubmitQuiz = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitQuiz == null) {
        break missingId;
      }

      id = R.id.footerButtonsContainer;
      LinearLayoutCompat footerButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerButtonsContainer == null) {
        break missingId;
      }

      id = R.id.footerSeparator;
      View footerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (footerSeparator == null) {
        break missingId;
      }

      id = R.id.headerSeparator;
      View headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.ivNextQuestion;
      AppCompatImageView ivNextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivNextQuestion == null) {
        break missingId;
      }

      id = R.id.ivPrevQuestion;
      AppCompatImageView ivPrevQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevQuestion == null) {
        break missingId;
      }

      id = R.id.tvQuestionCounter;
      AppCompatTextView tvQuestionCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionCounter == null) {
        break missingId;
      }

      id = R.id.tvQuizName;
      AppCompatTextView tvQuizName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizName == null) {
        break missingId;
      }

      id = R.id.vpQuestions;
      // As the last lookup, vpQuestions is reported missing only if all ten earlier ids were
      // found.
      WrappingViewPager vpQuestions = ViewBindings.findChildViewById(rootView, id);
      if (vpQuestions == null) {
        break missingId;
      }

      // The cast assumes the root itself is a ConstraintLayout; another root type throws
      // ClassCastException even when every child was found.
      return new LayoutQuizQuestionsBinding((ConstraintLayout) rootView, btnContinue, btnReview,
          btnSubmitQuiz, footerButtonsContainer, footerSeparator, headerSeparator, ivNextQuestion,
          ivPrevQuestion, tvQuestionCounter, tvQuizName, vpQuestions);
    }
    // If btnContinue were missing, id would still equal R.id.btnContinue here, so the message
    // names that first failed lookup and no later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
