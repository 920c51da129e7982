/*
 * Binds the room-note editor layout to typed fields: a ConstraintLayout root holding two inner
 * ConstraintLayouts, seven image views, two text views, an edit text and a progress bar. Callers
 * inflate or bind once, then work through the fields; bind resolves each child in a fixed order
 * and returns only when all are present. The root is held twice, as rootView for getRoot and as
 * noteRootView, both the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmezo.kaltura.kmeapplication.R;

public final class FragmentRoomNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBarContainer;

  @NonNull
  public final ConstraintLayout adminPanel;

  @NonNull
  public final AppCompatImageView btnBold;

  @NonNull
  public final AppCompatTextView btnBroadcastNote;

  @NonNull
  public final AppCompatImageView btnItalic;

  @NonNull
  public final AppCompatImageView btnOrdered;

  @NonNull
  public final AppCompatImageView btnSheetBack;

  @NonNull
  public final AppCompatImageView btnSheetInfo;

  @NonNull
  public final AppCompatImageView btnUnderline;

  @NonNull
  public final AppCompatImageView btnUnordered;

  @NonNull
  public final AppCompatEditText edtNoteText;

  @NonNull
  public final ProgressBar noteProgressBar;

  /**
   * Not looked up by id: bind fills it with the root itself, so it is the same object as rootView
   * and getRoot().
   */
  @NonNull
  public final ConstraintLayout noteRootView;

  @NonNull
  public final AppCompatTextView tvSheetBarTitle;

  /**
   * Private; only bind calls it, passing views it has already checked for null.
   */
  private FragmentRoomNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBarContainer, @NonNull ConstraintLayout adminPanel,
      @NonNull AppCompatImageView btnBold, @NonNull AppCompatTextView btnBroadcastNote,
      @NonNull AppCompatImageView btnItalic, @NonNull AppCompatImageView btnOrdered,
      @NonNull AppCompatImageView btnSheetBack, @NonNull AppCompatImageView btnSheetInfo,
      @NonNull AppCompatImageView btnUnderline, @NonNull AppCompatImageView btnUnordered,
      @NonNull AppCompatEditText edtNoteText, @NonNull ProgressBar noteProgressBar,
      @NonNull ConstraintLayout noteRootView, @NonNull AppCompatTextView tvSheetBarTitle) {
    this.rootView = rootView;
    this.actionBarContainer = actionBarContainer;
    this.adminPanel = adminPanel;
    this.btnBold = btnBold;
    this.btnBroadcastNote = btnBroadcastNote;
    this.btnItalic = btnItalic;
    this.btnOrdered = btnOrdered;
    this.btnSheetBack = btnSheetBack;
    this.btnSheetInfo = btnSheetInfo;
    this.btnUnderline = btnUnderline;
    this.btnUnordered = btnUnordered;
    this.edtNoteText = edtNoteText;
    this.noteProgressBar = noteProgressBar;
    this.noteRootView = noteRootView;
    this.tvSheetBarTitle = tvSheetBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller is responsible for adding getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; passing false makes it return the
    // inflated root, not the parent, while the parent still shapes the root's layout params.
    // Attachment is then done by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_room_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomNoteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block.
    int id;
    missingId: {
      id = R.id.actionBarContainer;
      ConstraintLayout actionBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionBarContainer == null) {
        break missingId;
      }

      id = R.id.adminPanel;
      ConstraintLayout adminPanel = ViewBindings.findChildViewById(rootView, id);
      if (adminPanel == null) {
        break missingId;
      }

      id = R.id.btnBold;
      AppCompatImageView btnBold = ViewBindings.findChildViewById(rootView, id);
      if (btnBold == null) {
        break missingId;
      }

      id = R.id.btnBroadcastNote;
      AppCompatTextView btnBroadcastNote = ViewBindings.findChildViewById(rootView, id);
      if (btnBroadcastNote == null) {
        break missingId;
      }

      id = R.id.btnItalic;
      AppCompatImageView btnItalic = ViewBindings.findChildViewById(rootView, id);
      if (btnItalic == null) {
        break missingId;
      }

      id = R.id.btnOrdered;
      AppCompatImageView btnOrdered = ViewBindings.findChildViewById(rootView, id);
      if (btnOrdered == null) {
        break missingId;
      }

      id = R.id.btnSheetBack;
      AppCompatImageView btnSheetBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSheetBack == null) {
        break missingId;
      }

      id = R.id.btnSheetInfo;
      AppCompatImageView btnSheetInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnSheetInfo == null) {
        break missingId;
      }

      id = R.id.btnUnderline;
      AppCompatImageView btnUnderline = ViewBindings.findChildViewById(rootView, id);
      if (btnUnderline == null) {
        break missingId;
      }

      id = R.id.btnUnordered;
      AppCompatImageView btnUnordered = ViewBindings.findChildViewById(rootView, id);
      if (btnUnordered == null) {
        break missingId;
      }

      id = R.id.edtNoteText;
      AppCompatEditText edtNoteText = ViewBindings.findChildViewById(rootView, id);
      if (edtNoteText == null) {
        break missingId;
      }

      id = R.id.noteProgressBar;
      ProgressBar noteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (noteProgressBar == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so no id check applies; a root that is
      // not a ConstraintLayout throws ClassCastException here, after the twelve lookups above have
      // passed.
      ConstraintLayout noteRootView = (ConstraintLayout) rootView;

      // Looked up after the cast, so a missing title is reported only when every earlier child
      // exists and the root is a ConstraintLayout.
      id = R.id.tvSheetBarTitle;
      AppCompatTextView tvSheetBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetBarTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the private field; both casts yield the same object
      // that is also passed as noteRootView.
      return new FragmentRoomNoteBinding((ConstraintLayout) rootView, actionBarContainer,
          adminPanel, btnBold, btnBroadcastNote, btnItalic, btnOrdered, btnSheetBack, btnSheetInfo,
          btnUnderline, btnUnordered, edtNoteText, noteProgressBar, noteRootView, tvSheetBarTitle);
    }
    // id still holds the failed lookup; e.g. with actionBarContainer and adminPanel present but
    // btnBold absent, the message names btnBold and the ten later lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
