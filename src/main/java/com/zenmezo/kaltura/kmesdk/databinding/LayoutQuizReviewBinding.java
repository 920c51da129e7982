/*
 * Wraps the quiz review layout, rooted in a ScrollView, giving typed access to thirty children:
 * three ConstraintLayout barriers, one Group, a button, and matching Big and Small sets of
 * participants, score and time containers and text views, plus quiz name and date text views. Only
 * the Big set has icon views. Both inflate methods end in bind, which looks up every child beneath
 * the root in alphabetical order and throws on the first id it cannot find. The fields are
 * assigned once in the private constructor, so each binding holds one complete, unchanging set of
 * references.
 */
package com.zenmezo.kaltura.kmesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmesdk.R;

public final class LayoutQuizReviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Barrier and Group are ConstraintLayout helper views; they are found by id like any other
   * child, so bind fails if the layout drops one even though neither draws content of its own.
   */
  @NonNull
  public final Barrier barrierBigContainers;

  @NonNull
  public final Barrier barrierResults;

  @NonNull
  public final Barrier barrierTitle;

  /**
   * The only button in this layout; it is found and stored like the text views.
   */
  @NonNull
  public final AppCompatButton btnReviewResults;

  /**
   * Only the Big set has icon fields; the Small containers have no matching image views here.
   */
  @NonNull
  public final AppCompatImageView ivBigParticipants;

  @NonNull
  public final AppCompatImageView ivBigScore;

  @NonNull
  public final AppCompatImageView ivBigTime;

  /**
   * The Big and Small sets each hold their own containers and text views, so text written into one
   * set does not appear in the other.
   */
  @NonNull
  public final LinearLayoutCompat llBigParticipantsContainer;

  @NonNull
  public final LinearLayoutCompat llBigScoreContainer;

  @NonNull
  public final LinearLayoutCompat llBigTimeContainer;

  @NonNull
  public final LinearLayoutCompat llSmallParticipantsContainer;

  @NonNull
  public final LinearLayoutCompat llSmallScoreContainer;

  @NonNull
  public final LinearLayoutCompat llSmallTimeContainer;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references
   * at once; which ids it references is set in the layout XML.
   */
  @NonNull
  public final Group smallContainers;

  @NonNull
  public final AppCompatTextView tvBigParticipantsCount;

  @NonNull
  public final AppCompatTextView tvBigParticipantsTitle;

  @NonNull
  public final AppCompatTextView tvBigScore;

  @NonNull
  public final AppCompatTextView tvBigScoreTitle;

  /**
   * In both sets time is split into a value view and a separate suffix view, so the value text and
   * its suffix are written independently.
   */
  @NonNull
  public final AppCompatTextView tvBigTime;

  @NonNull
  public final AppCompatTextView tvBigTimeSuffix;

  @NonNull
  public final AppCompatTextView tvBigTimeTitle;

  @NonNull
  public final AppCompatTextView tvQuizDate;

  /**
   * Shares its id name with the questions layout's tvQuizName; each bind searches only under its
   * own root, so a view from the other layout is never picked up here.
   */
  @NonNull
  public final AppCompatTextView tvQuizName;

  @NonNull
  public final AppCompatTextView tvSmallParticipantsCount;

  @NonNull
  public final AppCompatTextView tvSmallParticipantsTitle;

  @NonNull
  public final AppCompatTextView tvSmallScore;

  @NonNull
  public final AppCompatTextView tvSmallScoreTitle;

  @NonNull
  public final AppCompatTextView tvSmallTime;

  @NonNull
  public final AppCompatTextView tvSmallTimeSuffix;

  @NonNull
  public final AppCompatTextView tvSmallTimeTitle;

  /**
   * Private, so the only way to get an instance is through bind after all thirty lookups have
   * succeeded.
   */
  private LayoutQuizReviewBinding(@NonNull ScrollView rootView,
      @NonNull Barrier barrierBigContainers, @NonNull Barrier barrierResults,
      @NonNull Barrier barrierTitle, @NonNull AppCompatButton btnReviewResults,
      @NonNull AppCompatImageView ivBigParticipants, @NonNull AppCompatImageView ivBigScore,
      @NonNull AppCompatImageView ivBigTime,
      @NonNull LinearLayoutCompat llBigParticipantsContainer,
      @NonNull LinearLayoutCompat llBigScoreContainer,
      @NonNull LinearLayoutCompat llBigTimeContainer,
      @NonNull LinearLayoutCompat llSmallParticipantsContainer,
      @NonNull LinearLayoutCompat llSmallScoreContainer,
      @NonNull LinearLayoutCompat llSmallTimeContainer, @NonNull Group smallContainers,
      @NonNull AppCompatTextView tvBigParticipantsCount,
      @NonNull AppCompatTextView tvBigParticipantsTitle, @NonNull AppCompatTextView tvBigScore,
      @NonNull AppCompatTextView tvBigScoreTitle, @NonNull AppCompatTextView tvBigTime,
      @NonNull AppCompatTextView tvBigTimeSuffix, @NonNull AppCompatTextView tvBigTimeTitle,
      @NonNull AppCompatTextView tvQuizDate, @NonNull AppCompatTextView tvQuizName,
      @NonNull AppCompatTextView tvSmallParticipantsCount,
      @NonNull AppCompatTextView tvSmallParticipantsTitle, @NonNull AppCompatTextView tvSmallScore,
      @NonNull AppCompatTextView tvSmallScoreTitle, @NonNull AppCompatTextView tvSmallTime,
      @NonNull AppCompatTextView tvSmallTimeSuffix,
      @NonNull AppCompatTextView tvSmallTimeTitle) {
    // Only stores references; nothing in the view tree is changed by constructing the binding.
    this.rootView = rootView;
    this.barrierBigContainers = barrierBigContainers;
    this.barrierResults = barrierResults;
    this.barrierTitle = barrierTitle;
    this.btnReviewResults = btnReviewResults;
    this.ivBigParticipants = ivBigParticipants;
    this.ivBigScore = ivBigScore;
    this.ivBigTime = ivBigTime;
    this.llBigParticipantsContainer = llBigParticipantsContainer;
    this.llBigScoreContainer = llBigScoreContainer;
    this.llBigTimeContainer = llBigTimeContainer;
    this.llSmallParticipantsContainer = llSmallParticipantsContainer;
    this.llSmallScoreContainer = llSmallScoreContainer;
    this.llSmallTimeContainer = llSmallTimeContainer;
    this.smallContainers = smallContainers;
    this.tvBigParticipantsCount = tvBigParticipantsCount;
    this.tvBigParticipantsTitle = tvBigParticipantsTitle;
    this.tvBigScore = tvBigScore;
    this.tvBigScoreTitle = tvBigScoreTitle;
    this.tvBigTime = tvBigTime;
    this.tvBigTimeSuffix = tvBigTimeSuffix;
    this.tvBigTimeTitle = tvBigTimeTitle;
    this.tvQuizDate = tvQuizDate;
    this.tvQuizName = tvQuizName;
    this.tvSmallParticipantsCount = tvSmallParticipantsCount;
    this.tvSmallParticipantsTitle = tvSmallParticipantsTitle;
    this.tvSmallScore = tvSmallScore;
    this.tvSmallScoreTitle = tvSmallScoreTitle;
    this.tvSmallTime = tvSmallTime;
    this.tvSmallTimeSuffix = tvSmallTimeSuffix;
    this.tvSmallTimeTitle = tvSmallTimeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the exact view passed to bind, narrowed to ScrollView by the cast there.
    return rootView;
  }

  @NonNull
  public static LayoutQuizReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout params from the XML are not resolved against any container,
    // so the caller supplies them when adding the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off keeps bind's input the layout's own root rather than the parent;
    // the parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_quiz_review, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizReviewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the error path below, skipping the
    // constructor; id always names the lookup that was running.
    missingId: {
      id = R.id.barrierBigContainers;
      // findChildViewById searches beneath rootView and returns null, not an exception, when no
      // view has the id.
      Barrier barrierBigContainers = ViewBindings.findChildViewById(rootView, id);
      if (barrierBigContainers == null) {
        break missingId;
      }

      id = R.id.barrierResults;
      Barrier barrierResults = ViewBindings.findChildViewById(rootView, id);
      if (barrierResults == null) {
        break missingId;
      }

      id = R.id.barrierTitle;
      Barrier barrierTitle = ViewBindings.findChildViewById(rootView, id);
      if (barrierTitle == null) {
        break missingId;
      }

      id = R.id.btnReviewResults;
      AppCompatButton btnReviewResults = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewResults == null) {
        break missingId;
      }

      id = R.id.ivBigParticipants;
      AppCompatImageView ivBigParticipants = ViewBindings.findChildViewById(rootView, id);
      if (ivBigParticipants == null) {
        break missingId;
      }

      id = R.id.ivBigScore;
      AppCompatImageView ivBigScore = ViewBindings.findChildViewById(rootView, id);
      if (ivBigScore == null) {
        break missingId;
      }

      id = R.id.ivBigTime;
      AppCompatImageView ivBigTime = ViewBindings.findChildViewById(rootView, id);
      if (ivBigTime == null) {
        break missingId;
      }

      id = R.id.llBigParticipantsContainer;
      LinearLayoutCompat llBigParticipantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBigParticipantsContainer == null) {
        break missingId;
      }

      id = R.id.llBigScoreContainer;
      LinearLayoutCompat llBigScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBigScoreContainer == null) {
        break missingId;
      }

      id = R.id.llBigTimeContainer;
      LinearLayoutCompat llBigTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBigTimeContainer == null) {
        break missingId;
      }

      id = R.id.llSmallParticipantsContainer;
      LinearLayoutCompat llSmallParticipantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSmallParticipantsContainer == null) {
        break missingId;
      }

      id = R.id.llSmallScoreContainer;
      LinearLayoutCompat llSmallScoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSmallScoreContainer == null) {
        break missingId;
      }

      id = R.id.llSmallTimeContainer;
      LinearLayoutCompat llSmallTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSmallTimeContainer == null) {
        break missingId;
      }

      id = R.id.smallContainers;
      // The Group is looked up as an ordinary child view.
      Group smallContainers = ViewBindings.findChildViewById(rootView, id);
      if (smallContainers == null) {
        break missingId;
      }

      id = R.id.tvBigParticipantsCount;
      AppCompatTextView tvBigParticipantsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBigParticipantsCount == null) {
        break missingId;
      }

      id = R.id.tvBigParticipantsTitle;
      AppCompatTextView tvBigParticipantsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBigParticipantsTitle == null) {
        break missingId;
      }

      id = R.id.tvBigScore;
      AppCompatTextView tvBigScore = ViewBindings.findChildViewById(rootView, id);
      if (tvBigScore == null) {
        break missingId;
      }

      id = R.id.tvBigScoreTitle;
      AppCompatTextView tvBigScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBigScoreTitle == null) {
        break missingId;
      }

      id = R.id.tvBigTime;
      AppCompatTextView tvBigTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBigTime == null) {
        break missingId;
      }

      id = R.id.tvBigTimeSuffix;
      AppCompatTextView tvBigTimeSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvBigTimeSuffix == null) {
        break missingId;
      }

      id = R.id.tvBigTimeTitle;
      AppCompatTextView tvBigTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBigTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvQuizDate;
      AppCompatTextView tvQuizDate = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizDate == null) {
        break missingId;
      }

      // Because the lookup is scoped to rootView, the same id name in another layout does not
      // interfere.
      id = R.id.tvQuizName;
      AppCompatTextView tvQuizName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizName == null) {
        break missingId;
      }

      id = R.id.tvSmallParticipantsCount;
      AppCompatTextView tvSmallParticipantsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallParticipantsCount == null) {
        break missingId;
      }

      id = R.id.tvSmallParticipantsTitle;
      AppCompatTextView tvSmallParticipantsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallParticipantsTitle == null) {
        break missingId;
      }

      id = R.id.tvSmallScore;
      AppCompatTextView tvSmallScore = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallScore == null) {
        break missingId;
      }

      id = R.id.tvSmallScoreTitle;
      AppCompatTextView tvSmallScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallScoreTitle == null) {
        break missingId;
      }

      id = R.id.tvSmallTime;
      AppCompatTextView tvSmallTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallTime == null) {
        break missingId;
      }

      id = R.id.tvSmallTimeSuffix;
      AppCompatTextView tvSmallTimeSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallTimeSuffix == null) {
        break missingId;
      }

      // Last of the thirty lookups; it is reported missing only if all twenty-nine earlier ids
      // were found.
      id = R.id.tvSmallTimeTitle;
      AppCompatTextView tvSmallTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallTimeTitle == null) {
        break missingId;
      }

      // The cast assumes the root itself is a ScrollView; another root type throws
      // ClassCastException even though every child lookup succeeded.
      return new LayoutQuizReviewBinding((ScrollView) rootView, barrierBigContainers, barrierResults,
          barrierTitle, btnReviewResults, ivBigParticipants, ivBigScore, ivBigTime,
          llBigParticipantsContainer, llBigScoreContainer, llBigTimeContainer,
          llSmallParticipantsContainer, llSmallScoreContainer, llSmallTimeContainer,
          smallContainers, tvBigParticipantsCount, tvBigParticipantsTitle, tvBigScore,
          tvBigScoreTitle, tvBigTime, tvBigTimeSuffix, tvBigTimeTitle, tvQuizDate, tvQuizName,
          tvSmallParticipantsCount, tvSmallParticipantsTitle, tvSmallScore, tvSmallScoreTitle,
          tvSmallTime, tvSmallTimeSuffix, tvSmallTimeTitle);
    }
    // If the very first lookup failed, id is still R.id.barrierBigContainers, so the message names
    // that id; getResourceName throws instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the id name is thrown, so callers see which required view
    // was absent instead of getting a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
