/*
 * Shows the available audio output devices as a selectable list and routes audio when a row is
 * clicked. The device list and the current selection come from an AudioControlViewModel shared
 * with the activity, through two LiveData observers. The device observer rebuilds the items and
 * the adapter, while the selection observer only updates flags on the existing items. A click is
 * logged and then dispatched by the item's display name to a routing call on the view model.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.menu

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.data.RoomMenuItem
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentRoomMenuAudioBinding
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.view.adapter.RoomMenuAdapter
import com.zenmezo.kaltura.kmeapplication.viewmodel.AudioControlViewModel
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RoomMenuAudioFragment: Fragment(R.layout.fragment_room_menu_audio) {

    companion object {
        @JvmStatic
        fun newInstance() = RoomMenuAudioFragment()
    }

    private val binding: FragmentRoomMenuAudioBinding by viewBinding(FragmentRoomMenuAudioBinding::bind)

    private val viewModel: AudioControlViewModel by sharedViewModel()
    private val logger: IAppEventsLogger by inject()

    /**
     * Reused across device updates: it is cleared and refilled each time, and the same list
     * instance is handed to every new adapter.
     */
    private var items = mutableListOf<RoomMenuItem>()
    /**
     * Assigned only inside the device observer, so selectedAudioObserver depends on a device list
     * having been delivered first.
     */
    private lateinit var adapter: RoomMenuAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.audioDevicesLiveData.observe(viewLifecycleOwner, audioDevicesObserver)

        viewModel.lastSelectedAudioDeviceLiveData.observe(viewLifecycleOwner, selectedAudioObserver)
    }

    /**
     * Maps each device to a labelled item. Wired headset and bluetooth share the phone icon, and
     * any other device value appears as speaker. An Off row is always appended last, so two
     * devices yield three rows.
     */
    private val audioDevicesObserver = Observer<List<KmeAudioDevice>> { devices ->
        items.clear()
        devices.forEach { device ->
            items.add(
                when(device) {
                    KmeAudioDevice.WIRED_HEADSET -> RoomMenuItem(
                        name = getString(R.string.view_audio_control_button_headset),
                        icon = R.drawable.ic_room_control_audio_phone,
                        device = device
                    )
                    KmeAudioDevice.BLUETOOTH ->  RoomMenuItem(
                        name = getString(R.string.view_audio_control_button_bluetooth),
                        icon = R.drawable.ic_room_control_audio_phone,
                        device = device
                    )
                    else -> RoomMenuItem(
                        name = getString(R.string.view_audio_control_button_speaker),
                        icon = R.drawable.ic_room_control_audio_speaker,
                        device = device
                    )
                }
            )
        }

        items.add(
            RoomMenuItem(
                name = getString(R.string.view_audio_control_button_off),
                icon = R.drawable.ic_room_control_audio_off,
                device = KmeAudioDevice.OFF
            )
        )

        // The selection is read straight from the LiveData value, so a rebuilt list marks the
        // current device even if the selection observer fired earlier.
        val selectedDevice = viewModel.lastSelectedAudioDeviceLiveData.value
        items.find { item -> item.device == selectedDevice }?.isSelected = true
        adapter = RoomMenuAdapter(items)
        adapter.onItemClick = onItemClick
        binding.rvAudio.adapter = adapter
    }

    /**
     * Clears every flag and then marks at most one matching item; if no item has that device, no
     * row shows as selected.
     */
    private val selectedAudioObserver = Observer<KmeAudioDevice> {
        items.forEach { item -> item.isSelected = false }
        items.find { selectItem -> selectItem.device == it }?.isSelected = true
        adapter.notifyDataSetChanged()
    }

    /**
     * Matching uses the localized label strings, so every device shown with the speaker label
     * routes to the speaker. A name that matches no branch does nothing beyond the log call.
     */
    private val onItemClick: (item: RoomMenuItem) -> Unit = {
        logger.logClick(it.name)
        when(it.name) {
            getString(R.string.view_audio_control_button_speaker) -> {
                viewModel.routeToSpeaker()
            }
            getString(R.string.view_audio_control_button_headset) -> {
                viewModel.routeToHeadset()
            }
            getString(R.string.view_audio_control_button_bluetooth) -> {
                viewModel.routeToBluetooth()
            }
            getString(R.string.view_audio_control_button_off) -> {
                viewModel.audioOff()
            }
        }
    }

}
