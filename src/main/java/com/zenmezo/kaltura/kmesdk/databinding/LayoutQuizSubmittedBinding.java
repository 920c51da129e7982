/*
 * Wraps the quiz-submitted layout by inflating it or taking an existing view, looking up one image
 * view and two text views by id, and keeping them in final public fields next to the
 * ConstraintLayout root. Both inflate overloads end in bind, so every instance passes through the
 * same lookup. A binding exists only when all three views were found, because the private
 * constructor is reached from bind alone.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutQuizSubmittedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivQuizSubmitted;

  @NonNull
  public final AppCompatTextView tvQuizSubmittedDesc;

  @NonNull
  public final AppCompatTextView tvQuizSubmittedTitle;

  private LayoutQuizSubmittedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivQuizSubmitted,
      @NonNull AppCompatTextView tvQuizSubmittedDesc,
      @NonNull AppCompatTextView tvQuizSubmittedTitle) {
    this.rootView = rootView;
    this.ivQuizSubmitted = ivQuizSubmitted;
    this.tvQuizSubmittedDesc = tvQuizSubmittedDesc;
    this.tvQuizSubmittedTitle = tvQuizSubmittedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizSubmittedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizSubmittedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for parent from the
    // layout's root attributes. Attaching is then done by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_quiz_submitted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizSubmittedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivQuizSubmitted;
      AppCompatImageView ivQuizSubmitted = ViewBindings.findChildViewById(rootView, id);
      if (ivQuizSubmitted == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first miss. For example, if the image view
      // exists but the description does not, id ends as R.id.tvQuizSubmittedDesc and the title is
      // never looked up.
      id = R.id.tvQuizSubmittedDesc;
      AppCompatTextView tvQuizSubmittedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizSubmittedDesc == null) {
        break missingId;
      }

      id = R.id.tvQuizSubmittedTitle;
      AppCompatTextView tvQuizSubmittedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizSubmittedTitle == null) {
        break missingId;
      }

      // The root is cast, so bind throws ClassCastException when the view passed in is not a
      // ConstraintLayout.
      return new LayoutQuizSubmittedBinding((ConstraintLayout) rootView, ivQuizSubmitted,
          tvQuizSubmittedDesc, tvQuizSubmittedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
