/*
 * Binds the fragment_quiz_content layout, a FrameLayout root holding one quiz view. The inflate
 * overloads inflate the layout and call bind, which resolves the single child by ID and throws if
 * it is absent. A returned instance therefore always has quizView set.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;
import com.zenmezo.kaltura.kmesdk.content.quiz.view.KmeQuizView;

public final class FragmentQuizContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final KmeQuizView quizView;

  private FragmentQuizContentBinding(@NonNull FrameLayout rootView,
      @NonNull KmeQuizView quizView) {
    this.rootView = rootView;
    this.quizView = quizView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller has to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so that the layout root is returned and bound. parent only shapes
    // the layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_quiz_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizContentBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup: if it returns null, the block is left and the exception names quizView's
    // ID.
    missingId: {
      id = R.id.quizView;
      KmeQuizView quizView = ViewBindings.findChildViewById(rootView, id);
      if (quizView == null) {
        break missingId;
      }

      return new FragmentQuizContentBinding((FrameLayout) rootView, quizView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
