/*
 * Tracks whether the local user is sharing their screen and stops the share when room events make
 * it invalid. In init it subscribes to four room message events. Each handler casts the message to
 * its module type, and a mismatch leads to stopScreenShare, which tells the screen share module to
 * stop and posts false. startScreenShare posts true only from the completion callback it passes to
 * the module. The flag is exposed read-only through isYourScreenSharedLiveData.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeDesktopShareModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantSettingsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

class ScreenShareViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel() {

    companion object {
        private val TAG = "ScreenShareViewModel"
    }

    /**
     * Starts as false. It becomes true only in the start callback and goes back to false on every
     * stop call.
     */
    private val isYourScreenShared = MutableLiveData(false)

    /**
     * Resolved on first access and then kept for the ViewModel's lifetime. If no current user info
     * exists at that moment it stays 0, so every publisher comparison below uses 0.
     */
    private val publisherId: Long by lazy {
        kmeSdk.userController.currentUserInfo?.userId ?: 0
    }

    init {
        // Only these four events reach the listener; the else branch exists just to make the when
        // exhaustive.
        kmeSdk.roomController.listen(
            object : IKmeMessageListener {
                override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
                    when (message.name) {
                        KmeMessageEvent.DESKTOP_SHARE_STATE_UPDATED -> {
                            // A failed cast gives a null payload, so the null check below silently
                            // drops the event.
                            val payload =
                                (message as? KmeDesktopShareModuleMessage<KmeDesktopShareModuleMessage.DesktopShareStateUpdatedPayload>)?.payload
                            val userId = payload?.userId
                            val isActive = payload?.isActive()
                            if (userId != null && isActive != null) {
                                // Stops when another user's share becomes active or when any share
                                // turns inactive; for example userId 42 with publisherId 7 stops.
                                // It passes silent = true to the module.
                                if (userId != publisherId || !isActive) {
                                    stopScreenShare(silent = true)
                                }
                            }
                        }
                        KmeMessageEvent.CHANGE_PARTICIPANT_PERMISSIONS -> {
                            val payload =
                                (message as? KmeParticipantSettingsModuleMessage<KmeParticipantSettingsModuleMessage.ParticipantSettingsChangedPayload>)?.payload
                            payload?.let {
                                val targetUserId = it.targetUserId
                                // Only a change aimed at this user that turns the screen share
                                // module OFF stops sharing. Changes to other modules or other
                                // values are ignored.
                                if (targetUserId != null && targetUserId == publisherId &&
                                    it.changedPermissionsModule == KmePermissionModule.SCREEN_SHARE_MODULE &&
                                    it.changedPermissionValue == KmePermissionValue.OFF
                                ) {
                                    stopScreenShare()
                                }
                            }
                        }
                        KmeMessageEvent.SET_PARTICIPANT_MODERATOR -> {
                            val payload =
                                (message as? KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.SetParticipantModerator>)?.payload
                            val targetUserId = payload?.targetUserId
                            val isModerator = payload?.isModerator()
                            if (targetUserId != null && isModerator != null) {
                                // Losing moderator status stops the share; being made moderator
                                // does nothing.
                                if (targetUserId == publisherId && !isModerator) {
                                    stopScreenShare()
                                }
                            }
                        }
                        KmeMessageEvent.SET_ACTIVE_CONTENT -> {
                            val contentType =
                                (message as? KmeActiveContentModuleMessage<KmeActiveContentModuleMessage.SetActiveContentPayload>)?.payload?.contentType
                            if (contentType != null) {
                                // Any active content type other than desktop share stops the
                                // share, and a null type is ignored.
                                if (contentType != KmeContentType.DESKTOP_SHARE) {
                                    stopScreenShare()
                                }
                            }
                        }
                        else -> {}
                    }
                }
            },
            KmeMessageEvent.DESKTOP_SHARE_STATE_UPDATED,
            KmeMessageEvent.CHANGE_PARTICIPANT_PERMISSIONS,
            KmeMessageEvent.SET_PARTICIPANT_MODERATOR,
            KmeMessageEvent.SET_ACTIVE_CONTENT
        )
    }

    fun isYourScreenSharedLiveData(): LiveData<Boolean> = isYourScreenShared

    fun startScreenShare(screenCaptureIntent: Intent) {
        logger.logEvent(TAG, "startScreenShare")
        // The flag flips asynchronously, so observers see true only after the module invokes this
        // callback.
        kmeSdk.roomController.screenShareModule.startScreenShare(screenCaptureIntent) {
            isYourScreenShared.postValue(true)
        }
    }

    /**
     * Both flags are forwarded unchanged to the module, and both default to false.
     */
    fun stopScreenShare(
        silent: Boolean = false,
        enableConferenceView: Boolean = false
    ) {
        logger.logEvent(TAG, "stopScreenShare")
        kmeSdk.roomController.screenShareModule.stopScreenShare(silent, enableConferenceView)
        // Posted false whether or not a share was running. Because postValue delivers later on the
        // main thread, an immediate read may still return true.
        isYourScreenShared.postValue(false)
    }
}
