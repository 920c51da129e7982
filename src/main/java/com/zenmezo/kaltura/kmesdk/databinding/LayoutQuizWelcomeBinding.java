/*
 * Binds the quiz-welcome layout by finding the start button and the quiz-name text view inside a
 * ConstraintLayout root and exposing them as final fields. Callers can then set the name and
 * attach a click listener without doing lookups themselves. Both inflate overloads delegate to
 * bind, which either returns a full binding or throws.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutQuizWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnStartQuiz;

  @NonNull
  public final AppCompatTextView tvQuizName;

  private LayoutQuizWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnStartQuiz, @NonNull AppCompatTextView tvQuizName) {
    this.rootView = rootView;
    this.btnStartQuiz = btnStartQuiz;
    this.tvQuizName = tvQuizName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the root is inflated here, and parent is used for its layout params. The view is added
    // afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_quiz_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizWelcomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // btnStartQuiz is checked first, so when both views are absent the error names btnStartQuiz.
    // tvQuizName is reported only when the button was found.
    missingId: {
      id = R.id.btnStartQuiz;
      AppCompatButton btnStartQuiz = ViewBindings.findChildViewById(rootView, id);
      if (btnStartQuiz == null) {
        break missingId;
      }

      id = R.id.tvQuizName;
      AppCompatTextView tvQuizName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new LayoutQuizWelcomeBinding((ConstraintLayout) rootView, btnStartQuiz, tvQuizName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
