package com.zenmezo.kaltura.kmesdk.controller

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeGetUserInfoResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeSettingsV2
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeUserInfoData
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

/**
 * The signed-in user. currentUserInfo is null until getUserInformation has succeeded.
 */
interface IKmeUserController {

    val currentUserInfo: KmeUserInfoData?

    /**
     * The signed-in user as a participant of the active room, or null outside a room.
     */
    val currentParticipant: KmeParticipant?

    /**
     * The signed-in user's permissions in the active room: the participant's own permissions, or
     * else the room's settings.
     */
    val currentUserSetting: KmeSettingsV2?

    /**
     * True when the signed-in user moderates the active room.
     */
    val isModerator: Boolean

    /**
     * True when the user is an admin of the given company.
     */
    fun isAdminFor(companyId: Long): Boolean

    /**
     * Fetches the signed-in user with the companies the user belongs to.
     */
    fun getUserInformation(
        success: (response: KmeGetUserInfoResponse) -> Unit,
        error: (KmeApiException) -> Unit
    )
}
