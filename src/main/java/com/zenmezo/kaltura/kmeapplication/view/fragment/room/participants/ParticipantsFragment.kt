package com.zenmezo.kaltura.kmeapplication.view.fragment.room.participants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentParticipantsBinding
import com.zenmezo.kaltura.kmeapplication.view.adapter.participant.ParticipantsAdapter
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.TabsSheetFragment
import com.zenmezo.kaltura.kmeapplication.viewmodel.ModeratorActionsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ParticipantsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomSettingsViewModel
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The room's participants in sections (raised hands, on stage, viewers) with their counts, and a
 * search by name. A moderator opens the moderator actions for everyone from the admin row, and
 * for one participant from that participant's row; the room screen shows the dialog.
 */
class ParticipantsFragment : TabsSheetFragment() {

    /**
     * Shared with the host activity, which owns the room's view models.
     */
    private val viewModel: ParticipantsViewModel by sharedViewModel()
    private val moderatorActionsViewModel: ModeratorActionsViewModel by sharedViewModel()
    private val roomSettingsViewModel: RoomSettingsViewModel by sharedViewModel()

    private lateinit var binding: FragmentParticipantsBinding

    private val participantsAdapter = ParticipantsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentParticipantsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupViewModels()
    }

    private fun setupUI() = with(binding) {
        rvParticipants.adapter = participantsAdapter
        participantsAdapter.onParticipantClick = { _, participant ->
            if (roomSettingsViewModel.youModeratorLiveData.value == true) {
                moderatorActionsViewModel.openSingleParticipantMenu(participant)
            }
        }
        adminControls.root.setTimeBlockedClick {
            moderatorActionsViewModel.openAllParticipantsMenu(getString(R.string.room_participants_all))
        }
        searchView.etSearch.doAfterTextChanged { viewModel.participantsSearch.value = it.toString() }
        searchView.btnClearText.setTimeBlockedClick { searchView.etSearch.text = null }
    }

    /**
     * Any change of who is in the room or of a participant's state rebuilds the list.
     */
    private fun setupViewModels() {
        roomSettingsViewModel.youModeratorLiveData.observe(viewLifecycleOwner) {
            binding.adminControls.root.setVisibility(it == true)
        }
        with(viewModel) {
            participantsCounterLiveData.observe(viewLifecycleOwner) { updateParticipants() }
            participantChangedLiveData.observe(viewLifecycleOwner) { updateParticipants() }
            participantHandRaisedLiveData.observe(viewLifecycleOwner) { updateParticipants() }
            allHandsDownByAdminLiveData.observe(viewLifecycleOwner) { updateParticipants() }
            participantsSearch.observe(viewLifecycleOwner) { participantsAdapter.filter.filter(it) }
        }
        updateParticipants()
    }

    /**
     * Setting the participants drops the search result, so the search text is applied again.
     */
    private fun updateParticipants() {
        participantsAdapter.setParticipants(viewModel.getParticipants())
        viewModel.participantsSearch.value?.let { participantsAdapter.filter.filter(it) }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ParticipantsFragment()
    }
}
