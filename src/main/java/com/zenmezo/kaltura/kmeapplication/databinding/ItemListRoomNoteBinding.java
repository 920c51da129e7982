/*
 * Gives typed access to a room note list item: its icon, broadcast, expand-actions and
 * unread-badge images and its date and name texts. bind treats the ConstraintLayout root itself as
 * dialogContainer, then looks up the six children by id in order. It builds the binding only if
 * all six are present. The first absent id becomes a NullPointerException naming that resource.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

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

import com.zenmezo.kaltura.kmeapplication.R;

public final class ItemListRoomNoteBinding implements ViewBinding {
  /**
   * Holds the same object as dialogContainer, since both come from the root that bind receives.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView ivBroadcast;

  @NonNull
  public final AppCompatImageView ivExpandActions;

  @NonNull
  public final AppCompatImageView ivUnreadNoteBadge;

  @NonNull
  public final AppCompatTextView tvNoteDate;

  @NonNull
  public final AppCompatTextView tvNoteName;

  private ItemListRoomNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogContainer, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView ivBroadcast, @NonNull AppCompatImageView ivExpandActions,
      @NonNull AppCompatImageView ivUnreadNoteBadge, @NonNull AppCompatTextView tvNoteDate,
      @NonNull AppCompatTextView tvNoteName) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.icon = icon;
    this.ivBroadcast = ivBroadcast;
    this.ivExpandActions = ivExpandActions;
    this.ivUnreadNoteBadge = ivUnreadNoteBadge;
    this.tvNoteDate = tvNoteDate;
    this.tvNoteName = tvNoteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListRoomNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListRoomNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while the view stays detached. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.item_list_room_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListRoomNoteBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Taken from the root by cast rather than by lookup, because findChildViewById searches only
      // below the root. This cast runs first, so a root of another type fails with
      // ClassCastException before any id is checked.
      ConstraintLayout dialogContainer = (ConstraintLayout) rootView;

      id = R.id.icon;
      // Each lookup assigns id before searching, so a null result leaves the block with the id of
      // exactly this view.
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivBroadcast;
      AppCompatImageView ivBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (ivBroadcast == null) {
        break missingId;
      }

      id = R.id.ivExpandActions;
      AppCompatImageView ivExpandActions = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandActions == null) {
        break missingId;
      }

      id = R.id.ivUnreadNoteBadge;
      AppCompatImageView ivUnreadNoteBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivUnreadNoteBadge == null) {
        break missingId;
      }

      id = R.id.tvNoteDate;
      AppCompatTextView tvNoteDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteDate == null) {
        break missingId;
      }

      id = R.id.tvNoteName;
      AppCompatTextView tvNoteName = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteName == null) {
        break missingId;
      }

      return new ItemListRoomNoteBinding((ConstraintLayout) rootView, dialogContainer, icon,
          ivBroadcast, ivExpandActions, ivUnreadNoteBadge, tvNoteDate, tvNoteName);
    }
    // For example, if icon, ivBroadcast and ivExpandActions are found but ivUnreadNoteBadge is
    // not, the message names the ivUnreadNoteBadge resource, and tvNoteDate and tvNoteName are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
