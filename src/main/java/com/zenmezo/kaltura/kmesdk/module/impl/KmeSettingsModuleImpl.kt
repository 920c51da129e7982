/*
 * Keeps the client's cached room and user permission settings in step with settings messages
 * pushed through the message manager. One listener object receives each message and branches on
 * the event name. For module-level default changes it also branches on the payload's module name,
 * then writes the new value into the room info held by the room controller and, for
 * non-moderators, into the current user's own settings. Some changes are also passed on to other
 * modules: stage-access changes trigger a stage-access invalidation, and mute-all changes go to
 * the participant module. No message reaches the listener until subscribe has registered it.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalParticipantModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalSettingsModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalStageAccessModule
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageManager
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantSettingsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionKey
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionModule

import org.koin.core.inject

/**
 * Controller that owns the settings listener; its only entry point is subscribe, which overrides
 * the controller contract and attaches the listener.
 */
internal class KmeSettingsModuleImpl : KmeController(), IKmeInternalSettingsModule {

    /**
     * Koin's inject returns a lazy delegate, so the message manager and user controller are
     * resolved on first access, not when this controller is constructed.
     */
    private val messageManager by inject<KmeMessageManager>()
    private val userController by inject<IKmeUserController>()
    /**
     * These room-scoped dependencies are read only inside the listener and never in subscribe, so
     * they are first touched when a matching message arrives.
     */
    private val roomController by scopedInject<IKmeRoomController>()
    private val participantModule by scopedInject<IKmeInternalParticipantModule>()
    private val internalStageAccessModule by scopedInject<IKmeInternalStageAccessModule>()

    /**
     * One handler serves every subscribed event. It returns nothing and mutates the shared
     * settings objects in place, so other code sees a change only by reading the same room info or
     * user settings afterwards.
     */
    private val roomSettingsHandler = object : IKmeMessageListener {

        // Each return below leaves this whole method, not just its branch. Every branch places it
        // last, so the only work it skips is the per-user copy that follows it.
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                KmeMessageEvent.ROOM_DEFAULT_SETTINGS_CHANGED -> {
                    // Generic type arguments are erased at runtime, so this cast checks only the
                    // message class. The module name read through it decides which payload view
                    // the inner branch then reads the same message through.
                    val defaultSettingsMessage = message as? KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.RoomDefaultSettingsChangedPayload>
                    when (defaultSettingsMessage?.payload?.moduleName) {
                        KmePermissionModule.KME_ROOM_MODULE -> {
                            // Room-module change: only the STAGE_ACCESS_MODE key is acted on. The
                            // value is stored in the room's default settings first, and
                            // invalidation of stage access is then requested. That request is made
                            // even when the room info chain is null and nothing was stored.
                            val settingsMessage = message as? KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.RoomModuleSettingsChangedPayload>
                            val permissionsKey = settingsMessage?.payload?.permissionsKey
                            val permissionsValue = settingsMessage?.payload?.permissionsValue

                            // Both key and value must be present. A message missing either leaves
                            // every setting untouched.
                            if (permissionsKey != null && permissionsValue != null) {
                                val kmeRoomModulePermissions = roomController.webRTCServer?.roomInfo
                                    ?.settingsV2
                                    ?.kmeRoomModule

                                if (permissionsKey == KmePermissionKey.STAGE_ACCESS_MODE) {
                                    kmeRoomModulePermissions?.defaultSettings?.stageAccessMode = permissionsValue
                                    internalStageAccessModule.invalidateStageAccess()
                                }
                            }
                        }
                        KmePermissionModule.CHAT_MODULE -> {
                            // Chat defaults are handled in two passes over the same key: first the
                            // room-wide default, then the current user's copy.
                            val settingsMessage = message as? KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.RoomChatSettingsChangedPayload>
                            val permissionsKey = settingsMessage?.payload?.permissionsKey
                            val permissionsValue = settingsMessage?.payload?.permissionsValue

                            if (permissionsKey != null && permissionsValue != null) {
                                val chatModulePermissions = roomController.webRTCServer?.roomInfo
                                    ?.settingsV2
                                    ?.chatModule

                                // Only the public, Q&A and start-private chat keys change the room
                                // default. Any other key skips that write but still reaches the
                                // moderator check below.
                                when (permissionsKey) {
                                    KmePermissionKey.PUBLIC_CHAT -> {
                                        chatModulePermissions?.defaultSettings?.publicChat = permissionsValue
                                    }
                                    KmePermissionKey.QNA_CHAT -> {
                                        chatModulePermissions?.defaultSettings?.qnaChat = permissionsValue
                                    }
                                    KmePermissionKey.START_PRIVATE_CHAT -> {
                                        chatModulePermissions?.defaultSettings?.startPrivateChat = permissionsValue
                                    }
                                    else -> Unit
                                }

                                // Moderators keep their own permissions
                                if (userController.isModerator) return

                                // Worked case: a QNA_CHAT change with value v first sets the
                                // room's chat qnaChat to v. For a participant who is not a
                                // moderator, it then also sets their own chatModule qnaChat to v,
                                // so both copies agree afterwards.
                                val currentUserSetting = userController.currentUserSetting?.chatModule
                                when (permissionsKey) {
                                    KmePermissionKey.PUBLIC_CHAT -> currentUserSetting?.defaultSettings?.publicChat = permissionsValue
                                    KmePermissionKey.QNA_CHAT -> currentUserSetting?.defaultSettings?.qnaChat = permissionsValue
                                    KmePermissionKey.START_PRIVATE_CHAT -> currentUserSetting?.defaultSettings?.startPrivateChat = permissionsValue
                                    else -> Unit
                                }
                            }
                        }
                        // The whiteboard branch reacts only to IS_MODERATOR, written to the room's
                        // whiteboard default moderator flag.
                        KmePermissionModule.WHITEBOARD_MODULE -> {
                            val settingsMessage = message as? KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.RoomWhiteBoardSettingsChangedPayload>
                            val permissionsKey = settingsMessage?.payload?.permissionsKey
                            val permissionsValue = settingsMessage?.payload?.permissionsValue

                            if (permissionsKey != null && permissionsValue != null) {
                                if (permissionsKey == KmePermissionKey.IS_MODERATOR) {
                                    val chatModulePermissions = roomController.webRTCServer?.roomInfo
                                        ?.settingsV2
                                        ?.whiteboardModule
                                    chatModulePermissions?.defaultSettings?.moderator = permissionsValue

                                    // Same order as chat: the room default is written for
                                    // everyone, and the user's copy is written only for
                                    // non-moderators.
                                    if (userController.isModerator) return
                                    val currentUserSetting = userController.currentUserSetting?.whiteboardModule
                                    currentUserSetting?.defaultSettings?.moderator = permissionsValue
                                }
                            }
                        }
                        // Same handling as the whiteboard branch, applied to the screen share
                        // module in both the room info and the current user's settings.
                        KmePermissionModule.SCREEN_SHARE_MODULE -> {
                            val settingsMessage = message as? KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.RoomScreenShareSettingsChangedPayload>
                            val permissionsKey = settingsMessage?.payload?.permissionsKey
                            val permissionsValue = settingsMessage?.payload?.permissionsValue

                            if (permissionsKey != null && permissionsValue != null) {
                                if (permissionsKey == KmePermissionKey.IS_MODERATOR) {

                                    val chatModulePermissions = roomController.webRTCServer?.roomInfo
                                        ?.settingsV2
                                        ?.screenShareModule
                                    chatModulePermissions?.defaultSettings?.moderator = permissionsValue

                                    if (userController.isModerator) return

                                    val currentUserSetting = userController.currentUserSetting?.screenShareModule
                                    currentUserSetting?.defaultSettings?.moderator = permissionsValue
                                }
                            }
                        }
                        // Playlist changes are handled differently from the other modules. The
                        // value goes straight into the current participant's own userPermissions.
                        // The room info is not updated and no moderator check is made.
                        KmePermissionModule.PLAYLIST_MODULE -> {
                            val settingsMessage = message as? KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.RoomPlaylistSettingsChangedPayload>
                            val permissionsKey = settingsMessage?.payload?.permissionsKey
                            val permissionsValue = settingsMessage?.payload?.permissionsValue

                            if (permissionsKey != null && permissionsValue != null) {
                                when (permissionsKey) {
                                    KmePermissionKey.IS_MODERATOR -> {
                                        userController.currentParticipant?.userPermissions?.playlistModule?.defaultSettings?.moderator = permissionsValue
                                    }
                                    else -> Unit
                                }
                            }
                        }
                        // Breakout changes handle only SELF_ASSIGN, using the same room-first,
                        // then non-moderator-user order as above.
                        KmePermissionModule.BREAKOUT_MODULE -> {
                            val settingsMessage = message as? KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.RoomBreakoutSettingsChangedPayload>
                            val permissionsKey = settingsMessage?.payload?.permissionsKey
                            val permissionsValue = settingsMessage?.payload?.permissionsValue

                            if (permissionsKey != null && permissionsValue != null) {
                                when (permissionsKey) {
                                    KmePermissionKey.SELF_ASSIGN -> {
                                        val chatModulePermissions = roomController.webRTCServer?.roomInfo
                                            ?.settingsV2
                                            ?.breakoutModule
                                        chatModulePermissions?.defaultSettings?.selfAssign = permissionsValue

                                        if (userController.isModerator) return
                                        val currentUserSetting = userController.currentUserSetting?.breakoutModule
                                        currentUserSetting?.defaultSettings?.selfAssign = permissionsValue
                                    }
                                    else -> Unit
                                }
                            }
                        }
                        // The sort key is read through the default-settings view of the message,
                        // before the message is read as a participant-settings payload.
                        KmePermissionModule.PARTICIPANTS_MODULE -> {
                            // Sort changes carry no visibility payload
                            if (defaultSettingsMessage.payload?.permissionsKey == KmePermissionKey.DEFAULT_PARTICIPANT_SORT) return

                            val settingsMessage = message as? KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.RoomParticipantSettingsChangedPayload>
                            val permissionsKey = settingsMessage?.payload?.permissionsKey
                            val permissionsValue = settingsMessage?.payload?.permissionsValue

                            if (permissionsKey != null && permissionsValue != null) {
                                when (permissionsKey) {
                                    // Visibility is written to the participants module object
                                    // itself, not to its default settings. The local name hides
                                    // the injected participant module only within this block.
                                    KmePermissionKey.VISIBILITY -> {
                                        val participantModule = roomController.webRTCServer?.roomInfo
                                            ?.settingsV2
                                            ?.participantsModule
                                        participantModule?.visibility = permissionsValue

                                        if (userController.isModerator) return
                                        userController.currentUserSetting?.participantsModule?.visibility = permissionsValue
                                    }
                                    else -> Unit
                                }
                            }
                        }
                        else -> Unit
                    }
                }
                // General room switches come in different payload fields (changedRoomSetting and
                // roomSettingValue). They update only the room's general settings, with no
                // moderator check and no copy into user settings.
                KmeMessageEvent.ROOM_SETTINGS_CHANGED -> {
                    val settingsMessage = message as? KmeRoomSettingsModuleMessage<KmeRoomSettingsModuleMessage.RoomSettingsChangedPayload>
                    val changedRoomSetting = settingsMessage?.payload?.changedRoomSetting
                    val roomSettingValue = settingsMessage?.payload?.roomSettingValue

                    if (changedRoomSetting != null && roomSettingValue != null) {
                        val generalSettings = roomController.webRTCServer?.roomInfo
                            ?.settingsV2
                            ?.general

                        when (changedRoomSetting) {
                            // The mute-all mics and cams keys are the only general settings that
                            // also notify the participant module. That call is made even when the
                            // room info chain is null and the stored flag was not written.
                            KmePermissionKey.MUTE_ALL_MICS -> {
                                generalSettings?.muteAllMics = roomSettingValue
                                participantModule.updateMuteAllMics(roomSettingValue)
                            }
                            KmePermissionKey.MUTE_ALL_CAMS -> {
                                generalSettings?.muteAllCams = roomSettingValue
                                participantModule.updateMuteAllCams(roomSettingValue)
                            }
                            // Class mode, mute mode and mute-on-play are only stored. No other
                            // module is told about them here.
                            KmePermissionKey.CLASS_MODE -> {
                                generalSettings?.classMode = roomSettingValue
                            }
                            KmePermissionKey.MUTE_MODE -> {
                                generalSettings?.muteMode = roomSettingValue
                            }
                            KmePermissionKey.MUTE_ON_PLAY -> {
                                generalSettings?.muteOnPlay = roomSettingValue
                            }
                            else -> Unit
                        }
                    }
                }
                // Per-participant permission changes name one target user. The payload is applied
                // only to the current user's settings, never to the room info.
                KmeMessageEvent.CHANGE_PARTICIPANT_PERMISSIONS -> {
                    (message as? KmeParticipantSettingsModuleMessage<KmeParticipantSettingsModuleMessage.ParticipantSettingsChangedPayload>)?.payload
                        ?.let {
                            // When the target does not match the current participant's userId, the
                            // whole message is dropped.
                            if (it.targetUserId != userController.currentParticipant?.userId) return
                            val currentUserSetting = userController.currentUserSetting
                            // Chat changes need both key and value, and they can also set the chat
                            // moderator flag. The notes, recording, participants and screen share
                            // branches write the payload value into the moderator flag without
                            // reading the key or checking the value for null.
                            when (it.changedPermissionsModule) {

                                KmePermissionModule.CHAT_MODULE -> {
                                    val changedPermissionKey = it.changedPermissionKey
                                    val changedPermissionValue = it.changedPermissionValue

                                    if (changedPermissionKey != null && changedPermissionValue != null) {
                                        when (changedPermissionKey) {
                                            KmePermissionKey.PUBLIC_CHAT -> {
                                                currentUserSetting?.chatModule?.defaultSettings?.publicChat = changedPermissionValue
                                            }
                                            KmePermissionKey.QNA_CHAT -> {
                                                currentUserSetting?.chatModule?.defaultSettings?.qnaChat = changedPermissionValue
                                            }
                                            KmePermissionKey.START_PRIVATE_CHAT -> {
                                                currentUserSetting?.chatModule?.defaultSettings?.startPrivateChat = changedPermissionValue
                                            }
                                            KmePermissionKey.IS_MODERATOR -> {
                                                currentUserSetting?.chatModule?.defaultSettings?.moderator = changedPermissionValue
                                            }
                                            else -> Unit
                                        }
                                    }
                                }
                                KmePermissionModule.NOTES_MODULE -> {
                                    currentUserSetting?.notesModule?.defaultSettings?.moderator = it.changedPermissionValue
                                }
                                KmePermissionModule.RECORDING_MODULE -> {
                                    currentUserSetting?.recordingModule?.defaultSettings?.moderator = it.changedPermissionValue
                                }
                                KmePermissionModule.PARTICIPANTS_MODULE -> {
                                    currentUserSetting?.participantsModule?.defaultSettings?.moderator = it.changedPermissionValue
                                }
                                KmePermissionModule.SCREEN_SHARE_MODULE -> {
                                    currentUserSetting?.screenShareModule?.defaultSettings?.moderator = it.changedPermissionValue
                                }
                                else -> Unit
                            }
                        }
                }
                // Moderator promotion or demotion changes only the current participant's
                // isModerator field.
                KmeMessageEvent.SET_PARTICIPANT_MODERATOR -> {
                    val moderatorMessage = message as? KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.SetParticipantModerator>
                    val targetUserId = moderatorMessage?.payload?.targetUserId
                    val isModerator = moderatorMessage?.payload?.isModerator

                    if (targetUserId != null && isModerator != null) {
                        val currentParticipant = userController.currentParticipant
                        // The field is set only when the current participant exists, has a
                        // non-null userId, and that id equals the target. Messages about any other
                        // user leave it unchanged.
                        if (currentParticipant?.userId != null && currentParticipant.userId == targetUserId) {
                            currentParticipant.isModerator = isModerator
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Attaches the shared handler for the listed events at HIGH priority. It must run before
     * settings messages are expected, because the handler receives nothing until it is registered
     * here.
     */
    override fun subscribe() {
        with(messageManager) {
            // The spread operator passes the built array as the vararg events parameter. The
            // handler itself decides what to do with each event name it receives.
            listen(
                listener = roomSettingsHandler,
                events = *arrayOf(
                    KmeMessageEvent.ROOM_STATE,
                    KmeMessageEvent.ROOM_DEFAULT_SETTINGS_CHANGED,
                    KmeMessageEvent.CHANGE_PARTICIPANT_PERMISSIONS,
                    KmeMessageEvent.ROOM_SETTINGS_CHANGED,
                    KmeMessageEvent.SET_PARTICIPANT_MODERATOR
                ),
                priority = KmeMessagePriority.HIGH
            )
        }
    }
}
