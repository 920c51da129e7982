/*
 * Keeps the signed-in user's info fetched from the server and derives from it the user's
 * participant, settings, moderator status and admin status in the current room. Only
 * getUserInformation fills the info, so the participant stays null and admin checks stay false
 * until that call succeeds.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.module.impl.RoomControllerScopeProvider
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeGetUserInfoResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeSettingsV2
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeUserInfoData
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeUserApiService
import com.zenmezo.kaltura.kmesdk.util.extensions.isModerator
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.inject

class KmeUserControllerImpl : KmeController(), IKmeUserController {

    private val userApiService: KmeUserApiService by inject()
    private val uiScope = CoroutineScope(Dispatchers.Main)

    // Resolved on every read, so a room that was left and joined again is never served stale.
    private val roomControllerProvider = RoomControllerScopeProvider(null)

    /**
     * Replaced on each successful getUserInformation, with null when the response has no data.
     */
    override var currentUserInfo: KmeUserInfoData? = null
        private set

    override val currentParticipant: KmeParticipant?
        get() {
            val userId = currentUserInfo?.userId ?: return null
            // The participant is looked up by the stored user id in the current room's participant
            // module.
            return roomControllerProvider().participantModule.getParticipant(userId)
        }

    /**
     * The participant's own permissions take priority, with the room's settings as the fallback.
     * The result is null when neither exists.
     */
    override val currentUserSetting: KmeSettingsV2?
        get() = currentParticipant?.userPermissions
            ?: roomControllerProvider().webRTCServer?.roomInfo?.settingsV2

    override val isModerator: Boolean
        get() = currentParticipant.isModerator()

    /**
     * A null company list or a null isAdmin flag counts as not admin, so with no user info loaded
     * this returns false.
     */
    override fun isAdminFor(companyId: Long): Boolean =
        currentUserInfo?.companies?.any { it.id == companyId && it.isAdmin == true } == true

    override fun getUserInformation(
        success: (response: KmeGetUserInfoResponse) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            safeApiCall(
                { userApiService.getUserInfo() },
                {
                    currentUserInfo = it.data
                    success(it)
                },
                error
            )
        }
    }
}
