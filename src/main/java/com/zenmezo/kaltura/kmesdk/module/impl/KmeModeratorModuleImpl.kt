/*
 * Carries out moderator actions in a meeting room: muting devices, toggling live state, lowering
 * hands, removing participants, assigning moderator and presenter roles, and changing room or
 * per-user settings. Every public action first checks userController.isModerator and returns
 * without doing anything for non-moderators. Each action takes one of three paths: a direct media
 * command through the room's streaming messaging, a message built by a helper and sent through
 * roomController, or a REST call through settingsApiService launched on a main-dispatcher
 * coroutine and wrapped in safeApiCall. Room and company ids are read from internalDataModule at
 * call time, so they follow whichever room is active then.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeModeratorModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeChangeRoomSettingsResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeDefaultSettings
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeSettingsV2
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeSettingsApiService
import com.zenmezo.kaltura.kmesdk.util.messages.buildAllHandsDownMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildMuteAllParticipantsMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildRaiseHandMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildRemoveParticipantMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildSetModeratorMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildSetPresenterMessage
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.IKmeStreamingMessaging
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionKey
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.inject

import java.util.Locale

internal class KmeModeratorModuleImpl : KmeController(), IKmeModeratorModule {
    private val roomController by scopedInject<IKmeRoomController>()
    private val userController by inject<IKmeUserController>()
    internal val internalDataModule by inject<IKmeInternalDataModule>()

    /**
     * Read from roomController on first use and kept afterwards, so later actions reuse that same
     * messaging instance.
     */
    private val streamingMessaging by lazy { roomController.streamingMessaging }
    internal val settingsApiService by inject<KmeSettingsApiService>()
    /**
     * Every REST call here is launched in this scope on the main dispatcher.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Resolved once, on first access; if no current user info exists at that moment the id stays 0
     * for the life of this instance, even if a user appears later.
     */
    private val publisherId: Long by lazy {
        userController.currentUserInfo?.userId ?: 0L
    }

    override fun muteCamera(userId: Long, state: KmeMediaDeviceState) {
        muteDevice(userId, KmeMediaStateType.WEBCAM, state)
    }

    override fun muteMicro(userId: Long, state: KmeMediaDeviceState) {
        muteDevice(userId, KmeMediaStateType.MIC, state)
    }

    /**
     * Shared by muteCamera and muteMicro, which differ only in the device type; the requested
     * state for a single user goes straight to streaming messaging, not to a room setting.
     */
    private fun muteDevice(userId: Long, device: KmeMediaStateType, state: KmeMediaDeviceState) {
        if (!userController.isModerator) return

        streamingMessaging.moderatorChangeMediaState(userId, device, state)
    }

    override fun muteAllCameras(isMute: Boolean) {
        muteAllDevices(
            KmePermissionKey.MUTE_ALL_CAMS,
            if (isMute) KmePermissionValue.ON else KmePermissionValue.OFF,
            KmeMediaStateType.WEBCAM
        )
    }

    override fun muteAllMicros(isMute: Boolean) {
        muteAllDevices(
            KmePermissionKey.MUTE_ALL_MICS,
            if (isMute) KmePermissionValue.ON else KmePermissionValue.OFF,
            KmeMediaStateType.MIC
        )
    }

    /**
     * In hard mode only the key and value are used; in standard mode only the device is used. Any
     * other mode, including null when the room info or its settings are missing, does nothing. For
     * example, muteAllMicros(true) in HARD mode becomes setRoomSettings(GENERAL, MUTE_ALL_MICS,
     * ON), while in STANDARD mode it sends a mute-all message for MIC.
     */
    private fun muteAllDevices(
        permissionKey: KmePermissionKey?,
        permissionValue: KmePermissionValue?,
        device: KmeMediaStateType?) {
        if (!userController.isModerator) return

        // Hard mute mode changes the room setting, standard mode sends a mute request to participants
        val muteMode = roomController.webRTCServer?.roomInfo?.settingsV2?.general?.muteMode
        when (muteMode) {
            KmePermissionValue.HARD -> {
                if (permissionKey != null && permissionValue != null) {
                    setRoomSettings(KmePermissionModule.GENERAL, permissionKey, permissionValue)
                }
            }
            KmePermissionValue.STANDARD -> {
                if (device != null) {
                    // The moderator's own publisherId goes into the message along with the room,
                    // company and device type.
                    roomController.send(
                            buildMuteAllParticipantsMessage(
                            publisherId,
                            internalDataModule.activeRoomId,
                            internalDataModule.companyId,
                            device)
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * The live flag for one user goes straight to streaming messaging, with no REST call.
     */
    override fun setLive(userId: Long, enable: Boolean) {
        if (!userController.isModerator) return

        streamingMessaging.moderatorChangeLiveState(userId, enable)
    }

    override fun putHandDown(userId: Long) {
        if (!userController.isModerator) return

        // The raise-hand message is reused with its flag set to false, carrying both the
        // moderator's id and the target user's id.
        roomController.send(
            buildRaiseHandMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                publisherId,
                userId,
                false
            )
        )
    }

    override fun putAllHandsDown() {
        if (!userController.isModerator) return

        // Only room and company ids are needed, since the message applies to every participant.
        roomController.send(
            buildAllHandsDownMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId
            )
        )
    }

    override fun removeParticipant(userId: Long) {
        if (!userController.isModerator) return

        // The moderator's id and the removed user's id are both carried in the message.
        roomController.send(
            buildRemoveParticipantMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                publisherId,
                userId
            )
        )
    }

    override fun setModerator(userId: Long, isModerator: Boolean) {
        if (!userController.isModerator) return

        // The REST change comes first; the moderator message is broadcast only from the success
        // callback, so a failed call sends nothing and its error is dropped.
        uiScope.launch {
            safeApiCall(
                { settingsApiService.setModerator(internalDataModule.activeRoomId, userId, isModerator, "guest") },
                { response -> roomController.send(
                        buildSetModeratorMessage(
                            internalDataModule.activeRoomId,
                            internalDataModule.companyId,
                            userId,
                            isModerator
                        )
                ) },
                { error -> }
            )
        }
    }

    /**
     * The result of this call is ignored on both success and failure, so the caller gets no
     * feedback.
     */
    override fun setUserPermission(
        userId: Long,
        settingModuleName: KmeSettingsV2,
        configKey: KmeDefaultSettings,
        permissionValue: KmePermissionValue
    ) {
        if (!userController.isModerator) return

        uiScope.launch {
            safeApiCall(
                { settingsApiService.setUserPermission(
                    internalDataModule.activeRoomId,
                    userId,
                    settingModuleName,
                    configKey,
                    permissionValue
                ) },
                { response -> },
                { error -> }
            )
        }
    }

    override fun enableRoomChat(
        enable: Boolean,
        success: ((KmeChangeRoomSettingsResponse) -> Unit)?,
        error: ((KmeApiException) -> Unit)?
    ) {
        // Maps the flag to ON or OFF for the PUBLIC_CHAT key of the chat module; the success and
        // error callbacks pass straight through.
        setRoomSettings(KmePermissionModule.CHAT_MODULE, KmePermissionKey.PUBLIC_CHAT, if (enable) KmePermissionValue.ON else KmePermissionValue.OFF, success, error)
    }

    override fun enableWhiteboardAnnotations(
        enable: Boolean,
        success: ((KmeChangeRoomSettingsResponse) -> Unit)?,
        error: ((KmeApiException) -> Unit)?) {
        // Writes the IS_MODERATOR key of the whiteboard module as ON or OFF.
        setRoomSettings(KmePermissionModule.WHITEBOARD_MODULE, KmePermissionKey.IS_MODERATOR, if (enable) KmePermissionValue.ON else KmePermissionValue.OFF, success, error)
    }

    /**
     * Enum names are lowercased with the root locale before sending, so CHAT_MODULE becomes
     * "chat_module". The callbacks are optional, and a null one simply isn't called.
     */
    private fun setRoomSettings(
        module: KmePermissionModule,
        key: KmePermissionKey,
        value: KmePermissionValue,
        success: ((KmeChangeRoomSettingsResponse) -> Unit)? = null,
        error: ((KmeApiException) -> Unit)? = null) {
        // A non-moderator returns here before anything is launched, so neither callback is ever
        // invoked.
        if (!userController.isModerator) return

        uiScope.launch {
            // safeApiCall sends the response to the success lambda or a KmeApiException to the
            // error lambda, which forward them to the optional callbacks.
            safeApiCall(
                { settingsApiService.setRoomSetting(
                    internalDataModule.activeRoomId,
                    module.name.lowercase(Locale.ROOT),
                    key.name.lowercase(Locale.ROOT),
                    value.name.lowercase(Locale.ROOT)
                ) },
                { response -> success?.invoke(response) },
                { kmeError: KmeApiException -> error?.invoke(kmeError) }
            )
        }
    }

    /**
     * The nullable id is passed unchanged to the presenter message builder; no REST call is made.
     */
    override fun setPresenter(userId: Long?) {
        if (!userController.isModerator) return

        roomController.send(
            buildSetPresenterMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                userId
            )
        )
    }
}
