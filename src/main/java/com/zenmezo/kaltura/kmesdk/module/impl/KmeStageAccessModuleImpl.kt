/*
 * Drives the current user's way onto a room's stage: server events become listener callbacks, and
 * raise-hand and media messages go back through the room controller. One message listener handles
 * ROOM_STATE, USER_HAND_RAISED, USER_MEDIA_STATE_CHANGED and active-content events. It updates the
 * shared state (a pending join request, an interlude flag and stored initial device states) and
 * notifies the one registered listener. Room settings are read again from the room controller's
 * server info on every event. In NR2 layout rooms invites are accepted automatically, and the two
 * decline calls do nothing. subscribe must run before any event is handled, and callbacks that
 * arrive while no listener is set are dropped.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeStageAccessModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalParticipantModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalPeerConnectionModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalStageAccessModule
import com.zenmezo.kaltura.kmesdk.util.extensions.toDeviceStateOnMute
import com.zenmezo.kaltura.kmesdk.util.messages.buildChangeMediaStateMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildMediaInitMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildRaiseHandForJoinMessage
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage.SetActiveContentPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomInitModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeRaiseHandReasonType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeRoomLayoutType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeStageTypePermissionValue
import org.koin.core.inject

class KmeStageAccessModuleImpl : KmeController(), IKmeInternalStageAccessModule {

    private val userController: IKmeUserController by inject()
    private val roomController: IKmeRoomController by scopedInject()
    private val internalParticipantModule: IKmeInternalParticipantModule by scopedInject()
    private val internalPeerConnectionModule: IKmeInternalPeerConnectionModule by scopedInject()
    private val internalDataModule: IKmeInternalDataModule by inject()

    private var stateListener: IKmeStageAccessModule.IKmeStageAccessListener? = null
    /**
     * Resolved once, on first access, and never refreshed; if there is no current user info it
     * stays 0, which matches no real sender or target id.
     */
    private val publisherId: Long by lazy { userController.currentUserInfo?.userId ?: 0 }
    /**
     * Set only from the server's USER_HAND_RAISED echo that targets this user, not by
     * requestJoinStage itself, so it reflects what the server has acknowledged.
     */
    private var requestJoinSent = false
    private var isInterludeActive = false
    /**
     * These stay DISABLED_NO_PERMISSIONS until setInitialDevicesStates runs. The automatic NR2
     * acceptance reuses them, so a device without permissions is never reported as DISABLED_LIVE.
     */
    private var initialMicState = KmeMediaDeviceState.DISABLED_NO_PERMISSIONS
    private var initialCamState = KmeMediaDeviceState.DISABLED_NO_PERMISSIONS

    private val stageAccessHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                // The payload cast only gates the callback; the layout check reads the settings
                // from the room controller, not from the payload.
                KmeMessageEvent.ROOM_STATE -> {
                    // The room's stage mode is told once the room is joined
                    invalidateStageAccess()
                    (message as? KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.RoomStatePayload>)?.payload?.let {
                        roomController.webRTCServer?.roomInfo?.settingsV2?.kmeRoomModule?.defaultSettings?.let {
                            if (it.kmeRoomLayoutType == KmeRoomLayoutType.NR2) {
                                stateListener?.onReadyToJoinStage()
                            }
                        }
                    }
                }
                KmeMessageEvent.USER_HAND_RAISED -> {
                    (message as? KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.UserRaiseHandPayload>)?.payload?.let {
                        val userId = it.userId
                        val targetUserId = it.targetUserId
                        val isRaised = it.isRaise ?: false
                        // This return leaves onMessageReceived entirely, so only ask-to-join hands
                        // are processed.
                        if (it.raiseType != KmeRaiseHandReasonType.ASK_TO_JOIN) return
                        if (targetUserId != null) {
                            // Hand events about other participants are ignored; only requests that
                            // target the current user change requestJoinSent.
                            if (publisherId == targetUserId) {
                                requestJoinSent = isRaised
                                if (isRaised) {
                                    stateListener?.onJoinStageRequest()
                                } else {
                                    // The flag is true when someone other than the current user
                                    // lowered the hand. For example, publisherId 5 and userId 9
                                    // gives true, while a self-lowered hand (userId 5) gives
                                    // false.
                                    stateListener?.onJoinStageCanceled(publisherId != userId)
                                }
                            }
                        }
                    }
                }
                KmeMessageEvent.USER_MEDIA_STATE_CHANGED -> {
                    (message as? KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.UserMediaStateChangedPayload>)?.payload?.let {
                        // Events with no userId, or about another user, end the handler here.
                        val userId = it.userId ?: return
                        if (userId != publisherId) return

                        val currentRoomSettings = roomController.webRTCServer?.roomInfo?.settingsV2?.kmeRoomModule?.defaultSettings
                        val mediaStateType = it.mediaStateType
                        val stateValue = it.stateValue
                        // In NR2 rooms an invite (LIVE_INIT) is accepted at once unless the class
                        // mode is WEBINAR. Example: with a stored mic of LIVE and a cam of
                        // DISABLED_NO_PERMISSIONS, acceptInvite gets DISABLED_LIVE for the mic,
                        // DISABLED_NO_PERMISSIONS for the cam, and the front camera.
                        if (currentRoomSettings?.kmeRoomLayoutType == KmeRoomLayoutType.NR2) {
                            if (mediaStateType == KmeMediaStateType.LIVE_MEDIA) {
                                if (stateValue == KmeMediaDeviceState.LIVE_INIT) {
                                    val general =
                                        roomController.webRTCServer?.roomInfo?.settingsV2?.general

                                    if (general?.classMode != KmePermissionValue.WEBINAR) acceptInvite(
                                        if (initialMicState == KmeMediaDeviceState.DISABLED_NO_PERMISSIONS) initialMicState
                                        else KmeMediaDeviceState.DISABLED_LIVE,
                                        if (initialCamState == KmeMediaDeviceState.DISABLED_NO_PERMISSIONS) initialCamState
                                        else KmeMediaDeviceState.DISABLED_LIVE,
                                        true
                                    )
                                }
                            }
                            // Ends NR2 handling so the stage-access branch below never runs for
                            // NR2 rooms.
                            return
                        }

                        // Missing settings are treated as a closed stage.
                        val accessMode = currentRoomSettings?.stageAccessMode
                            ?: KmeStageTypePermissionValue.CLOSED_STAGE
                        when (accessMode) {
                            KmeStageTypePermissionValue.NR2 -> {}
                            KmeStageTypePermissionValue.OPEN_STAGE,
                            KmeStageTypePermissionValue.ASK_TO_JOIN_STAGE,
                            KmeStageTypePermissionValue.CLOSED_STAGE -> {
                                if (mediaStateType == KmeMediaStateType.LIVE_MEDIA) {
                                    when (stateValue) {
                                        KmeMediaDeviceState.LIVE_INIT -> {
                                            stateListener?.onInviteReceived()
                                        }
                                        KmeMediaDeviceState.UNLIVE -> {
                                            stateListener?.onInviteCanceled()
                                        }
                                        else -> {}
                                    }
                                    // An invite or its cancellation replaces any pending
                                    // ask-to-join request, so that request is withdrawn.
                                    if (requestJoinSent) {
                                        declineJoinStage()
                                    }
                                    // Runs for every LIVE_MEDIA change of the current user,
                                    // whatever the state value, including values other than
                                    // LIVE_INIT and UNLIVE.
                                    internalParticipantModule.raiseHand(false)
                                }
                            }
                        }
                    }
                }
                KmeMessageEvent.INIT_ACTIVE_CONTENT,
                KmeMessageEvent.SET_ACTIVE_CONTENT -> {
                    // While an interlude is the active content, devices join the stage unlive
                    val payload = (message as? KmeActiveContentModuleMessage<SetActiveContentPayload>)?.payload
                    // Any other content type, or a payload that fails the cast, clears the flag.
                    isInterludeActive = payload?.contentType == KmeContentType.KALTURA_INTERLUDE
                }
                else -> {}
            }
        }
    }

    /**
     * NR2 rooms always report NR2, even while publishing. Other rooms report nothing while the
     * peer connection is publishing, and fall back to CLOSED_STAGE when no mode is configured.
     */
    override fun invalidateStageAccess() {
        val defaultSettings = roomController.webRTCServer?.roomInfo?.settingsV2?.kmeRoomModule?.defaultSettings
        if (defaultSettings?.kmeRoomLayoutType == KmeRoomLayoutType.NR2) {
            stateListener?.onStageAccessMode(KmeStageTypePermissionValue.NR2)
            return
        }
        if (roomController.peerConnectionModule.isPublishing()) return
        stateListener?.onStageAccessMode(defaultSettings?.stageAccessMode ?: KmeStageTypePermissionValue.CLOSED_STAGE)
    }

    override fun onStageJoined() {
        stateListener?.onStageJoined()
    }

    /**
     * Registers the handler with the room controller for the five events above; without this call
     * none of the handlers run.
     */
    override fun subscribe() {
        roomController.listen(
                stageAccessHandler, *arrayOf(
                KmeMessageEvent.ROOM_STATE,
                KmeMessageEvent.USER_HAND_RAISED,
                KmeMessageEvent.USER_MEDIA_STATE_CHANGED,
                KmeMessageEvent.INIT_ACTIVE_CONTENT,
                KmeMessageEvent.SET_ACTIVE_CONTENT,
        ))
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    override fun setStageAccessListener(stateListener: IKmeStageAccessModule.IKmeStageAccessListener) {
        this.stateListener = stateListener
    }

    /**
     * Sends a raised hand, with the current user as both sender and target, only in
     * ASK_TO_JOIN_STAGE mode. Missing settings or any other mode send nothing.
     */
    override fun requestJoinStage() {
        roomController.webRTCServer?.roomInfo?.settingsV2?.kmeRoomModule?.defaultSettings?.let {
            if (it.stageAccessMode == KmeStageTypePermissionValue.ASK_TO_JOIN_STAGE) {
                roomController.send(buildRaiseHandForJoinMessage(
                        roomId = internalDataModule.activeRoomId,
                        companyId = internalDataModule.companyId,
                        userId = publisherId,
                        targetUserId = publisherId,
                        raised = true))
            }
        }
    }

    /**
     * Skipped only when the layout is known to be NR2. If the settings are missing, the
     * lowered-hand message is still sent.
     */
    override fun declineJoinStage() {
        roomController.webRTCServer?.roomInfo?.settingsV2?.kmeRoomModule?.defaultSettings?.let {
            if (it.kmeRoomLayoutType == KmeRoomLayoutType.NR2) {
                return
            }
        }
        roomController.send(
                buildRaiseHandForJoinMessage(
                        roomId = internalDataModule.activeRoomId,
                        companyId = internalDataModule.companyId,
                        userId = publisherId,
                        targetUserId = publisherId,
                        raised = false))
    }

    /**
     * Stores the chosen states for a later automatic NR2 acceptance, then sends the media init
     * right away.
     */
    override fun setInitialDevicesStates(
            micState: KmeMediaDeviceState,
            camState: KmeMediaDeviceState,
            frontCamEnabled: Boolean
    ) {
        this.initialMicState = micState
        this.initialCamState = camState
        acceptInvite(micState, camState, frontCamEnabled)
    }

    /**
     * Overrides are applied in order, and the no-permission rule runs last so it always wins. For
     * a non-moderator under HARD mute, the states come from toDeviceStateOnMute. A WEBINAR class
     * in an NR2 room forces both devices to DISABLED_LIVE and the media to UNLIVE. An active
     * interlude then sets both devices to UNLIVE, for moderators too. Example: a mic of
     * DISABLED_NO_PERMISSIONS during an interlude is still sent as DISABLED_NO_PERMISSIONS.
     */
    private fun acceptInvite(
            initialMicState: KmeMediaDeviceState,
            initialCamState: KmeMediaDeviceState,
            isFrontCamera: Boolean
    ) {
        val roomSettings = roomController.webRTCServer?.roomInfo?.settingsV2?.kmeRoomModule?.defaultSettings
        val dashboardSettings = roomController.webRTCServer?.roomInfo?.settingsV2?.general
        internalPeerConnectionModule.setFrontCamEnabled(isFrontCamera)
        val currentRoomId = roomController.roomModule.currentRoomId
        val mainRoomId = roomController.roomModule.mainRoomId
        // Any current room that differs from the main room counts as backstage, so the init
        // message is sent with isLive false there.
        val isBackstage = currentRoomId != mainRoomId

        var mediaState = KmeMediaDeviceState.LIVE_INIT
        var micState: KmeMediaDeviceState = initialMicState
        var camState: KmeMediaDeviceState = initialCamState
        if (!userController.isModerator) {
            dashboardSettings?.let {
                if (it.muteMode == KmePermissionValue.HARD) {
                    val muteAllMics = it.muteAllMics
                    val muteAllCams = it.muteAllCams
                    micState = muteAllMics.toDeviceStateOnMute(initialMicState)
                    camState = muteAllCams.toDeviceStateOnMute(initialCamState)
                }
            }

            val isWebinarStageAccess = dashboardSettings?.let {
                it.classMode == KmePermissionValue.WEBINAR
            } ?: false
            val isRoomNR2 = roomSettings?.let {
                it.kmeRoomLayoutType == KmeRoomLayoutType.NR2
            } ?: false
            if (isWebinarStageAccess && isRoomNR2) {
                micState = KmeMediaDeviceState.DISABLED_LIVE
                camState = KmeMediaDeviceState.DISABLED_LIVE
                mediaState = KmeMediaDeviceState.UNLIVE
            }
        }
        if (isInterludeActive) {
            micState = KmeMediaDeviceState.UNLIVE
            camState = KmeMediaDeviceState.UNLIVE
        }

        // Devices without permissions keep their initial state
        if (initialMicState == KmeMediaDeviceState.DISABLED_NO_PERMISSIONS) {
            micState = initialMicState
        }
        if (initialCamState == KmeMediaDeviceState.DISABLED_NO_PERMISSIONS) {
            camState = initialCamState
        }

        roomController.send(
                buildMediaInitMessage(
                roomId = internalDataModule.activeRoomId,
                companyId = internalDataModule.companyId,
                userId = publisherId,
                mediaStateType = mediaState,
                micState = micState,
                camState = camState,
                isLive = !isBackstage))
    }

    /**
     * Does nothing only for a known NR2 layout. Otherwise it reports the current user's live media
     * as UNLIVE, even when the settings are missing.
     */
    override fun declineInvite() {
        roomController.webRTCServer?.roomInfo?.settingsV2?.kmeRoomModule?.defaultSettings?.let {
            if (it.kmeRoomLayoutType == KmeRoomLayoutType.NR2) {
                return
            }
        }
        roomController.send(
                buildChangeMediaStateMessage(
                roomId = internalDataModule.activeRoomId,
                companyId = internalDataModule.companyId,
                userId = publisherId,
                mediaStateType = KmeMediaStateType.LIVE_MEDIA,
                mediaStateValue = KmeMediaDeviceState.UNLIVE
        ))
    }
}
