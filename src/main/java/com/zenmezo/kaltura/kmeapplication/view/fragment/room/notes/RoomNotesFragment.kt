/*
 * Lists, creates and manages the room's notes through the view model shared with the note editor.
 * onViewCreated binds the adapter and its row callbacks, registers the observers, then requests
 * the notes. A created note is not added locally; its event triggers a fresh getNotes. A row's
 * actions dialog either calls the view model directly or opens a second dialog for the new name.
 * Opening a note swaps this fragment for the editor in the same container.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.notes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentRoomNoteListBinding
import com.zenmezo.kaltura.kmeapplication.util.extensions.AlertDialogHelper
import com.zenmezo.kaltura.kmeapplication.util.extensions.alert
import com.zenmezo.kaltura.kmeapplication.view.adapter.RoomNotesAdapter
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.TabsSheetFragment
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomNoteViewModel
import com.zenmezo.kaltura.kmesdk.rest.response.room.notes.KmeRoomNote
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.File

/**
 * The room's notes in the tabs sheet. The button adds a note; a row opens its note in the editor,
 * in this fragment's place, and its actions rename, download or delete the note. The server's
 * refusals show on a ribbon.
 */
class RoomNotesFragment : TabsSheetFragment() {

    /**
     * Shared with the host activity, so the notes stay loaded while the editor is shown.
     */
    private val viewModel: RoomNoteViewModel by sharedViewModel()

    /**
     * Set in onCreateView; using it before then throws.
     */
    private lateinit var binding: FragmentRoomNoteListBinding

    /**
     * Belongs to the fragment rather than the view, and is attached to the new list each time the
     * view is created.
     */
    private val notesAdapter = RoomNotesAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRoomNoteListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupViewModel()
        // Called after the observers are registered, so the loading flag and the list reach this
        // view.
        viewModel.getNotes()
    }

    private fun setupUI() = with(binding) {
        rvRoomNotes.adapter = notesAdapter
        // Rows only report the clicked note; this fragment decides what happens next.
        notesAdapter.onNoteClick = { note -> openNote(note) }
        notesAdapter.onActionsClick = { note -> showActions(note) }
        // No row is added here; the list changes when noteCreatedLiveData fires and getNotes
        // reloads it.
        fabCreateNote.setTimeBlockedClick { viewModel.createNote() }
    }

    private fun setupViewModel() = with(viewModel) {
        notesLiveData.observe(viewLifecycleOwner) { notes ->
            notesAdapter.setNotes(notes)
            // The placeholder shows only when the list is empty, and hides again once a note
            // arrives.
            binding.tvNotePlaceHolder.setVisibility(notes.isEmpty())
        }
        isLoadingLiveData.observe(viewLifecycleOwner) { binding.progressBar.setVisibility(it == true) }
        // The event's value is ignored; it only triggers a reload of the whole list.
        noteCreatedLiveData.observe(viewLifecycleOwner) { getNotes() }
        // Only the file name of the saved path is shown; for example, a path ending in
        // "/notes/a.txt" shows "a.txt".
        noteDownloadedLiveData.observe(viewLifecycleOwner) { path ->
            binding.root.showRibbon(messageString = getString(R.string.room_notes_downloaded, File(path).name))
        }
        noteErrorLiveData.observe(viewLifecycleOwner) { message ->
            binding.root.showRibbon(messageString = message ?: getString(R.string.common_error_text_error))
        }
    }

    private fun openNote(note: KmeRoomNote) {
        // A note without an id can be neither opened nor acted on, so the click is dropped.
        val noteId = note.id ?: return
        parentFragmentManager.beginTransaction()
            .replace(id, RoomNoteFragment.newInstance(noteId, note.name.orEmpty()))
            .commitAllowingStateLoss()
    }

    /**
     * The note's actions as a choice; the radio button ids are the actions' indexes.
     */
    private fun showActions(note: KmeRoomNote) {
        val noteId = note.id ?: return
        // The order of this list must match the branches below: index 0 renames, 1 downloads.
        val actions = listOf(R.string.room_notes_rename, R.string.room_notes_download, R.string.room_notes_delete)
        AlertDialogHelper(requireContext(), note.name, null, false, false, actions.map { getString(it) }).apply {
            positiveButton(R.string.room_ok) {
                when (radioGroup.checkedRadioButtonId) {
                    0 -> showRename(noteId, note.name)
                    // A note without a name is downloaded under an empty name.
                    1 -> viewModel.downloadNote(noteId, note.name.orEmpty())
                    else -> viewModel.deleteNote(noteId)
                }
            }
            negativeButton(R.string.room_cancel)
        }.create().show()
    }

    private fun showRename(noteId: Long, name: String?) {
        // Opens a second dialog with a text field, prefilled with the current name.
        requireContext().alert(titleResource = R.string.room_notes_rename, withTextInput = true) {
            inputText.setText(name)
            // The field's text is read when OK is tapped and sent as the new name exactly as
            // typed.
            positiveButton(R.string.room_ok) { viewModel.renameNote(noteId, inputText.text.toString()) }
            negativeButton(R.string.room_cancel)
        }.show()
    }

    companion object {
        /**
         * Takes no arguments, so any place that shows the list can create one directly.
         */
        @JvmStatic
        fun newInstance() = RoomNotesFragment()
    }
}
