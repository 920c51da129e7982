/*
 * Turns one incoming text into a typed message in up to three Gson passes. The text first becomes
 * a JSON object. A copy without the payload is then read as a generic envelope to learn the event
 * name and module. typeOf maps those to a parameterized module message type through one of three
 * lookup tables, and the full object is read as that type. Each pass catches Gson's runtime
 * exceptions, and a less complete result stands in for a failed one, so only an unreadable text or
 * envelope gives null. The tables are built once, in the companion.
 */
package com.zenmezo.kaltura.kmesdk.ws

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeAnalyticsEventModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBannersModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeDesktopShareModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantSettingsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeQuizModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeQuickPollModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRecordingModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomInitModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage.RoomDefaultSettingsChangedPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeSlidesPlayerModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStageModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStreamingModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeVideoModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeWhiteboardModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeXLRoomModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionModule
import java.lang.reflect.Type

/**
 * Parses a room WebSocket text into a [KmeMessage]. The envelope's name picks the module message
 * class and its payload class from [messageTypes], so a listener's cast such as
 * `message as? KmeRoomInitModuleMessage<RoomStatePayload>` finds that payload. An unknown name
 * gives a plain [KmeMessage] with a null payload, and a payload that does not fit its class a
 * null payload.
 *
 * @param gson the SDK's Gson, whose type adapters reshape some payloads
 */
class KmeMessageParser(private val gson: Gson) {

    /**
     * @return the message, or null when [text] is not a JSON object
     */
    fun parse(text: String): KmeMessage<KmeMessage.Payload>? {
        // A parse exception and a null result from Gson both end parsing with null; a JSON array
        // or primitive fails here too.
        val json = try {
            gson.fromJson(text, JsonObject::class.java)
        } catch (e: RuntimeException) {
            null
        } ?: return null

        // deepCopy leaves json whole for the typed pass. Without the payload, the envelope's
        // fields are read whatever shape the payload has.
        val envelopeJson = json.deepCopy().apply { remove(PAYLOAD) }
        // An envelope Gson cannot read ends parsing with null.
        val envelope = fromJsonOrNull(envelopeJson, envelopeType) ?: return null
        // With no type, the envelope is returned as is, its payload absent because it was removed.
        // With a type, the full object is tried first and then the payload-less copy as that type,
        // and the bare envelope comes back only if both fail.
        val type = typeOf(envelope, json.get(PAYLOAD)) ?: return envelope
        // A payload that does not fit its class still gives the module message class
        return fromJsonOrNull(json, type) ?: fromJsonOrNull(envelopeJson, type) ?: envelope
    }

    /**
     * Catches runtime exceptions only, which is how Gson reports malformed or mismatched JSON. The
     * result carries the generic declared type, so listeners cast it to the module message they
     * expect.
     */
    private fun fromJsonOrNull(json: JsonElement, type: Type): KmeMessage<KmeMessage.Payload>? {
        return try {
            // The type decides which classes Gson builds. A JSON value that does not fit its
            // field's type throws here and yields null.
            gson.fromJson(json, type)
        } catch (e: RuntimeException) {
            null
        }
    }

    /**
     * The default settings payload class depends on the settings module the payload names, and
     * the module state payload on the envelope's module.
     */
    private fun typeOf(envelope: KmeMessage<KmeMessage.Payload>, payload: JsonElement?): Type? {
        // Example: RECEIVE_MESSAGE gives KmeChatModuleMessage<ReceiveMessagePayload> from
        // messageTypes. A name in no table, such as SET_TERMS_AGREEMENT, gives null and so the
        // bare envelope.
        return when (val event = envelope.name) {
            // A message without a name has no type.
            null -> null
            KmeMessageEvent.ROOM_DEFAULT_SETTINGS_CHANGED -> {
                val module = try {
                    // The payload is read as the generic settings payload only to learn
                    // moduleName; a missing payload element reads as null.
                    gson.fromJson(payload, RoomDefaultSettingsChangedPayload::class.java)?.moduleName
                } catch (e: RuntimeException) {
                    null
                }
                // Example: moduleName CHAT_MODULE selects RoomChatSettingsChangedPayload. No
                // payload, no module, or a module without an entry falls back to the generic
                // RoomDefaultSettingsChangedPayload.
                defaultSettingsTypes[module] ?: messageTypes[event]
            }
            // Only QUIZ and RECORDING have module state types. MODULE_STATE from any other module,
            // or with no module, gets no type and returns the envelope, with no fallback to
            // messageTypes.
            KmeMessageEvent.MODULE_STATE -> moduleStateTypes[envelope.module]
            else -> messageTypes[event]
        }
    }

    private companion object {
        /**
         * The key removed from the copy read in the envelope pass.
         */
        const val PAYLOAD = "payload"

        /**
         * The generic message type used for the envelope pass.
         */
        val envelopeType: Type = object : TypeToken<KmeMessage<KmeMessage.Payload>>() {}.type

        /**
         * Builds a type such as KmeChatModuleMessage<ReceiveMessagePayload>, so Gson reads the
         * payload field as that payload class.
         */
        fun parameterized(messageClass: Class<*>, payloadClass: Class<*>): Type =
            TypeToken.getParameterized(messageClass, payloadClass).type

        /**
         * Looked up by event name for every event other than MODULE_STATE, and as fallback for
         * ROOM_DEFAULT_SETTINGS_CHANGED. Several events share one type: for example, the six
         * recording events all read RecordingPayload, and TERMS_NEEDED, TERMS_AGREED and
         * TERMS_REJECTED all read BannersPayload. An event missing here gets no typed payload.
         */
        val messageTypes: Map<KmeMessageEvent, Type> = mapOf(
            KmeMessageEvent.ROOM_STATE to parameterized(KmeRoomInitModuleMessage::class.java, KmeRoomInitModuleMessage.RoomStatePayload::class.java),
            KmeMessageEvent.ROOM_PARTICIPANT_LIMIT_REACHED to parameterized(KmeRoomInitModuleMessage::class.java, KmeRoomInitModuleMessage.RoomParticipantLimitReachedPayload::class.java),
            KmeMessageEvent.AWAIT_INSTRUCTOR_APPROVAL to parameterized(KmeRoomInitModuleMessage::class.java, KmeRoomInitModuleMessage.ApprovalPayload::class.java),
            KmeMessageEvent.USER_APPROVED_BY_INSTRUCTOR to parameterized(KmeRoomInitModuleMessage::class.java, KmeRoomInitModuleMessage.ApprovalPayload::class.java),
            KmeMessageEvent.USER_REJECTED_BY_INSTRUCTOR to parameterized(KmeRoomInitModuleMessage::class.java, KmeRoomInitModuleMessage.ApprovalPayload::class.java),
            KmeMessageEvent.INSTRUCTOR_IS_OFFLINE to parameterized(KmeRoomInitModuleMessage::class.java, KmeRoomInitModuleMessage.InstructorIsOfflinePayload::class.java),
            KmeMessageEvent.ANY_INSTRUCTORS_IS_CONNECTED_TO_ROOM to parameterized(KmeRoomInitModuleMessage::class.java, KmeRoomInitModuleMessage.AnyInstructorsIsConnectedToRoomPayload::class.java),

            KmeMessageEvent.GOT_ROOM_SESSION_ID to parameterized(KmeAnalyticsEventModuleMessage::class.java, KmeAnalyticsEventModuleMessage.AnalyticsEventPayload::class.java),

            KmeMessageEvent.ROOM_DEFAULT_SETTINGS_CHANGED to parameterized(KmeRoomSettingsModuleMessage::class.java, RoomDefaultSettingsChangedPayload::class.java),
            KmeMessageEvent.ROOM_SETTINGS_CHANGED to parameterized(KmeRoomSettingsModuleMessage::class.java, KmeRoomSettingsModuleMessage.RoomSettingsChangedPayload::class.java),
            KmeMessageEvent.ROOM_PRESENTER_SET to parameterized(KmeRoomSettingsModuleMessage::class.java, KmeRoomSettingsModuleMessage.PresenterPayloadSet::class.java),
            KmeMessageEvent.ROOM_PRESENTER_REMOVED to parameterized(KmeRoomSettingsModuleMessage::class.java, KmeRoomSettingsModuleMessage.RoomSettingsPayload::class.java),

            KmeMessageEvent.ROOM_HAS_PASSWORD to parameterized(KmeBannersModuleMessage::class.java, KmeBannersModuleMessage.BannersPayload::class.java),
            KmeMessageEvent.ROOM_PASSWORD_STATUS_RECEIVED to parameterized(KmeBannersModuleMessage::class.java, KmeBannersModuleMessage.RoomPasswordStatusReceivedPayload::class.java),

            KmeMessageEvent.CHANGE_PARTICIPANT_PERMISSIONS to parameterized(KmeParticipantSettingsModuleMessage::class.java, KmeParticipantSettingsModuleMessage.ParticipantSettingsChangedPayload::class.java),

            KmeMessageEvent.SET_PARTICIPANT_MODERATOR to parameterized(KmeParticipantsModuleMessage::class.java, KmeParticipantsModuleMessage.SetParticipantModerator::class.java),
            KmeMessageEvent.NEW_USER_JOINED to parameterized(KmeParticipantsModuleMessage::class.java, KmeParticipantsModuleMessage.ParticipantJoinedPayload::class.java),
            KmeMessageEvent.USER_LEFT_ROOM to parameterized(KmeParticipantsModuleMessage::class.java, KmeParticipantsModuleMessage.ParticipantLeftPayload::class.java),
            KmeMessageEvent.USER_HAND_RAISED to parameterized(KmeParticipantsModuleMessage::class.java, KmeParticipantsModuleMessage.UserRaiseHandPayload::class.java),
            KmeMessageEvent.PARTICIPANT_MUTED to parameterized(KmeParticipantsModuleMessage::class.java, KmeParticipantsModuleMessage.UserMediaStateChangedPayload::class.java),
            KmeMessageEvent.USER_MEDIA_STATE_CHANGED to parameterized(KmeParticipantsModuleMessage::class.java, KmeParticipantsModuleMessage.UserMediaStateChangedPayload::class.java),
            KmeMessageEvent.USER_MEDIA_STATE_INIT to parameterized(KmeParticipantsModuleMessage::class.java, KmeParticipantsModuleMessage.UserMediaStateInitPayload::class.java),
            KmeMessageEvent.ALL_PARTICIPANTS_MUTED to parameterized(KmeParticipantsModuleMessage::class.java, KmeParticipantsModuleMessage.AllParticipantsMutedPayload::class.java),

            KmeMessageEvent.USER_STARTED_TO_PUBLISH to parameterized(KmeStreamingModuleMessage::class.java, KmeStreamingModuleMessage.StartedPublishPayload::class.java),
            KmeMessageEvent.SDP_OFFER_FOR_VIEWER to parameterized(KmeStreamingModuleMessage::class.java, KmeStreamingModuleMessage.SdpOfferToViewerPayload::class.java),
            KmeMessageEvent.SDP_ANSWER_TO_PUBLISHER to parameterized(KmeStreamingModuleMessage::class.java, KmeStreamingModuleMessage.SdpAnswerToPublisherPayload::class.java),

            KmeMessageEvent.INIT_ACTIVE_CONTENT to parameterized(KmeActiveContentModuleMessage::class.java, KmeActiveContentModuleMessage.SetActiveContentPayload::class.java),
            KmeMessageEvent.SET_ACTIVE_CONTENT to parameterized(KmeActiveContentModuleMessage::class.java, KmeActiveContentModuleMessage.SetActiveContentPayload::class.java),
            KmeMessageEvent.QUICK_POLL_STARTED to parameterized(KmeQuickPollModuleMessage::class.java, KmeQuickPollModuleMessage.QuickPollStartedPayload::class.java),
            KmeMessageEvent.QUICK_POLL_RESULTS to parameterized(KmeQuickPollModuleMessage::class.java, KmeQuickPollModuleMessage.QuickPollResultsPayload::class.java),
            KmeMessageEvent.QUICK_POLL_ENDED to parameterized(KmeQuickPollModuleMessage::class.java, KmeQuickPollModuleMessage.QuickPollEndedPayload::class.java),
            KmeMessageEvent.DESKTOP_SHARE_STATE_UPDATED to parameterized(KmeDesktopShareModuleMessage::class.java, KmeDesktopShareModuleMessage.DesktopShareStateUpdatedPayload::class.java),

            KmeMessageEvent.PATCH_MAIN_WHITEBOARD to parameterized(KmeStageModuleMessage::class.java, KmeStageModuleMessage.StageChangePayload::class.java),
            KmeMessageEvent.PATCH_MAIN_STAGE_ANNOTATIONS to parameterized(KmeStageModuleMessage::class.java, KmeStageModuleMessage.StageChangePayload::class.java),
            KmeMessageEvent.RECEIVE_LASER_POSITION to parameterized(KmeWhiteboardModuleMessage::class.java, KmeWhiteboardModuleMessage.ReceivedLaserPositionPayload::class.java),
            KmeMessageEvent.LASER_DEACTIVATED to parameterized(KmeWhiteboardModuleMessage::class.java, KmeWhiteboardModuleMessage.WhiteboardPayload::class.java),
            KmeMessageEvent.SLIDE_CHANGED to parameterized(KmeSlidesPlayerModuleMessage::class.java, KmeSlidesPlayerModuleMessage.SlideChangedPayload::class.java),
            KmeMessageEvent.SYNC_PLAYER_STATE to parameterized(KmeVideoModuleMessage::class.java, KmeVideoModuleMessage.SyncPlayerStatePayload::class.java),

            KmeMessageEvent.BREAKOUT_STARTED to parameterized(KmeBreakoutModuleMessage::class.java, KmeBreakoutModuleMessage.BreakoutRoomState::class.java),
            KmeMessageEvent.BREAKOUT_ENDED to parameterized(KmeBreakoutModuleMessage::class.java, KmeBreakoutModuleMessage.BreakoutPayload::class.java),
            KmeMessageEvent.BREAKOUT_STATE_CHANGED to parameterized(KmeBreakoutModuleMessage::class.java, KmeBreakoutModuleMessage.BreakoutRoomState::class.java),
            KmeMessageEvent.BREAKOUT_ROOM_ADDED to parameterized(KmeBreakoutModuleMessage::class.java, KmeBreakoutModuleMessage.BreakoutAddRoomPayload::class.java),
            KmeMessageEvent.BREAKOUT_ROOM_NAME_CHANGED to parameterized(KmeBreakoutModuleMessage::class.java, KmeBreakoutModuleMessage.BreakoutChangeNamePayload::class.java),
            KmeMessageEvent.BREAKOUT_INSTRUCTOR_CALLED to parameterized(KmeBreakoutModuleMessage::class.java, KmeBreakoutModuleMessage.BreakoutInstructorCalledPayload::class.java),
            KmeMessageEvent.BREAKOUT_INSTRUCTOR_MESSAGE to parameterized(KmeBreakoutModuleMessage::class.java, KmeBreakoutModuleMessage.BreakoutInstructorMessagePayload::class.java),
            KmeMessageEvent.BREAKOUT_TIME_EXTENDED to parameterized(KmeBreakoutModuleMessage::class.java, KmeBreakoutModuleMessage.BreakoutRoomState::class.java),

            KmeMessageEvent.RECEIVE_MESSAGE to parameterized(KmeChatModuleMessage::class.java, KmeChatModuleMessage.ReceiveMessagePayload::class.java),
            KmeMessageEvent.PRIVATE_CHAT_STARTED to parameterized(KmeChatModuleMessage::class.java, KmeChatModuleMessage.PrivateChatStartedPayload::class.java),
            KmeMessageEvent.CHAT_LOADED to parameterized(KmeChatModuleMessage::class.java, KmeChatModuleMessage.ChatLoadedPayload::class.java),

            KmeMessageEvent.START_QUIZ_SESSION_SUCCEEDED to parameterized(KmeQuizModuleMessage::class.java, KmeQuizModuleMessage.StartQuizSessionPayload::class.java),
            KmeMessageEvent.END_QUIZ_SESSION_SUCCEEDED to parameterized(KmeQuizModuleMessage::class.java, KmeQuizModuleMessage.EndQuizSessionPayload::class.java),

            KmeMessageEvent.INSTRUCTOR_ENDED_SESSION to parameterized(KmeRoomInitModuleMessage::class.java, KmeRoomInitModuleMessage.RoomInitPayload::class.java),
            KmeMessageEvent.HOST_ENDED_SESSION to parameterized(KmeRoomInitModuleMessage::class.java, KmeRoomInitModuleMessage.RoomInitPayload::class.java),
            KmeMessageEvent.TERMS_NEEDED to parameterized(KmeBannersModuleMessage::class.java, KmeBannersModuleMessage.BannersPayload::class.java),
            KmeMessageEvent.TERMS_AGREED to parameterized(KmeBannersModuleMessage::class.java, KmeBannersModuleMessage.BannersPayload::class.java),
            KmeMessageEvent.TERMS_REJECTED to parameterized(KmeBannersModuleMessage::class.java, KmeBannersModuleMessage.BannersPayload::class.java),
            KmeMessageEvent.XL_ROOM_STATE to parameterized(KmeXLRoomModuleMessage::class.java, KmeXLRoomModuleMessage.XLRoomStatePayload::class.java),
            KmeMessageEvent.RECORDING_INITIATED to parameterized(KmeRecordingModuleMessage::class.java, KmeRecordingModuleMessage.RecordingPayload::class.java),
            KmeMessageEvent.RECORDING_STARTED to parameterized(KmeRecordingModuleMessage::class.java, KmeRecordingModuleMessage.RecordingPayload::class.java),
            KmeMessageEvent.RECORDING_STOPPED to parameterized(KmeRecordingModuleMessage::class.java, KmeRecordingModuleMessage.RecordingPayload::class.java),
            KmeMessageEvent.RECORDING_COMPLETED to parameterized(KmeRecordingModuleMessage::class.java, KmeRecordingModuleMessage.RecordingPayload::class.java),
            KmeMessageEvent.RECORDING_CONVERSION_COMPLETED to parameterized(KmeRecordingModuleMessage::class.java, KmeRecordingModuleMessage.RecordingPayload::class.java),
            KmeMessageEvent.RECORDING_UPLOAD_COMPLETED to parameterized(KmeRecordingModuleMessage::class.java, KmeRecordingModuleMessage.RecordingPayload::class.java)
        )

        /**
         * ROOM_DEFAULT_SETTINGS_CHANGED by the settings module named in its payload
         */
        val defaultSettingsTypes: Map<KmePermissionModule?, Type> = mapOf(
            KmePermissionModule.KME_ROOM_MODULE to parameterized(KmeRoomSettingsModuleMessage::class.java, KmeRoomSettingsModuleMessage.RoomModuleSettingsChangedPayload::class.java),
            KmePermissionModule.CHAT_MODULE to parameterized(KmeRoomSettingsModuleMessage::class.java, KmeRoomSettingsModuleMessage.RoomChatSettingsChangedPayload::class.java),
            KmePermissionModule.WHITEBOARD_MODULE to parameterized(KmeRoomSettingsModuleMessage::class.java, KmeRoomSettingsModuleMessage.RoomWhiteBoardSettingsChangedPayload::class.java),
            KmePermissionModule.SCREEN_SHARE_MODULE to parameterized(KmeRoomSettingsModuleMessage::class.java, KmeRoomSettingsModuleMessage.RoomScreenShareSettingsChangedPayload::class.java),
            KmePermissionModule.PLAYLIST_MODULE to parameterized(KmeRoomSettingsModuleMessage::class.java, KmeRoomSettingsModuleMessage.RoomPlaylistSettingsChangedPayload::class.java),
            KmePermissionModule.BREAKOUT_MODULE to parameterized(KmeRoomSettingsModuleMessage::class.java, KmeRoomSettingsModuleMessage.RoomBreakoutSettingsChangedPayload::class.java),
            KmePermissionModule.PARTICIPANTS_MODULE to parameterized(KmeRoomSettingsModuleMessage::class.java, KmeRoomSettingsModuleMessage.RoomParticipantSettingsChangedPayload::class.java)
        )

        /**
         * MODULE_STATE by the envelope's module
         */
        val moduleStateTypes: Map<KmeMessageModule?, Type> = mapOf(
            KmeMessageModule.QUIZ to parameterized(KmeQuizModuleMessage::class.java, KmeQuizModuleMessage.QuizModuleState::class.java),
            KmeMessageModule.RECORDING to parameterized(KmeRecordingModuleMessage::class.java, KmeRecordingModuleMessage.RecordingModuleState::class.java)
        )
    }
}
