/*
 * A full-screen dialog that previews camera and microphone before the user publishes into a room,
 * then reports the chosen mic state, camera state and camera-switch flag to a listener, or reports
 * a cancellation. onViewCreated reads the camera and audio permissions to decide which toggles are
 * enabled, wires every button and then builds the audio-route sheet. The preview is created
 * through the view model on view creation and stopped in onDestroyView. While the mic toggle is
 * selected, a coroutine polls the amplitude meter every 100 ms; it is started on resume and on
 * mic-on, and stopped on mic-off, pause and view destruction. The listener lives in a plain field
 * set through setListener, so it is not kept in the saved state.
 */
package com.zenmezo.kaltura.kmeapplication.view.dialog

import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.setPadding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.DialogPublishSetupBinding
import com.zenmezo.kaltura.kmeapplication.util.RightSheetBehavior
import com.zenmezo.kaltura.kmeapplication.util.SoundAmplitudeMeter
import com.zenmezo.kaltura.kmeapplication.util.extensions.hasPermission
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.viewmodel.AudioControlViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.PublishSetupViewModel
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeRoomLayoutType
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.invisible
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PublishSetupDialog : DialogFragment() {

    private val logger: IAppEventsLogger by inject()
    private val kmeSdk: KME by inject()
    private val peerConnectionViewModel: PublishSetupViewModel by viewModel()
    private val audioControlViewModel: AudioControlViewModel by sharedViewModel()

    /**
     * Comes from the arguments written by newInstance and falls back to false when the fragment
     * has no arguments.
     */
    private val isInvite: Boolean by lazy {
        arguments?.getBoolean(ARG_IS_INVITE) ?: false
    }

    private lateinit var binding: DialogPublishSetupBinding
    /**
     * Typed as the shared CoordinatorLayout behavior because it holds either a BottomSheetBehavior
     * or a RightSheetBehavior, depending on the layout. It is assigned in setupAudioSheetLayout,
     * which runs at the end of onViewCreated.
     */
    private lateinit var audioSheetBehavior: CoordinatorLayout.Behavior<ViewGroup>

    /**
     * A non-null value means measurement is running, and startMeasure uses this as its guard.
     */
    private var measureJob: Job? = null
    private var amplitudeMeter: SoundAmplitudeMeter? = null

    companion object {
        const val TAG = "PublishSetupDialog"
        const val ARG_IS_INVITE = "INITIATED_BY_ADMIN"

        @JvmStatic
        fun newInstance(isInvite: Boolean = false): PublishSetupDialog {
            return PublishSetupDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_INVITE, isInvite)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Clears the window background so only the inflated layout is drawn behind the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullscreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogPublishSetupBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.logEvent("EVENT_OPEN_SCREEN", TAG)

        amplitudeMeter = SoundAmplitudeMeter(view.context)
        peerConnectionViewModel.createPreview(binding.preview)

        val hasCamPermission = view.context.hasPermission(Manifest.permission.CAMERA)
        val hasMicPermission = view.context.hasPermission(Manifest.permission.RECORD_AUDIO)

        val titleResId =
            if (isInvite) R.string.view_room_preview_text_title_invite_stage else R.string.view_room_preview_text_title_open_stage
        binding.tvTitle.setText(titleResId)

        // All three toggles start selected (on). Their enabled state follows the permissions, so a
        // denied permission leaves a button selected but disabled, and the join handler checks
        // isEnabled first for that reason.
        binding.btnToggleMicro.isSelected = true
        binding.btnToggleCamera.isSelected = true
        binding.btnSwitchCamera.isSelected = true
        binding.btnToggleMicro.isEnabled = hasMicPermission
        binding.btnToggleCamera.isEnabled = hasCamPermission
        binding.btnSwitchCamera.isEnabled = hasCamPermission

        // Without camera permission the preview is hidden and the no-permission text is shown.
        // Otherwise the turned-off text is set up front, so the camera toggle only has to switch
        // visibility later.
        if (!hasCamPermission) {
            binding.tvCameraTurnedOff.visible()
            binding.preview.invisible()
            binding.tvCameraTurnedOff.text =
                this.getString(R.string.view_room_preview_text_camera_no_permission)
        } else {
            binding.tvCameraTurnedOff.text =
                this.getString(R.string.view_room_preview_text_camera_turned_off)
        }

        val declineButtonTextResId = if (isInvite) {
            R.string.view_room_preview_button_decline_invite
        } else {
            R.string.view_room_preview_button_cancel_join_room
        }
        binding.btnCancelJoin.setText(declineButtonTextResId)

        binding.btnCancelJoin.setOnClickListener {
            logger.logClick("PublishSetupDialog ${getString(declineButtonTextResId)}")
            // cancel() rather than dismiss() is used so that onCancel runs and the listener is
            // told about the cancellation.
            dialog?.cancel()
        }

        binding.btnAudio.setOnClickListener {
            logger.logClick("PublishSetupDialog btnAudio")
            showSheet(audioSheetBehavior, true)
        }

        binding.btnToggleMicro.setOnClickListener {
            logger.logClick("PublishSetupDialog btnToggleMicro")
            // The selection is flipped first, so the branch below and the analytics event both see
            // the new state.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                binding.amplitudeView.visible()
                startMeasure()
            } else {
                binding.amplitudeView.gone()
                stopMeasure()
            }

            val analyticsEvent =
                if (it.isSelected) KmeAnalyticsEvent.EntrancePopupMicOn else KmeAnalyticsEvent.EntrancePopupMicOff
            kmeSdk.tracker.trackEvent(
                analyticsEvent
            )
        }

        binding.btnToggleCamera.setOnClickListener {
            logger.logClick("PublishSetupDialog btnToggleCamera")
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                binding.tvCameraTurnedOff.gone()
                binding.preview.visible()
            } else {
                binding.tvCameraTurnedOff.visible()
                // invisible rather than gone keeps the preview's layout space while the camera is
                // off.
                binding.preview.invisible()
            }
            val analyticsEvent =
                if (it.isSelected) KmeAnalyticsEvent.EntrancePopupCamOn else KmeAnalyticsEvent.EntrancePopupCamOff
            kmeSdk.tracker.trackEvent(
                analyticsEvent
            )

            // Forwards the new selection, so the preview turns off and on together with the
            // visible state.
            peerConnectionViewModel.enablePreview(it.isSelected)
        }

        binding.btnSwitchCamera.setOnClickListener {
            logger.logClick("PublishSetupDialog btnSwitchCamera")
            // The selection flips on each switch and is reported later as frontCamEnabled. Because
            // it starts selected, an even number of switches reports true.
            it.isSelected = !it.isSelected
            kmeSdk.tracker.trackEvent(
                KmeAnalyticsEvent.EntrancePopupSwitchCam
            )
            peerConnectionViewModel.switchCamera()
        }

        binding.btnJoinRoom.setTimeBlockedClick {
            logger.logClick("PublishSetupDialog btnJoinRoom")
            if (isInvite) {
                kmeSdk.tracker.trackEvent(KmeAnalyticsEvent.EntrancePopupUserAcceptInvite)
            } else {
                kmeSdk.tracker.trackEvent(KmeAnalyticsEvent.EntrancePopupJoinRoom)
            }
            // Each device state is picked by permission first, then by selection. For example,
            // with mic permission granted and the mic toggled off, the button is enabled but not
            // selected, which gives DISABLED_LIVE. A camera without permission gives
            // DISABLED_NO_PERMISSIONS whatever its selection.
            listener?.onPublishSettingsAccepted(
                when {
                    !binding.btnToggleMicro.isEnabled -> KmeMediaDeviceState.DISABLED_NO_PERMISSIONS
                    binding.btnToggleMicro.isSelected -> KmeMediaDeviceState.LIVE
                    else -> KmeMediaDeviceState.DISABLED_LIVE
                },
                when {
                    !binding.btnToggleCamera.isEnabled -> KmeMediaDeviceState.DISABLED_NO_PERMISSIONS
                    binding.btnToggleCamera.isSelected -> KmeMediaDeviceState.LIVE
                    else -> KmeMediaDeviceState.DISABLED_LIVE
                },
                binding.btnSwitchCamera.isSelected
            )

            // dismiss() rather than cancel() means onCancel does not run, so an accepted dialog
            // never also reports a cancellation.
            dismiss()
        }

        setupAudioSheetLayout()
    }

    private fun setupAudioSheetLayout() {
        // This callback keeps the audio button's selected state in step with the sheet.
        val bsc = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The audio button counts as selected only while the sheet is expanded,
                // half-expanded, dragging or settling. Every other state clears it.
                binding.btnAudio.isSelected = when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> true
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> true
                    BottomSheetBehavior.STATE_DRAGGING,
                    BottomSheetBehavior.STATE_SETTLING,
                    -> true

                    else -> false
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        }
        binding.audioSheet.audioBottomSheetContainer.setPadding(0)

        // The behavior type is chosen by what the layout declares on the container. If its
        // CoordinatorLayout params carry a BottomSheetBehavior, that one is used; otherwise the
        // container is wrapped in a RightSheetBehavior. Both register the same callback, and the
        // result is cast to the shared type so that showSheet can dispatch on it.
        audioSheetBehavior = if ((binding.audioSheet.audioBottomSheetContainer.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is BottomSheetBehavior<*>) {
            BottomSheetBehavior.from(binding.audioSheet.audioBottomSheetContainer).apply {
                addBottomSheetCallback(bsc)
            }
        } else {
            RightSheetBehavior.from(binding.audioSheet.audioBottomSheetContainer).apply {
                addBottomSheetCallback(bsc)
            }
        } as CoordinatorLayout.Behavior<ViewGroup>

        // Observing with viewLifecycleOwner ties delivery to the view, so no updates arrive after
        // onDestroyView.
        audioControlViewModel.audioRouteSelectedLiveData.observe(viewLifecycleOwner, audioRouteSelectedObserver)
    }

    /**
     * Created when the fragment is constructed, but it only reads audioSheetBehavior when a value
     * is delivered, which happens after the sheet is set up. For example, BLUETOOTH closes the
     * sheet, shows the phone icon and tracks SpeakerOff.
     */
    private val audioRouteSelectedObserver =
        Observer<KmeAudioDevice> { audioType ->
            showSheet(audioSheetBehavior, false)
            binding.btnAudio.setImageResource(
                when (audioType) {
                    KmeAudioDevice.WIRED_HEADSET, KmeAudioDevice.BLUETOOTH -> R.drawable.ic_room_control_audio_phone
                    KmeAudioDevice.SPEAKER_PHONE -> R.drawable.ic_room_control_audio_speaker
                    else -> R.drawable.ic_room_control_audio_off
                },
            )
            val event =
                if (audioType == KmeAudioDevice.SPEAKER_PHONE) KmeAnalyticsEvent.EntrancePopupSpeakerOn
                else KmeAnalyticsEvent.EntrancePopupSpeakerOff
            kmeSdk.tracker.trackEvent(event)
        }

    /**
     * A bottom sheet opens half-expanded and a right sheet opens fully expanded. Both collapse
     * when hiding, and any other behavior type is left unchanged.
     */
    private fun showSheet(sheet: CoordinatorLayout.Behavior<ViewGroup>, show: Boolean) {
        when (sheet) {
            is BottomSheetBehavior<*> -> {
                sheet.state = if (show) {
                    BottomSheetBehavior.STATE_HALF_EXPANDED
                } else {
                    BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            is RightSheetBehavior -> {
                sheet.state = if (show) {
                    BottomSheetBehavior.STATE_EXPANDED
                } else {
                    BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        logger.logEvent(TAG, "PublishSetupDialog onCancel")

        // This is true only when the room's default layout type is NR2; a null anywhere in the
        // chain makes it false. The value is passed to the listener as leftSession.
        val enableOpenStageFlow =
            kmeSdk.roomController.webRTCServer?.roomInfo?.settingsV2?.kmeRoomModule?.defaultSettings?.kmeRoomLayoutType == KmeRoomLayoutType.NR2
        if (enableOpenStageFlow) {
            kmeSdk.tracker.trackEvent(KmeAnalyticsEvent.EntrancePopupCancelJoinRoom)
        }
        listener?.onPublishSettingsCanceled(isInvite, enableOpenStageFlow)
    }

    private fun startMeasure() {
        // Both the mic toggle and onResume call this, and the guard stops a second polling job
        // from starting.
        if (measureJob != null) {
            return
        }
        logger.logEvent(TAG, "PublishSetupDialog startMeasure")
        amplitudeMeter?.start()
        // The scope is not tied to the fragment's lifecycle, so the job runs until stopMeasure
        // cancels it. Each pass switches to Main to read the meter and update the view, then waits
        // 100 ms.
        measureJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                withContext(Dispatchers.Main) {
                    amplitudeMeter?.let {
                        // Clamp to 18000 and scale to a percentage
                        var amplitude = it.amplitude
                        amplitude = if (amplitude > 18000) 18000 else amplitude
                        // Integer scaling: 9000 becomes 50, a reading of 25000 is clamped to 18000
                        // and becomes 100, and 179 becomes 0.
                        amplitude = amplitude * 100 / 18000
                        binding.amplitudeView.setValue(amplitude)
                    }
                }
                delay(100)
            }
        }
    }

    private fun stopMeasure() {
        // It acts only on a running job; afterwards the reference is cleared, so a later
        // startMeasure can start a new one.
        if (measureJob?.isActive == true) {
            logger.logEvent(TAG, "stopMeasure")
            measureJob?.cancel()
            measureJob = null
            amplitudeMeter?.stop()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes the dialog. dismissAllowingStateLoss lets the dismissal go
        // ahead even after the state has been saved.
        dismissAllowingStateLoss()
        stopMeasure()
    }

    override fun onResume() {
        super.onResume()
        // Measurement restarts only when the mic is both switched on and permitted, the same
        // condition under which the toggle could have started it.
        if (binding.btnToggleMicro.isSelected && binding.btnToggleMicro.isEnabled) {
            startMeasure()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logger.logEvent(TAG, "onDestroyView")
        stopMeasure()
        // Releases the preview created in onViewCreated.
        peerConnectionViewModel.stopPreview()
    }

    /**
     * While this is null, accept and cancel results are dropped, because both calls use a safe
     * call.
     */
    private var listener: PublishSetupListener? = null
    fun setListener(listener: PublishSetupListener) {
        this.listener = listener
    }

    interface PublishSetupListener {
        /**
         * Each state is LIVE, DISABLED_LIVE or DISABLED_NO_PERMISSIONS, as derived in the join
         * handler.
         */
        fun onPublishSettingsAccepted(
            micState: KmeMediaDeviceState,
            camState: KmeMediaDeviceState,
            frontCamEnabled: Boolean,
        )

        /**
         * initiatedByAdmin receives isInvite, and leftSession receives the NR2 layout check from
         * onCancel.
         */
        fun onPublishSettingsCanceled(initiatedByAdmin: Boolean, leftSession: Boolean)
    }
}
