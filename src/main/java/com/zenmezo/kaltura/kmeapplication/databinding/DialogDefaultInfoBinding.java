/*
 * Wraps an inflated dialog layout and exposes its title, scrolling message, two edit text inputs,
 * radio group and the two text views in the button row as final fields. The two inflate methods
 * inflate the layout and hand its root to bind. bind finds every child by id and builds the
 * instance through the private constructor, and it can also be called on a view inflated
 * elsewhere. All fields are set once and none may be null, so after construction a caller can use
 * any of them without checks.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class DialogDefaultInfoBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, as ViewBinding requires; the cast in bind means the
   * layout's outermost element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat dialogInfoButtonsContainer;

  @NonNull
  public final TextView dialogInfoMessageTextView;

  @NonNull
  public final TextView dialogInfoNegativeButton;

  @NonNull
  public final TextView dialogInfoPositiveButton;

  @NonNull
  public final NestedScrollView dialogInfoScrollView;

  @NonNull
  public final TextView dialogInfoTitleTextView;

  @NonNull
  public final AppCompatEditText dialogPassInputEditText;

  @NonNull
  public final AppCompatEditText dialogTextInputEditText;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so no argument reaches it
   * as null.
   */
  private DialogDefaultInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat dialogInfoButtonsContainer,
      @NonNull TextView dialogInfoMessageTextView, @NonNull TextView dialogInfoNegativeButton,
      @NonNull TextView dialogInfoPositiveButton, @NonNull NestedScrollView dialogInfoScrollView,
      @NonNull TextView dialogInfoTitleTextView, @NonNull AppCompatEditText dialogPassInputEditText,
      @NonNull AppCompatEditText dialogTextInputEditText, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.dialogInfoButtonsContainer = dialogInfoButtonsContainer;
    this.dialogInfoMessageTextView = dialogInfoMessageTextView;
    this.dialogInfoNegativeButton = dialogInfoNegativeButton;
    this.dialogInfoPositiveButton = dialogInfoPositiveButton;
    this.dialogInfoScrollView = dialogInfoScrollView;
    this.dialogInfoTitleTextView = dialogInfoTitleTextView;
    this.dialogPassInputEditText = dialogPassInputEditText;
    this.dialogTextInputEditText = dialogTextInputEditText;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDefaultInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root from a container, and
    // nothing is attached, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDefaultInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for that container, but false is
    // passed so the inflater does not attach it. Attachment is done by hand below, so bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_default_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefaultInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The shared id is overwritten before each lookup, so when a break jumps out it still holds
      // the id of the first view not found, in the order listed here.
      id = R.id.dialogInfoButtonsContainer;
      LinearLayoutCompat dialogInfoButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoButtonsContainer == null) {
        break missingId;
      }

      id = R.id.dialogInfoMessageTextView;
      TextView dialogInfoMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoMessageTextView == null) {
        break missingId;
      }

      id = R.id.dialogInfoNegativeButton;
      TextView dialogInfoNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoNegativeButton == null) {
        break missingId;
      }

      id = R.id.dialogInfoPositiveButton;
      TextView dialogInfoPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoPositiveButton == null) {
        break missingId;
      }

      id = R.id.dialogInfoScrollView;
      NestedScrollView dialogInfoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoScrollView == null) {
        break missingId;
      }

      id = R.id.dialogInfoTitleTextView;
      TextView dialogInfoTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogInfoTitleTextView == null) {
        break missingId;
      }

      id = R.id.dialogPassInputEditText;
      AppCompatEditText dialogPassInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogPassInputEditText == null) {
        break missingId;
      }

      id = R.id.dialogTextInputEditText;
      AppCompatEditText dialogTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogTextInputEditText == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The cast assumes the layout's outer element is a ConstraintLayout; another root type would
      // throw ClassCastException here rather than the missing-view error.
      return new DialogDefaultInfoBinding((ConstraintLayout) rootView, dialogInfoButtonsContainer,
          dialogInfoMessageTextView, dialogInfoNegativeButton, dialogInfoPositiveButton,
          dialogInfoScrollView, dialogInfoTitleTextView, dialogPassInputEditText,
          dialogTextInputEditText, radioGroup);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form so the message names the view, e.g. a layout lacking radioGroup
    // fails with that entry name in the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
