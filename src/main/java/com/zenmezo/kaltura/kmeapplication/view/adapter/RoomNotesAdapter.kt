/*
 * Lists notes by name. setNotes swaps in a new list and redraws all rows. Each row sends two
 * separate taps, one on the row and one on its actions icon, to callbacks that are read when the
 * tap happens.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.databinding.ItemListRoomNoteBinding
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNote
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick

/**
 * The room's notes by name. A row's tap opens its note; its actions button asks what to do with
 * the note.
 */
class RoomNotesAdapter : RecyclerView.Adapter<RoomNotesAdapter.NoteHolder>() {

    private var notes: List<KmeRoomNote> = emptyList()

    var onNoteClick: ((KmeRoomNote) -> Unit)? = null
    var onActionsClick: ((KmeRoomNote) -> Unit)? = null

    fun setNotes(notes: List<KmeRoomNote>) {
        this.notes = notes
        // The list is held by reference, so changes to the caller's list appear only after another
        // notify.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteHolder {
        return NoteHolder(
            ItemListRoomNoteBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: NoteHolder, position: Int) {
        holder.bind(notes[position])
    }

    override fun getItemCount(): Int = notes.size

    inner class NoteHolder(val binding: ItemListRoomNoteBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(note: KmeRoomNote) {
            with(binding) {
                tvNoteName.text = note.name
                // A null callback makes that tap do nothing.
                root.setTimeBlockedClick { onNoteClick?.invoke(note) }
                ivExpandActions.setTimeBlockedClick { onActionsClick?.invoke(note) }
            }
        }
    }
}
