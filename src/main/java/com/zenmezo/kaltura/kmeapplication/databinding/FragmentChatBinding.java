/*
 * Wraps the fragment_chat layout: an action bar with a back button and title, a message list, a
 * placeholder text, and an input area. The input area holds a MessageInputView and a reply preview
 * whose inner views come from a nested ItemReplyTextMessageBinding. inflate builds the tree and
 * passes its root to bind, which looks up ten ids in order, wraps the reply layout view in its own
 * binding, and throws naming the first id not found. Every field is final and non-null once
 * constructed.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;
import com.zenmezo.kaltura.kmeapplication.view.widget.MessageInputView;
import com.stfalcon.chatkit.messages.MessagesList;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBarContainer;

  @NonNull
  public final AppCompatImageView btnSheetBack;

  @NonNull
  public final AppCompatImageView cancelReplyMessage;

  @NonNull
  public final MessageInputView input;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final MessagesList messagesList;

  @NonNull
  public final RelativeLayout replyMessageContainer;

  /**
   * A binding object over the view found under R.id.replyMessageInputLayout rather than that view
   * itself; its children are reached through this field.
   */
  @NonNull
  public final ItemReplyTextMessageBinding replyMessageInputLayout;

  @NonNull
  public final AppCompatTextView tvChatPlaceHolder;

  @NonNull
  public final AppCompatTextView tvSheetBarTitle;

  /**
   * Only bind calls this, after all ten lookups and the nested reply binding have succeeded.
   */
  private FragmentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBarContainer, @NonNull AppCompatImageView btnSheetBack,
      @NonNull AppCompatImageView cancelReplyMessage, @NonNull MessageInputView input,
      @NonNull LinearLayout inputContainer, @NonNull MessagesList messagesList,
      @NonNull RelativeLayout replyMessageContainer,
      @NonNull ItemReplyTextMessageBinding replyMessageInputLayout,
      @NonNull AppCompatTextView tvChatPlaceHolder, @NonNull AppCompatTextView tvSheetBarTitle) {
    this.rootView = rootView;
    this.actionBarContainer = actionBarContainer;
    this.btnSheetBack = btnSheetBack;
    this.cancelReplyMessage = cancelReplyMessage;
    this.input = input;
    this.inputContainer = inputContainer;
    this.messagesList = messagesList;
    this.replyMessageContainer = replyMessageContainer;
    this.replyMessageInputLayout = replyMessageInputLayout;
    this.tvChatPlaceHolder = tvChatPlaceHolder;
    this.tvSheetBarTitle = tvSheetBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false yields layout params for that parent while
    // keeping the layout root as the result; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before every lookup so that on a break it identifies the view that
      // failed, checked in the order written here.
      id = R.id.actionBarContainer;
      ConstraintLayout actionBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionBarContainer == null) {
        break missingId;
      }

      id = R.id.btnSheetBack;
      AppCompatImageView btnSheetBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSheetBack == null) {
        break missingId;
      }

      id = R.id.cancelReplyMessage;
      AppCompatImageView cancelReplyMessage = ViewBindings.findChildViewById(rootView, id);
      if (cancelReplyMessage == null) {
        break missingId;
      }

      id = R.id.input;
      MessageInputView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.messagesList;
      MessagesList messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.replyMessageContainer;
      RelativeLayout replyMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageContainer == null) {
        break missingId;
      }

      id = R.id.replyMessageInputLayout;
      // Fetched as a plain View; its typed children come from the nested binding created once the
      // null check passes.
      View replyMessageInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageInputLayout == null) {
        break missingId;
      }
      // The nested bind runs before tvChatPlaceHolder and tvSheetBarTitle are checked, so anything
      // it throws leaves this method before those lookups happen.
      ItemReplyTextMessageBinding binding_replyMessageInputLayout = ItemReplyTextMessageBinding.bind(replyMessageInputLayout);

      id = R.id.tvChatPlaceHolder;
      AppCompatTextView tvChatPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvChatPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tvSheetBarTitle;
      AppCompatTextView tvSheetBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetBarTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the nested binding, not the raw reply
      // view, is stored in replyMessageInputLayout.
      return new FragmentChatBinding((ConstraintLayout) rootView, actionBarContainer, btnSheetBack,
          cancelReplyMessage, input, inputContainer, messagesList, replyMessageContainer,
          binding_replyMessageInputLayout, tvChatPlaceHolder, tvSheetBarTitle);
    }
    // Reached only through a break; getResourceName turns the held id into its package:type/entry
    // name, e.g. a layout missing messagesList fails with that entry name in the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
