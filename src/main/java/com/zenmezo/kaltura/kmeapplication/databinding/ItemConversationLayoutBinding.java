/*
 * Wraps the item_conversation_layout row: the root ConstraintLayout, avatar images, name, date and
 * last-message texts, an unread bubble, a chevron, a divider, a separator text, and a
 * ConstraintLayout Group. The inflate methods build the tree and pass it to bind, which can also
 * take a row that already exists. bind resolves thirteen children by ID, and the root serves
 * twice: as rootView and as dialogContainer. A binding is constructed only when every lookup
 * succeeds, so all fourteen public fields are non-null.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class ItemConversationLayoutBinding implements ViewBinding {
  /**
   * The same object as dialogContainer; getRoot and that field return one and the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dialogAvatar;

  /**
   * The root view itself rather than a child, which is why bind never searches for it by ID.
   */
  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final AppCompatTextView dialogDate;

  /**
   * Declared as a plain View, so any view class under that ID satisfies the lookup.
   */
  @NonNull
  public final View dialogDivider;

  @NonNull
  public final FrameLayout dialogDividerContainer;

  @NonNull
  public final AppCompatTextView dialogLastMessage;

  /**
   * A Group is a ConstraintLayout helper that applies visibility changes to all the views it
   * references. It is found like any other child, so it needs an ID in the layout.
   */
  @NonNull
  public final Group dialogLastMessageGroup;

  /**
   * Typed as ImageView rather than AppCompatImageView, unlike the other avatars, so any ImageView
   * subclass is accepted here.
   */
  @NonNull
  public final ImageView dialogLastMessageUserAvatar;

  @NonNull
  public final AppCompatTextView dialogName;

  @NonNull
  public final AppCompatTextView dialogUnreadBubble;

  @NonNull
  public final AppCompatImageView ivChevron;

  @NonNull
  public final AppCompatImageView systemDialogAvatar;

  @NonNull
  public final FrameLayout systemDialogAvatarContainer;

  @NonNull
  public final AppCompatTextView tvSeparator;

  /**
   * Private; bind passes the root twice, once as rootView and once as dialogContainer, along with
   * checked child references.
   */
  private ItemConversationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dialogAvatar, @NonNull ConstraintLayout dialogContainer,
      @NonNull AppCompatTextView dialogDate, @NonNull View dialogDivider,
      @NonNull FrameLayout dialogDividerContainer, @NonNull AppCompatTextView dialogLastMessage,
      @NonNull Group dialogLastMessageGroup, @NonNull ImageView dialogLastMessageUserAvatar,
      @NonNull AppCompatTextView dialogName, @NonNull AppCompatTextView dialogUnreadBubble,
      @NonNull AppCompatImageView ivChevron, @NonNull AppCompatImageView systemDialogAvatar,
      @NonNull FrameLayout systemDialogAvatarContainer, @NonNull AppCompatTextView tvSeparator) {
    this.rootView = rootView;
    this.dialogAvatar = dialogAvatar;
    this.dialogContainer = dialogContainer;
    this.dialogDate = dialogDate;
    this.dialogDivider = dialogDivider;
    this.dialogDividerContainer = dialogDividerContainer;
    this.dialogLastMessage = dialogLastMessage;
    this.dialogLastMessageGroup = dialogLastMessageGroup;
    this.dialogLastMessageUserAvatar = dialogLastMessageUserAvatar;
    this.dialogName = dialogName;
    this.dialogUnreadBubble = dialogUnreadBubble;
    this.ivChevron = ivChevron;
    this.systemDialogAvatar = systemDialogAvatar;
    this.systemDialogAvatarContainer = systemDialogAvatarContainer;
    this.tvSeparator = tvSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the row gets LayoutParams only when some caller later adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the row root needed by bind. The parent, when
    // present, only determines the LayoutParams type, and attaching happens separately when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_conversation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the absent
    // view. Lookups run top to bottom, so only the first missing ID is reported.
    missingId: {
      id = R.id.dialogAvatar;
      AppCompatImageView dialogAvatar = ViewBindings.findChildViewById(rootView, id);
      if (dialogAvatar == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException even if later children are also missing. No break
      // is possible because the root is never null.
      ConstraintLayout dialogContainer = (ConstraintLayout) rootView;

      id = R.id.dialogDate;
      AppCompatTextView dialogDate = ViewBindings.findChildViewById(rootView, id);
      if (dialogDate == null) {
        break missingId;
      }

      id = R.id.dialogDivider;
      View dialogDivider = ViewBindings.findChildViewById(rootView, id);
      if (dialogDivider == null) {
        break missingId;
      }

      id = R.id.dialogDividerContainer;
      FrameLayout dialogDividerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogDividerContainer == null) {
        break missingId;
      }

      id = R.id.dialogLastMessage;
      AppCompatTextView dialogLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogLastMessage == null) {
        break missingId;
      }

      id = R.id.dialogLastMessageGroup;
      // A Group is a View subclass, so findChildViewById can return it just as it does the visible
      // widgets.
      Group dialogLastMessageGroup = ViewBindings.findChildViewById(rootView, id);
      if (dialogLastMessageGroup == null) {
        break missingId;
      }

      id = R.id.dialogLastMessageUserAvatar;
      ImageView dialogLastMessageUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (dialogLastMessageUserAvatar == null) {
        break missingId;
      }

      id = R.id.dialogName;
      AppCompatTextView dialogName = ViewBindings.findChildViewById(rootView, id);
      if (dialogName == null) {
        break missingId;
      }

      id = R.id.dialogUnreadBubble;
      AppCompatTextView dialogUnreadBubble = ViewBindings.findChildViewById(rootView, id);
      if (dialogUnreadBubble == null) {
        break missingId;
      }

      id = R.id.ivChevron;
      AppCompatImageView ivChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.systemDialogAvatar;
      AppCompatImageView systemDialogAvatar = ViewBindings.findChildViewById(rootView, id);
      if (systemDialogAvatar == null) {
        break missingId;
      }

      id = R.id.systemDialogAvatarContainer;
      FrameLayout systemDialogAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (systemDialogAvatarContainer == null) {
        break missingId;
      }

      id = R.id.tvSeparator;
      AppCompatTextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      // rootView is cast a second time for the constructor; it already passed the same cast when
      // dialogContainer was assigned, so this cast cannot fail.
      return new ItemConversationLayoutBinding((ConstraintLayout) rootView, dialogAvatar,
          dialogContainer, dialogDate, dialogDivider, dialogDividerContainer, dialogLastMessage,
          dialogLastMessageGroup, dialogLastMessageUserAvatar, dialogName, dialogUnreadBubble,
          ivChevron, systemDialogAvatar, systemDialogAvatarContainer, tvSeparator);
    }
    // Only a break reaches this point; the missing ID's resource name, such as that of
    // tvSeparator, becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
