/*
 * Holds typed references to the views of the incoming text message layout, so callers reach each
 * view without looking up ids themselves. Both inflate overloads build the layout and pass its
 * root to bind. bind looks up each required child by id in a fixed order and wraps the included
 * reply layout in an ItemReplyTextMessageBinding. It constructs the binding only when every lookup
 * succeeds. The first missing id stops the search and is reported as a NullPointerException naming
 * that resource, so the views after it are never looked up.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmeapplication.view.widget.ParticipantAvatarView;

public final class ItemCustomIncomingTextMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the bound view to FrameLayout only after all ten children are
   * found, so a layout with another root type fails with ClassCastException only once the id
   * checks pass.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat bubble;

  @NonNull
  public final LinearLayoutCompat dragItem;

  @NonNull
  public final ParticipantAvatarView ivAvatar;

  @NonNull
  public final AppCompatImageView ivReply;

  @NonNull
  public final AppCompatTextView messageTime;

  @NonNull
  public final FrameLayout replyMessageContainer;

  /**
   * Wraps the view found under the replyMessageLayout id in its own binding instead of storing the
   * raw view, so the reply's inner views are reached through this object.
   */
  @NonNull
  public final ItemReplyTextMessageBinding replyMessageLayout;

  /**
   * Found as a child here, unlike the outgoing layout, where the swipe layout is the root itself.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView userName;

  private ItemCustomIncomingTextMessageBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat bubble, @NonNull LinearLayoutCompat dragItem,
      @NonNull ParticipantAvatarView ivAvatar, @NonNull AppCompatImageView ivReply,
      @NonNull AppCompatTextView messageTime, @NonNull FrameLayout replyMessageContainer,
      @NonNull ItemReplyTextMessageBinding replyMessageLayout, @NonNull SwipeLayout swipeLayout,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.dragItem = dragItem;
    this.ivAvatar = ivAvatar;
    this.ivReply = ivReply;
    this.messageTime = messageTime;
    this.replyMessageContainer = replyMessageContainer;
    this.replyMessageLayout = replyMessageLayout;
    this.swipeLayout = swipeLayout;
    this.tvMessage = tvMessage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomIncomingTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomIncomingTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is always false, so the inflater can take layout params from
    // the parent without adding the view. Attaching happens below, by hand, only when asked.
    View root = inflater.inflate(R.layout.item_custom_incoming_text_message, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomIncomingTextMessageBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.bubble;
      // findChildViewById searches below the root. A null here means the layout has no view with
      // this id, and id already holds it for the error message.
      LinearLayoutCompat bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.dragItem;
      LinearLayoutCompat dragItem = ViewBindings.findChildViewById(rootView, id);
      if (dragItem == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ParticipantAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivReply;
      AppCompatImageView ivReply = ViewBindings.findChildViewById(rootView, id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.messageTime;
      AppCompatTextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.replyMessageContainer;
      FrameLayout replyMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageContainer == null) {
        break missingId;
      }

      id = R.id.replyMessageLayout;
      View replyMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageLayout == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so its own checks run even when
      // a later id such as swipeLayout turns out to be missing.
      ItemReplyTextMessageBinding binding_replyMessageLayout = ItemReplyTextMessageBinding.bind(replyMessageLayout);

      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.userName;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ItemCustomIncomingTextMessageBinding((FrameLayout) rootView, bubble, dragItem,
          ivAvatar, ivReply, messageTime, replyMessageContainer, binding_replyMessageLayout,
          swipeLayout, tvMessage, userName);
    }
    // getResourceName turns the numeric id into its full name in package:id/entry form. For
    // example, if userName is the first view absent, the message ends in id/userName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
