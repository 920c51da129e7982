/*
 * Gives typed access to the reply message text, the replying user's name and the RelativeLayout
 * root of the item_reply_text_message resource. inflate creates the tree detached, optionally adds
 * it to the parent, and calls bind. bind requires both text views and exposes the root twice:
 * privately through getRoot and publicly as the root field.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class ItemReplyTextMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView replyMessageText;

  @NonNull
  public final AppCompatTextView replyUserName;

  /**
   * The same object as rootView: bind obtains it by casting the root view itself rather than by a
   * child lookup.
   */
  @NonNull
  public final RelativeLayout root;

  private ItemReplyTextMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView replyMessageText, @NonNull AppCompatTextView replyUserName,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.replyMessageText = replyMessageText;
    this.replyUserName = replyUserName;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the manual addView below performs any attaching.
    View root = inflater.inflate(R.layout.item_reply_text_message, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplyTextMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.replyMessageText;
      AppCompatTextView replyMessageText = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageText == null) {
        break missingId;
      }

      id = R.id.replyUserName;
      AppCompatTextView replyUserName = ViewBindings.findChildViewById(rootView, id);
      if (replyUserName == null) {
        break missingId;
      }

      // No lookup is made for root because it is the layout's root element. It therefore can never
      // be reported missing; a root of another type throws ClassCastException instead.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ItemReplyTextMessageBinding((RelativeLayout) rootView, replyMessageText,
          replyUserName, root);
    }
    // id names whichever of replyMessageText or replyUserName was looked up last and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
