/*
 * Holds typed references to the views of the activity_room_info layout, whose root is a
 * SwipeRefreshLayout. The layout has four edit fields, an image, a progress bar and six text
 * views. inflate builds the layout and passes its root to bind. bind looks up each view by id and
 * throws a NullPointerException naming the first one that is missing. Every view here is required,
 * so all fields are non-null once a binding exists.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

/**
 * Built only by bind; the private constructor keeps callers from making one with unchecked views.
 */
public final class ActivityRoomInfoBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to SwipeRefreshLayout; the swipeRefreshLayout field refers to
   * the same object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatEditText etRoomDescription;

  @NonNull
  public final AppCompatEditText etRoomName;

  @NonNull
  public final AppCompatEditText etRoomSummary;

  @NonNull
  public final AppCompatEditText etRoomUsers;

  @NonNull
  public final AppCompatImageView ivRoomAvatar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as getRoot(): bind takes it from the root itself, not from a child lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppCompatTextView tvRoomDescriptionText;

  @NonNull
  public final AppCompatTextView tvRoomNameText;

  @NonNull
  public final AppCompatTextView tvRoomPlan;

  @NonNull
  public final AppCompatTextView tvRoomPlanText;

  @NonNull
  public final AppCompatTextView tvRoomSummaryText;

  @NonNull
  public final AppCompatTextView tvRoomUsersText;

  private ActivityRoomInfoBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatEditText etRoomDescription, @NonNull AppCompatEditText etRoomName,
      @NonNull AppCompatEditText etRoomSummary, @NonNull AppCompatEditText etRoomUsers,
      @NonNull AppCompatImageView ivRoomAvatar, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull AppCompatTextView tvRoomDescriptionText, @NonNull AppCompatTextView tvRoomNameText,
      @NonNull AppCompatTextView tvRoomPlan, @NonNull AppCompatTextView tvRoomPlanText,
      @NonNull AppCompatTextView tvRoomSummaryText, @NonNull AppCompatTextView tvRoomUsersText) {
    this.rootView = rootView;
    this.etRoomDescription = etRoomDescription;
    this.etRoomName = etRoomName;
    this.etRoomSummary = etRoomSummary;
    this.etRoomUsers = etRoomUsers;
    this.ivRoomAvatar = ivRoomAvatar;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvRoomDescriptionText = tvRoomDescriptionText;
    this.tvRoomNameText = tvRoomNameText;
    this.tvRoomPlan = tvRoomPlan;
    this.tvRoomPlanText = tvRoomPlanText;
    this.tvRoomSummaryText = tvRoomSummaryText;
    this.tvRoomUsersText = tvRoomUsersText;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's own root for bind; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_room_info, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order. For example, if etRoomDescription and etRoomName exist but
    // etRoomSummary does not, the third break fires with id = R.id.etRoomSummary, and nothing
    // after it is checked.
    missingId: {
      id = R.id.etRoomDescription;
      AppCompatEditText etRoomDescription = ViewBindings.findChildViewById(rootView, id);
      if (etRoomDescription == null) {
        break missingId;
      }

      id = R.id.etRoomName;
      AppCompatEditText etRoomName = ViewBindings.findChildViewById(rootView, id);
      if (etRoomName == null) {
        break missingId;
      }

      id = R.id.etRoomSummary;
      AppCompatEditText etRoomSummary = ViewBindings.findChildViewById(rootView, id);
      if (etRoomSummary == null) {
        break missingId;
      }

      id = R.id.etRoomUsers;
      AppCompatEditText etRoomUsers = ViewBindings.findChildViewById(rootView, id);
      if (etRoomUsers == null) {
        break missingId;
      }

      id = R.id.ivRoomAvatar;
      AppCompatImageView ivRoomAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomAvatar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting instead of looking up means the root needs no id; a root of another type fails
      // here with ClassCastException.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tvRoomDescriptionText;
      AppCompatTextView tvRoomDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomDescriptionText == null) {
        break missingId;
      }

      id = R.id.tvRoomNameText;
      AppCompatTextView tvRoomNameText = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomNameText == null) {
        break missingId;
      }

      id = R.id.tvRoomPlan;
      AppCompatTextView tvRoomPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomPlan == null) {
        break missingId;
      }

      id = R.id.tvRoomPlanText;
      AppCompatTextView tvRoomPlanText = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomPlanText == null) {
        break missingId;
      }

      id = R.id.tvRoomSummaryText;
      AppCompatTextView tvRoomSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomSummaryText == null) {
        break missingId;
      }

      id = R.id.tvRoomUsersText;
      AppCompatTextView tvRoomUsersText = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomUsersText == null) {
        break missingId;
      }

      // rootView and swipeRefreshLayout are passed as the same object.
      return new ActivityRoomInfoBinding((SwipeRefreshLayout) rootView, etRoomDescription,
          etRoomName, etRoomSummary, etRoomUsers, ivRoomAvatar, progressBar, swipeRefreshLayout,
          tvRoomDescriptionText, tvRoomNameText, tvRoomPlan, tvRoomPlanText, tvRoomSummaryText,
          tvRoomUsersText);
    }
    // This yields a name such as "com.zenmezo.kaltura.kmeapplication:id/etRoomName" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unlike a NullPointerException from a failed dereference, this one carries the resource name
    // of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
