/*
 * Binds the room-note list layout to typed fields: a ConstraintLayout root with a floating action
 * button, a progress bar, a RecyclerView and a placeholder text. Both inflate overloads end in
 * bind, which collects each child once and returns an instance holding them, or throws naming the
 * first child not found.
 */
package com.zenmezo.kaltura.kmeapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenmezo.kaltura.kmeapplication.R;

public final class FragmentRoomNoteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabCreateNote;

  /**
   * Same object as rootView: bind assigns it by casting the root, not by id lookup.
   */
  @NonNull
  public final ConstraintLayout noteListRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvRoomNotes;

  @NonNull
  public final AppCompatTextView tvNotePlaceHolder;

  private FragmentRoomNoteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabCreateNote, @NonNull ConstraintLayout noteListRoot,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvRoomNotes,
      @NonNull AppCompatTextView tvNotePlaceHolder) {
    this.rootView = rootView;
    this.fabCreateNote = fabCreateNote;
    this.noteListRoot = noteListRoot;
    this.progressBar = progressBar;
    this.rvRoomNotes = rvRoomNotes;
    this.tvNotePlaceHolder = tvNotePlaceHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; false keeps the return value the inflated root
    // so bind receives the layout's own top view. Attaching happens next and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_room_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomNoteListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block.
    int id;
    missingId: {
      id = R.id.fabCreateNote;
      FloatingActionButton fabCreateNote = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateNote == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type throws ClassCastException only
      // after fabCreateNote is found; if that button is missing, the missing-view error comes
      // first.
      ConstraintLayout noteListRoot = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvRoomNotes;
      RecyclerView rvRoomNotes = ViewBindings.findChildViewById(rootView, id);
      if (rvRoomNotes == null) {
        break missingId;
      }

      id = R.id.tvNotePlaceHolder;
      AppCompatTextView tvNotePlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvNotePlaceHolder == null) {
        break missingId;
      }

      return new FragmentRoomNoteListBinding((ConstraintLayout) rootView, fabCreateNote, noteListRoot,
          progressBar, rvRoomNotes, tvNotePlaceHolder);
    }
    // E.g. with fabCreateNote and progressBar present but rvRoomNotes absent, id is rvRoomNotes
    // here and tvNotePlaceHolder is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
