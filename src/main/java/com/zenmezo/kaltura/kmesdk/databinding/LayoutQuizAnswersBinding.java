/*
 * Binds the quiz answers layout, a FrameLayout root holding one RecyclerView. inflate creates the
 * tree, and bind looks up rvAnswers, throwing with its resource name if it is absent, then stores
 * it in a final public field.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutQuizAnswersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvAnswers;

  private LayoutQuizAnswersBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvAnswers) {
    this.rootView = rootView;
    this.rvAnswers = rvAnswers;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the root itself; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_quiz_answers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizAnswersBinding bind(@NonNull View rootView) {
    // With a single view there is no labeled block, so the missing case throws directly with this
    // id's name. The root cast after it requires a FrameLayout root.
    int id = R.id.rvAnswers;
    RecyclerView rvAnswers = ViewBindings.findChildViewById(rootView, id);
    if (rvAnswers == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutQuizAnswersBinding((FrameLayout) rootView, rvAnswers);
  }
}
