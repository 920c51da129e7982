/*
 * Holds direct references to the views of the poll results layout, whose root is a
 * LinearLayoutCompat. Unlike the other poll bindings here, it wraps no nested bindings:
 * tvAnonymousPoll is a plain AppCompatTextView, and every field is a view found by ID under the
 * root. bind looks up thirteen IDs in alphabetical order of field name. It throws a
 * NullPointerException naming the first ID that is absent, so the layout must contain all
 * thirteen. Each found view must also be of its field's declared class.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutPollResultsBinding implements ViewBinding {

  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout borders;

  @NonNull
  public final FloatingActionButton fabClose;

  /**
   * A ConstraintLayout Group is a helper view that applies visibility to the views it references
   * together. It is found and required like any other child.
   */
  @NonNull
  public final Group groupRatingResult;

  @NonNull
  public final AppCompatImageView ivAverageIcon;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final ConstraintLayout resultsContainer;

  @NonNull
  public final NestedScrollView scrollContainer;

  /**
   * Here the label is a plain text view, while the poll layouts wrap their tvAnonymousPoll in
   * LayoutPollAnonymousBinding.
   */
  @NonNull
  public final AppCompatTextView tvAnonymousPoll;

  @NonNull
  public final AppCompatTextView tvAverageResult;

  @NonNull
  public final AppCompatTextView tvAverageResultNumber;

  @NonNull
  public final AppCompatTextView tvResults;

  @NonNull
  public final AppCompatTextView tvResultsCount;

  @NonNull
  public final AppCompatTextView tvTitle;

  private LayoutPollResultsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout borders, @NonNull FloatingActionButton fabClose,
      @NonNull Group groupRatingResult, @NonNull AppCompatImageView ivAverageIcon,
      @NonNull LinearLayout progressContainer, @NonNull ConstraintLayout resultsContainer,
      @NonNull NestedScrollView scrollContainer, @NonNull AppCompatTextView tvAnonymousPoll,
      @NonNull AppCompatTextView tvAverageResult, @NonNull AppCompatTextView tvAverageResultNumber,
      @NonNull AppCompatTextView tvResults, @NonNull AppCompatTextView tvResultsCount,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.borders = borders;
    this.fabClose = fabClose;
    this.groupRatingResult = groupRatingResult;
    this.ivAverageIcon = ivAverageIcon;
    this.progressContainer = progressContainer;
    this.resultsContainer = resultsContainer;
    this.scrollContainer = scrollContainer;
    this.tvAnonymousPoll = tvAnonymousPoll;
    this.tvAverageResult = tvAverageResult;
    this.tvAverageResultNumber = tvAverageResultNumber;
    this.tvResults = tvResults;
    this.tvResultsCount = tvResultsCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPollResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPollResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but no attach gives the root the parent's layout params and
    // returns the root itself. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_poll_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPollResultsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. For example, if only tvTitle is missing, all twelve
    // earlier checks pass, and the break leaves id equal to R.id.tvTitle for the message below.
    missingId: {
      id = R.id.borders;
      FrameLayout borders = ViewBindings.findChildViewById(rootView, id);
      if (borders == null) {
        break missingId;
      }

      id = R.id.fabClose;
      FloatingActionButton fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.groupRatingResult;
      // Group extends View, so findChildViewById finds it like any other child. The result is cast
      // to the declared type, and a view of another class with this ID throws ClassCastException.
      Group groupRatingResult = ViewBindings.findChildViewById(rootView, id);
      if (groupRatingResult == null) {
        break missingId;
      }

      id = R.id.ivAverageIcon;
      AppCompatImageView ivAverageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAverageIcon == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.resultsContainer;
      ConstraintLayout resultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsContainer == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tvAnonymousPoll;
      AppCompatTextView tvAnonymousPoll = ViewBindings.findChildViewById(rootView, id);
      if (tvAnonymousPoll == null) {
        break missingId;
      }

      id = R.id.tvAverageResult;
      AppCompatTextView tvAverageResult = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageResult == null) {
        break missingId;
      }

      id = R.id.tvAverageResultNumber;
      AppCompatTextView tvAverageResultNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageResultNumber == null) {
        break missingId;
      }

      id = R.id.tvResults;
      AppCompatTextView tvResults = ViewBindings.findChildViewById(rootView, id);
      if (tvResults == null) {
        break missingId;
      }

      id = R.id.tvResultsCount;
      AppCompatTextView tvResultsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvResultsCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or the cast throws ClassCastException.
      return new LayoutPollResultsBinding((LinearLayoutCompat) rootView, borders, fabClose,
          groupRatingResult, ivAverageIcon, progressContainer, resultsContainer, scrollContainer,
          tvAnonymousPoll, tvAverageResult, tvAverageResultNumber, tvResults, tvResultsCount,
          tvTitle);
    }
    // Reached only when a lookup returned null. The message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
