/*
 * Holds typed views for the outgoing text message layout, whose root is itself the SwipeLayout.
 * inflate builds the layout and passes the root to bind. bind checks the required children in
 * order, wraps the included reply layout in its own binding, and throws a NullPointerException
 * naming the first missing id. This layout has no avatar or user name view.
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

public final class ItemCustomOutcomingTextMessageBinding implements ViewBinding {
  /**
   * Holds the same object as swipeLayout, because both come from the bound root view.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final LinearLayoutCompat bubble;

  @NonNull
  public final LinearLayoutCompat dragItem;

  @NonNull
  public final AppCompatImageView ivReply;

  @NonNull
  public final AppCompatTextView messageTime;

  /**
   * Built from the view under the replyLayout id. The incoming layout uses the id
   * replyMessageLayout for the same binding type.
   */
  @NonNull
  public final ItemReplyTextMessageBinding replyLayout;

  @NonNull
  public final FrameLayout replyMessageContainer;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final AppCompatTextView tvMessage;

  private ItemCustomOutcomingTextMessageBinding(@NonNull SwipeLayout rootView,
      @NonNull LinearLayoutCompat bubble, @NonNull LinearLayoutCompat dragItem,
      @NonNull AppCompatImageView ivReply, @NonNull AppCompatTextView messageTime,
      @NonNull ItemReplyTextMessageBinding replyLayout, @NonNull FrameLayout replyMessageContainer,
      @NonNull SwipeLayout swipeLayout, @NonNull AppCompatTextView tvMessage) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.dragItem = dragItem;
    this.ivReply = ivReply;
    this.messageTime = messageTime;
    this.replyLayout = replyLayout;
    this.replyMessageContainer = replyMessageContainer;
    this.swipeLayout = swipeLayout;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomOutcomingTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomOutcomingTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from the parent while the view stays detached. The attach below needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_custom_outcoming_text_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomOutcomingTextMessageBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.bubble;
      LinearLayoutCompat bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.dragItem;
      LinearLayoutCompat dragItem = ViewBindings.findChildViewById(rootView, id);
      if (dragItem == null) {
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

      id = R.id.replyLayout;
      View replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }
      // Created before replyMessageContainer and tvMessage are checked, so its own lookups run
      // even if one of those ids is missing.
      ItemReplyTextMessageBinding binding_replyLayout = ItemReplyTextMessageBinding.bind(replyLayout);

      id = R.id.replyMessageContainer;
      FrameLayout replyMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageContainer == null) {
        break missingId;
      }

      // The root is cast rather than searched, because findChildViewById looks only below the
      // root. A root of another type throws ClassCastException here, before tvMessage is checked.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ItemCustomOutcomingTextMessageBinding((SwipeLayout) rootView, bubble, dragItem,
          ivReply, messageTime, binding_replyLayout, replyMessageContainer, swipeLayout, tvMessage);
    }
    // id holds the lookup that failed. For example, if bubble was found but dragItem was not, the
    // message names the dragItem resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
