package com.zenmezo.kaltura.kmeapplication.view.activity.room

import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.adapter.BreakoutRoomsAdapter
import com.zenmezo.kaltura.kmeapplication.view.dialog.CountdownDialog
import com.zenmezo.kaltura.kmeapplication.view.dialog.ScrollableContentDialog
import com.zenmezo.kaltura.kmeapplication.view.widget.BreakoutControlBarView.CalledHostState
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import org.koin.android.ext.android.inject

/**
 * The room screen's breakout rooms. While they run, the breakout bar shows the room the user is in
 * and its time left; in a breakout room it calls the host or cancels the call, and where the user
 * may choose a room, the room's name opens the rooms list. A move the room asks for is counted
 * down first (one the user chose is not), then made on the breakout socket or back to the main
 * room. Leaving the main room saves its media state, which the main room gets back on return.
 */
internal class RoomActivityBreakoutHandler(
    private val activity: RoomActivity
) : CountdownDialog.CountdownListener {

    private val kmeSdk: KME by activity.inject()
    private val viewModel
        get() = activity.viewModel

    /**
     * True while the screen is in the main room, also between the move asked for and made
     */
    val inMainRoom: Boolean
        get() = kmeSdk.roomController.roomModule.let { it.currentRoomId == it.mainRoomId }

    fun setup() = with(viewModel) {
        // A countdown restored with the screen has lost its listener.
        (activity.supportFragmentManager.findFragmentByTag(CountdownDialog.TAG) as? CountdownDialog)
            ?.setListener(this@RoomActivityBreakoutHandler)
        activity.binding.breakoutControlView.setRoomClickListener { showRooms() }
        activity.binding.breakoutControlView.setCallHostClickListener { callToBorInstructor() }
        borStartedLiveData.observe(activity) { start ->
            val (roomId, alias, selfAssigned) = start ?: return@observe
            if (selfAssigned) onCountdownFinished(roomId, alias) else showCountdown(roomId, alias, toMain = false)
        }
        // No room to go to when the user is in the main room already.
        borStoppedLiveData.observe(activity) { stop ->
            val roomId = stop?.first
            if (roomId != null) showCountdown(roomId, stop.second.orEmpty(), toMain = true) else updateBar()
        }
        breakoutSaveMediaStateLiveData.observe(activity) { if (inMainRoom) saveMainRoomState() }
        borStateChangedLiveData.observe(activity) { updateBar() }
        borCalledHostStateLiveData.observe(activity) { updateBar() }
        roomJoinedLiveData.observe(activity) { updateBar() }
        // Whether the user may choose a room follows the room's setting too
        activity.roomSettingsViewModel.selfAssignStateLiveData.observe(activity) { updateBar() }
        updateBar()
    }

    override fun onCountdownFinished(roomId: Long, roomAlias: String) {
        if (roomId == viewModel.getMainRoomId()) {
            viewModel.connect(activity.companyId, roomId, roomAlias)
        } else {
            viewModel.connectToBreakout(activity.companyId, roomId, roomAlias)
        }
        updateBar()
    }

    private fun showCountdown(roomId: Long, alias: String, toMain: Boolean) {
        val fragments = activity.supportFragmentManager
        (fragments.findFragmentByTag(CountdownDialog.TAG) as? CountdownDialog)?.dismissAllowingStateLoss()
        CountdownDialog.newInstance(roomId, alias, toMain)
            .apply { setListener(this@RoomActivityBreakoutHandler) }
            .show(fragments, CountdownDialog.TAG)
    }

    /**
     * The rooms and the main room; choosing one the user is not in moves the user there.
     */
    private fun showRooms() {
        val dialog = ScrollableContentDialog.newInstance()
        dialog.title = activity.getString(R.string.room_breakout_rooms)
        dialog.adapter = BreakoutRoomsAdapter(viewModel.getCurrentUserId(), viewModel.isModerator()).apply {
            submitList(viewModel.mappedBreakoutRooms)
            onItemClick = { room ->
                room.id?.let { viewModel.assignSelfToBor(it) }
                dialog.dismissAllowingStateLoss()
            }
        }
        dialog.show(activity.supportFragmentManager, ScrollableContentDialog.TAG)
    }

    /**
     * The bar shows the room the screen is in: a breakout room, or the main room while the user
     * is there or on the way.
     */
    private fun updateBar() = with(activity.binding.breakoutControlView) {
        val isActive = viewModel.isBreakoutRoomActive()
        setVisibility(isActive)
        if (!isActive) return@with
        val room = if (inMainRoom) null else viewModel.getBorRoomById(kmeSdk.roomController.roomModule.currentRoomId)
        setBreakoutRoomName(room?.name ?: activity.getString(R.string.view_breakout_text_main_room))
        val state = viewModel.getBreakoutState()
        setTimer(state?.startTime, state?.endTime)
        setRoomClickEnabled(viewModel.isSelfAssignToBreakoutRooms())
        showCallHostButton(room != null)
        setCalledHostState(
            when (viewModel.getAssignedBorRaiseHandUserId()) {
                null -> CalledHostState.NOT_CALLED
                viewModel.getCurrentUserId() -> CalledHostState.CALLED_BY_SELF
                else -> CalledHostState.CALLED_BY_USER
            }
        )
        showNotificationsButton(false)
    }

    /**
     * Kept in the screen's intent, where the main room's restore reads it.
     */
    private fun saveMainRoomState() {
        val peers = activity.peerConnectionViewModel
        activity.savePublisherState(
            calledFromMainRoom = true,
            previewAccepted = activity.previewSettingsAccepted,
            liveEnabled = if (peers.liveEnabledLiveData.value == true) KmeMediaDeviceState.LIVE else KmeMediaDeviceState.DISABLED_LIVE,
            micState = peers.micStateLiveData.value ?: KmeMediaDeviceState.DISABLED_LIVE,
            camState = peers.camStateLiveData.value ?: KmeMediaDeviceState.DISABLED_LIVE,
            frontCamera = peers.frontCameraActiveLiveData.value ?: false,
            handRaised = viewModel.handRaisedLiveData.value ?: false,
            audioDevice = activity.audioControlViewModel.lastSelectedAudioDeviceLiveData.value ?: KmeAudioDevice.EARPIECE
        )
    }
}
