/*
 * Tracks the local publisher's mic, camera and live states and pushes them as one triple to a
 * single subscribed listener. subscribe stores the listener, sets up or removes player-state
 * tracking based on the room's mute-on-play setting, and registers the message handler at high
 * priority for five room events. The handler updates the three private state fields and usually
 * ends by reporting them. Player playback, fullscreen stage content and mutePublisherMic only
 * change the values sent in a report, never the stored fields, so a later plain report restores
 * the stored mic and camera.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.publisher

import com.zenmezo.kaltura.kmesdk.content.playkit.IKmePlayerStatesCollector
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalStageContentModule
import com.zenmezo.kaltura.kmesdk.util.extensions.toDeviceStateOnMute
import com.zenmezo.kaltura.kmesdk.util.extensions.toNotNull
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmePlayerState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeRoomLayoutType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionKey
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import org.koin.core.inject

class KmePublisherMediaStatesManager : KmeKoinComponent,
    IKmePublisherMediaStatesManager, IKmePlayerStatesCollector.KmePlayerStatesListener {

    /**
     * Only one listener is kept, so a second subscribe replaces the first. Reports made before
     * subscribe are dropped by the safe call in reportMediaStateChanged.
     */
    private var stateListener: IKmePublisherMediaStatesManager.IKmePublisherEvents? = null

    private val roomController: IKmeRoomController by scopedInject()
    private val userController: IKmeUserController by inject()

    /**
     * Read lazily on first use. With no current user info it becomes 0L, and incoming user ids are
     * compared against that value.
     */
    private val publisherId by lazy { userController.currentUserInfo?.userId ?: 0L }
    private val playerStatesCollector: IKmePlayerStatesCollector by scopedInject()
    private val internalStageContentModule: IKmeInternalStageContentModule by scopedInject()

    /**
     * All three start UNLIVE and stay so until a matching message arrives; these stored values are
     * what a default report sends.
     */
    private var publisherMicState = KmeMediaDeviceState.UNLIVE
    private var publisherCamState = KmeMediaDeviceState.UNLIVE
    private var publisherLiveState = KmeMediaDeviceState.UNLIVE

    /**
     * Any branch that returns from inside the inline let or run also leaves onMessageReceived,
     * which skips the report at the end. Branches that fall through always end with that report.
     */
    private val publisherMediaStatesHandler: IKmeMessageListener = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                // Init messages for other users change nothing but still fall through to the final
                // report of the current states.
                KmeMessageEvent.USER_MEDIA_STATE_INIT -> (message as? KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.UserMediaStateInitPayload>)?.payload?.let {
                    if (it.userId == publisherId) {
                        publisherMicState = it.micState.toNotNull()
                        publisherCamState = it.webcamState.toNotNull()
                        publisherLiveState = it.liveMediaState.toNotNull()

                        // Non-moderators in an NR2 webinar are live with disabled devices
                        val isWebinar = roomController.webRTCServer?.roomInfo?.settingsV2
                            ?.kmeRoomModule?.defaultSettings?.kmeRoomLayoutType ==
                                KmeRoomLayoutType.NR2 &&
                                roomController.webRTCServer?.roomInfo?.settingsV2?.general
                            ?.classMode == KmePermissionValue.WEBINAR
                        // Runs before the unlive check below, and because it sets live to LIVE,
                        // that check cannot then force the devices off.
                        if (isWebinar && !userController.isModerator) {
                            publisherMicState = KmeMediaDeviceState.DISABLED_LIVE
                            publisherCamState = KmeMediaDeviceState.DISABLED_LIVE
                            publisherLiveState = KmeMediaDeviceState.LIVE
                        }

                        // When the publisher is unlive, its devices are forced off.
                        if (publisherLiveState == KmeMediaDeviceState.UNLIVE) {
                            publisherMicState = KmeMediaDeviceState.UNLIVE
                            publisherCamState = KmeMediaDeviceState.UNLIVE
                        }

                        // With no stage view, control falls through to the plain report at the end
                        // of the handler.
                        internalStageContentModule.stageView?.let { stageView ->
                            if (stageView.fullscreenContent) {
                                // Fullscreen stage content reports mic and camera as UNLIVE, but
                                // the stored states keep the init values.
                                reportMediaStateChanged(
                                    KmeMediaDeviceState.UNLIVE,
                                    KmeMediaDeviceState.UNLIVE
                                )
                            } else if (roomController.webRTCServer?.roomInfo?.settingsV2?.general
                                    ?.muteOnPlay == KmePermissionValue.ON &&
                                playerStatesCollector.actualState == KmePlayerState.PLAYING
                            ) {
                                // Mute-on-play with media playing replaces only the reported mic;
                                // camera and live keep their stored values.
                                reportMediaStateChanged(KmeMediaDeviceState.UNLIVE)
                            } else {
                                reportMediaStateChanged()
                            }
                            // Inside the inline let, this return leaves onMessageReceived, so the
                            // final report is skipped. With a stage view present, exactly one of
                            // the reports above is made.
                            return
                        }
                    }
                }
                // Moderators return here, so this event brings them no report at all.
                KmeMessageEvent.ALL_PARTICIPANTS_MUTED -> (message as? KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.AllParticipantsMutedPayload>)?.payload?.let {
                    if (userController.isModerator) return
                    when (it.mediaStateType) {
                        // Stored even if this publisher is already unlive; the final report sends
                        // the value as is.
                        KmeMediaStateType.MIC -> publisherMicState = it.stateValue.toNotNull()
                        KmeMediaStateType.WEBCAM -> publisherCamState = it.stateValue.toNotNull()
                        else -> {}
                    }
                }
                KmeMessageEvent.ROOM_SETTINGS_CHANGED -> (message as? KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.RoomSettingsChangedPayload>)?.payload?.let {
                    when (it.changedRoomSetting) {
                        // run is inline, so this return leaves onMessageReceived and a moderator
                        // gets no report. The new mic value is derived from the setting value
                        // together with the current mic state.
                        KmePermissionKey.MUTE_ALL_MICS -> run {
                            if (userController.isModerator) return
                            publisherMicState = it.roomSettingValue
                                .toDeviceStateOnMute(publisherMicState)
                        }
                        KmePermissionKey.MUTE_ALL_CAMS -> run {
                            if (userController.isModerator) return
                            publisherCamState = it.roomSettingValue
                                .toDeviceStateOnMute(publisherCamState)
                        }
                        // Turning the setting off unsubscribes and reports through
                        // listenPlayerStates. Turning it on only subscribes. In both cases the
                        // return skips the final report.
                        KmePermissionKey.MUTE_ON_PLAY -> {
                            listenPlayerStates(it.roomSettingValue == KmePermissionValue.ON)
                            return
                        }
                        else -> return
                    }
                }
                // Both events share one payload type. A message about another user returns with no
                // report, unlike the init case above.
                KmeMessageEvent.PARTICIPANT_MUTED,
                KmeMessageEvent.USER_MEDIA_STATE_CHANGED -> (message as? KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.UserMediaStateChangedPayload>)?.payload?.let {
                    if (it.userId != publisherId) return
                    when (it.mediaStateType) {
                        KmeMediaStateType.MIC -> publisherMicState = it.stateValue.toNotNull()
                        KmeMediaStateType.WEBCAM -> publisherCamState = it.stateValue.toNotNull()
                        KmeMediaStateType.LIVE_MEDIA -> {
                            publisherLiveState = it.stateValue.toNotNull()
                            // When the publisher is unlive, its devices are forced off on KME layout or webinar.
                            if (publisherLiveState == KmeMediaDeviceState.UNLIVE) {
                                // This check differs from the init branch: it uses OR and the KME
                                // layout rather than NR2.
                                val isWebinarClassMode =
                                    roomController.webRTCServer?.roomInfo?.settingsV2
                                    ?.kmeRoomModule?.defaultSettings?.kmeRoomLayoutType ==
                                            KmeRoomLayoutType.KME
                                            || roomController.webRTCServer?.roomInfo?.settingsV2
                                        ?.general?.classMode == KmePermissionValue.WEBINAR

                                // Example: live goes UNLIVE in a KME-layout room, so mic and
                                // camera are stored as UNLIVE. In any other layout outside webinar
                                // mode, both are set to LIVE instead.
                                val hostMediaStates =
                                    if (isWebinarClassMode) KmeMediaDeviceState.UNLIVE
                                    else KmeMediaDeviceState.LIVE
                                publisherMicState = hostMediaStates
                                publisherCamState = hostMediaStates
                            }
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
            // Reached by init, all-muted, mute-all and media-change messages that did not return
            // early, and sends the stored states.
            reportMediaStateChanged()
        }
    }

    /**
     * The listener is set before listenPlayerStates, so when mute-on-play is off, the unsubscribe
     * path at once reports the current states to it, all UNLIVE if no message has come yet.
     */
    override fun subscribe(listener: IKmePublisherMediaStatesManager.IKmePublisherEvents) {
        stateListener = listener

        val muteOnPlay = roomController.webRTCServer?.roomInfo?.settingsV2
            ?.general?.muteOnPlay == KmePermissionValue.ON
        listenPlayerStates(muteOnPlay)

        roomController.listen(
            publisherMediaStatesHandler, *arrayOf(
                KmeMessageEvent.USER_MEDIA_STATE_INIT,
                KmeMessageEvent.ALL_PARTICIPANTS_MUTED,
                KmeMessageEvent.ROOM_SETTINGS_CHANGED,
                KmeMessageEvent.PARTICIPANT_MUTED,
                KmeMessageEvent.USER_MEDIA_STATE_CHANGED
            ), priority = KmeMessagePriority.HIGH
        )
    }

    /**
     * Only the reported mic changes; publisherMicState is kept, so the next default report sends
     * the stored mic again.
     */
    override fun mutePublisherMic(mute: Boolean) {
        reportMediaStateChanged(micState = if (mute) KmeMediaDeviceState.UNLIVE
        else publisherMicState)
    }

    /**
     * Subscribing sends no report. Unsubscribing reports the stored states, which clears any mic
     * override from playback.
     */
    private fun listenPlayerStates(listen: Boolean = true) {
        if (listen) {
            playerStatesCollector.subscribe(this)
        } else {
            playerStatesCollector.unSubscribe(this)
            reportMediaStateChanged()
        }
    }

    /**
     * Only called while subscribed, which means mute-on-play is on. States not listed here cause
     * no report.
     */
    override fun onPlayerStateChange(state: KmePlayerState) {
        when (state) {
            KmePlayerState.STOP, KmePlayerState.PAUSE,
            KmePlayerState.ENDED, KmePlayerState.PAUSED -> handleMicOnMediaContent(false)
            KmePlayerState.PLAYING -> handleMicOnMediaContent(true)
            else -> {
            }
        }
    }

    /**
     * In mute_while_playback feature - local mic should be muted on media playback
     */
    private fun handleMicOnMediaContent(contentPlaying: Boolean) {
        // Example: stored mic LIVE and the player reaches PLAYING, so mic UNLIVE is reported.
        // After PAUSE, LIVE is reported again, with no stored field changed.
        reportMediaStateChanged(
            micState = if (contentPlaying) KmeMediaDeviceState.UNLIVE else publisherMicState
        )
    }

    /**
     * Default arguments are read at call time, so a caller can override one value by name and send
     * the current stored fields for the rest.
     */
    private fun reportMediaStateChanged(
        micState: KmeMediaDeviceState = publisherMicState,
        camState: KmeMediaDeviceState = publisherCamState,
        liveState: KmeMediaDeviceState = publisherLiveState
    ) = stateListener?.onPublisherMediaStateChanged(micState, camState, liveState)
}
