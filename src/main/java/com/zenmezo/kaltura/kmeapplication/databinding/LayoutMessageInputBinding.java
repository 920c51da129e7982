/*
 * Holds direct references to the four views of the message input layout: an attachment image
 * button, a text field with its wrapping TextInputLayout, and a send button. inflate adds the
 * layout's views straight into a required parent and then hands that parent to bind, so the parent
 * becomes the binding's root. bind looks each child up by ID and fails on the first one it cannot
 * find. Every field is set once in the private constructor and is final.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenmezo.kaltura.kmeapplication.R;

public final class LayoutMessageInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton attachmentButton;

  @NonNull
  public final TextInputEditText edtMessageInput;

  @NonNull
  public final TextInputLayout messageInput;

  @NonNull
  public final MaterialButton messageSendButton;

  private LayoutMessageInputBinding(@NonNull View rootView, @NonNull ImageButton attachmentButton,
      @NonNull TextInputEditText edtMessageInput, @NonNull TextInputLayout messageInput,
      @NonNull MaterialButton messageSendButton) {
    this.rootView = rootView;
    this.attachmentButton = attachmentButton;
    this.edtMessageInput = edtMessageInput;
    this.messageInput = messageInput;
    this.messageSendButton = messageSendButton;
  }

  /**
   * Returns the view bind was given; after inflate that is the caller's parent, not a view the
   * inflater created.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the layout is inflated into it and it is then the
    // root that bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_message_input, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMessageInputBinding bind(@NonNull View rootView) {
    // Each lookup assigns id first, so when a lookup returns null the break leaves id naming the
    // missing view for the error message below.
    int id;
    missingId: {
      id = R.id.attachmentButton;
      ImageButton attachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (attachmentButton == null) {
        break missingId;
      }

      id = R.id.edtMessageInput;
      TextInputEditText edtMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (edtMessageInput == null) {
        break missingId;
      }

      id = R.id.messageInput;
      TextInputLayout messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.messageSendButton;
      MaterialButton messageSendButton = ViewBindings.findChildViewById(rootView, id);
      if (messageSendButton == null) {
        break missingId;
      }

      return new LayoutMessageInputBinding(rootView, attachmentButton, edtMessageInput,
          messageInput, messageSendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
