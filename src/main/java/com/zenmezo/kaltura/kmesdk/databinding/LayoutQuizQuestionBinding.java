/*
 * Wraps the quiz question layout, whose root is a NestedScrollView, and gives typed access to its
 * answers view, two text views and the included media preview. Both inflate methods end in bind,
 * which finds each child by id in a fixed order and either builds the binding or throws, naming
 * the first id it could not find.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.content.quiz.view.answer.KmeQuizAnswersView;

public final class LayoutQuizQuestionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final KmeQuizAnswersView answersView;

  @NonNull
  public final LayoutQuizMediaPreviewBinding mediaViewContainer;

  @NonNull
  public final AppCompatTextView tvMultiDescription;

  @NonNull
  public final AppCompatTextView tvQuestion;

  private LayoutQuizQuestionBinding(@NonNull NestedScrollView rootView,
      @NonNull KmeQuizAnswersView answersView,
      @NonNull LayoutQuizMediaPreviewBinding mediaViewContainer,
      @NonNull AppCompatTextView tvMultiDescription, @NonNull AppCompatTextView tvQuestion) {
    this.rootView = rootView;
    this.answersView = answersView;
    this.mediaViewContainer = mediaViewContainer;
    this.tvMultiDescription = tvMultiDescription;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach off, so the parent only shapes layout params and bind gets the
    // layout's own root; attaching happens by hand below, so a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.layout_quiz_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.answersView;
      KmeQuizAnswersView answersView = ViewBindings.findChildViewById(rootView, id);
      if (answersView == null) {
        break missingId;
      }

      id = R.id.mediaViewContainer;
      View mediaViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewContainer == null) {
        break missingId;
      }
      // Binding the preview can itself throw if that subtree lacks one of its own ids, before
      // tvMultiDescription and tvQuestion are looked up.
      LayoutQuizMediaPreviewBinding binding_mediaViewContainer = LayoutQuizMediaPreviewBinding.bind(mediaViewContainer);

      id = R.id.tvMultiDescription;
      AppCompatTextView tvMultiDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiDescription == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      AppCompatTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      return new LayoutQuizQuestionBinding((NestedScrollView) rootView, answersView,
          binding_mediaViewContainer, tvMultiDescription, tvQuestion);
    }
    // id still holds the lookup that returned null, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
