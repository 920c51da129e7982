package com.zenmezo.kaltura.kmesdk.module.internal

import com.zenmezo.kaltura.kmesdk.module.IKmeParticipantModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

/**
 * Adds the hooks other SDK modules use to keep the participant list in step.
 */
internal interface IKmeInternalParticipantModule : IKmeParticipantModule {

    /**
     * Starts listening for the participant messages of the room socket.
     */
    fun subscribe()

    /**
     * Applies a device state change that did not come from the room socket, as if a
     * USER_MEDIA_STATE_CHANGED message had carried [payload].
     */
    fun changeParticipantMediaState(payload: KmeParticipantsModuleMessage.UserMediaStateChangedPayload)

    /**
     * The room's mute-all-mics setting changed to [value]; mics of non-moderators follow it.
     */
    fun updateMuteAllMics(value: KmePermissionValue)

    /**
     * The room's mute-all-cams setting changed to [value]; cameras of non-moderators follow it.
     */
    fun updateMuteAllCams(value: KmePermissionValue)
}
