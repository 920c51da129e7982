/*
 * Builds the in-room action menu from the modules that the shared RoomMenuViewModel reports as
 * available, with one list row for each recognized module. Each emission of the module list
 * rebuilds the rows and a fresh adapter, so the menu follows the latest list. Clicks are routed by
 * the row's name, the same localized string that labels it, to screen-share toggling, to recording
 * (handled by the shared RoomRecordingViewModel) or to the Miro board selector.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.menu

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.data.RoomMenuItem
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentRoomMenuBinding
import com.zenmezo.kaltura.kmeapplication.view.adapter.RoomMenuAdapter
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomRecordingViewModel
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RoomMenuFragment : Fragment(R.layout.fragment_room_menu) {

    /**
     * Binds lazily to the already inflated layout through requireView(), so it can be read only
     * while the fragment's view exists, as it is inside the view-lifecycle observer below.
     */
    private val binding by viewBinding<RoomMenuFragment, FragmentRoomMenuBinding> {
        FragmentRoomMenuBinding.bind(requireView())
    }
    /**
     * Both view models come from Koin's sharedViewModel, so they are scoped to the host activity
     * and shared with other fragments there.
     */
    private val viewModel: RoomMenuViewModel by sharedViewModel()
    private val recordingViewModel: RoomRecordingViewModel by sharedViewModel()
    private lateinit var adapter: RoomMenuAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
    }

    @Suppress("ComplexMethod")
    private fun setupViewModel() {
        with(viewModel) {
            // Observing with viewLifecycleOwner stops updates once the view is destroyed, which
            // keeps the binding access below within the view's lifetime.
            availableModulesLiveData.observe(viewLifecycleOwner, {
                val items = mutableListOf<RoomMenuItem>()
                // A null list gives an empty menu, and unmatched module names are skipped, so a
                // list of RECORDING plus an unknown name yields one Record row.
                it?.forEach { module ->
                    when (module.name) {
                        "SCREEN_SHARE_START" -> items.add(
                            RoomMenuItem(
                                getString(R.string.view_room_menu_button_share_screen_start),
                                icon = R.drawable.ic_room_menu_share_screen
                            )
                        )
                        "SCREEN_SHARE_STOP" -> items.add(
                            RoomMenuItem(
                                getString(R.string.view_room_menu_button_share_screen_stop),
                                icon = R.drawable.ic_room_menu_share_screen_stop
                            )
                        )
                        "MIRO_BOARD_START" -> items.add(
                            RoomMenuItem(
                                getString(R.string.view_room_menu_button_miro),
                                icon = R.drawable.ic_room_menu_share_whiteboard
                            )
                        )
                        "RECORDING" -> items.add(
                            RoomMenuItem(
                                getString(R.string.view_room_menu_button_record),
                                icon = R.drawable.ic_room_menu_record
                            )
                        )
                    }
                }

                // A new adapter is created on every emission and replaces the previous one on the
                // RecyclerView.
                adapter = RoomMenuAdapter(items)

                // menuSelected runs for every click before dispatch; matching compares the clicked
                // name against the same string resources used to build the rows.
                adapter.onItemClick = {
                    viewModel.menuSelected(it.name)

                    when (it.name) {
                        // Start and stop both call the same toggle; which label appears depends
                        // only on which module the view model reported.
                        getString(R.string.view_room_menu_button_share_screen_start),
                        getString(R.string.view_room_menu_button_share_screen_stop) -> {
                            viewModel.toggleShareScreen()
                            viewModel.trackEvent(KmeAnalyticsEvent.RoomCoverShareScreen)
                        }
                        getString(R.string.view_room_menu_button_record) -> {
                            recordingViewModel.askForRecordingAction()
                            viewModel.trackEvent(KmeAnalyticsEvent.RoomCoverRecord)
                        }
                        getString(R.string.view_room_menu_button_miro) -> {
                            viewModel.askForMiroBoardsSelector()
                        }
                    }
                }

                binding.rvMenu.adapter = adapter
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): RoomMenuFragment {
            return RoomMenuFragment()
        }
    }
}
