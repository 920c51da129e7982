/*
 * Edits one note, whose id and name come from the arguments bundle that newInstance builds.
 * onViewCreated wires the views, then the observers on the shared view model, and only then asks
 * for the note. The note that comes back fills the text field and enables it. From then on, every
 * text change is sent to the view model as plain text and as HTML. Back puts a fresh list fragment
 * into this fragment's container.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.notes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.widget.doAfterTextChanged
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentRoomNoteBinding
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.TabsSheetFragment
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomNoteViewModel
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * One note of the room in the tabs sheet: its text, saved as it is edited, and broadcasting it to
 * the room. Back shows the notes list again in this fragment's place.
 */
class RoomNoteFragment : TabsSheetFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the notes list fragment works on
     * the same instance.
     */
    private val viewModel: RoomNoteViewModel by sharedViewModel()

    private lateinit var binding: FragmentRoomNoteBinding

    /**
     * Read from the arguments on each access; requireArguments throws for a fragment not made by
     * newInstance, and a missing key reads as 0.
     */
    private val noteId: Long
        get() = requireArguments().getLong(NOTE_ID)

    /**
     * A missing name reads as an empty string, which then shows as the title and is sent with a
     * broadcast.
     */
    private val noteName: String
        get() = requireArguments().getString(NOTE_NAME).orEmpty()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here, because the fragment manager adds the returned root itself.
        binding = FragmentRoomNoteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupViewModel()
        // Requested after the observers are registered, so the loading flag and the result both
        // reach this view.
        viewModel.getNote(noteId)
    }

    /**
     * The text field is enabled once the note's saved text is in it, so only the user's edits are
     * saved.
     */
    private fun setupUI() = with(binding) {
        tvSheetBarTitle.text = noteName
        btnSheetBack.setTimeBlockedClick { showList() }
        edtNoteText.doAfterTextChanged { text ->
            if (edtNoteText.isEnabled && text != null) {
                // With this flag, each newline-separated line of the text becomes its own
                // paragraph in the HTML.
                val html = HtmlCompat.toHtml(text, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
                // Every change sends the whole text, not just the edited part, in both forms.
                viewModel.updateNoteContent(noteId, text.toString(), html)
            }
        }
        btnBroadcastNote.setTimeBlockedClick { viewModel.broadcastNote(noteId, noteName) }
    }

    private fun setupViewModel() = with(viewModel) {
        // A null loading value counts as not loading.
        isLoadingLiveData.observe(viewLifecycleOwner) { binding.noteProgressBar.setVisibility(it == true) }
        noteLiveData.observe(viewLifecycleOwner) { note ->
            binding.edtNoteText.setText(note?.content)
            binding.edtNoteText.isEnabled = true
        }
        // A null message falls back to the generic error text.
        noteErrorLiveData.observe(viewLifecycleOwner) { message ->
            binding.root.showRibbon(messageString = message ?: getString(R.string.common_error_text_error))
        }
    }

    private fun showList() {
        // The fragment's own id is its container id, so the list takes exactly this fragment's
        // place; allowing state loss lets this run after the state is saved, at the cost of the
        // change not surviving a restore.
        parentFragmentManager.beginTransaction()
            .replace(id, RoomNotesFragment.newInstance())
            .commitAllowingStateLoss()
    }

    companion object {
        private const val NOTE_ID = "NOTE_ID"
        private const val NOTE_NAME = "NOTE_NAME"

        /**
         * The only builder that fills NOTE_ID and NOTE_NAME, which noteId and noteName rely on.
         */
        @JvmStatic
        fun newInstance(noteId: Long, name: String) = RoomNoteFragment().apply {
            arguments = bundleOf(NOTE_ID to noteId, NOTE_NAME to name)
        }
    }
}
