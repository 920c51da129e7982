package com.zenmezo.kaltura.kmesdk.ws.message

import com.google.gson.annotations.SerializedName

/**
 * Name of a room WebSocket message. Wire names are camelCase, as in the streaming infra's
 * EventName ("userMediaStateChanged", "userStartedToPublish", ...).
 */
enum class KmeMessageEvent {
    @SerializedName("roomState")
    ROOM_STATE,
    @SerializedName("gotRoomSessionId")
    GOT_ROOM_SESSION_ID,
    @SerializedName("roomDefaultSettingsChanged")
    ROOM_DEFAULT_SETTINGS_CHANGED,
    @SerializedName("roomSettingsChanged")
    ROOM_SETTINGS_CHANGED,
    @SerializedName("roomPresenterSet")
    ROOM_PRESENTER_SET,
    @SerializedName("roomPresenterRemoved")
    ROOM_PRESENTER_REMOVED,
    @SerializedName("roomHasPassword")
    ROOM_HAS_PASSWORD,
    @SerializedName("roomPasswordStatusReceived")
    ROOM_PASSWORD_STATUS_RECEIVED,
    @SerializedName("roomParticipantLimitReached")
    ROOM_PARTICIPANT_LIMIT_REACHED,
    @SerializedName("moduleState")
    MODULE_STATE,

    @SerializedName("awaitInstructorApproval")
    AWAIT_INSTRUCTOR_APPROVAL,
    @SerializedName("userApprovedByInstructor")
    USER_APPROVED_BY_INSTRUCTOR,
    @SerializedName("userRejectedByInstructor")
    USER_REJECTED_BY_INSTRUCTOR,
    @SerializedName("instructorIsOffline")
    INSTRUCTOR_IS_OFFLINE,
    @SerializedName("anyInstructorsIsConnectedToRoom")
    ANY_INSTRUCTORS_IS_CONNECTED_TO_ROOM,

    @SerializedName("changeParticipantPermissions")
    CHANGE_PARTICIPANT_PERMISSIONS,
    @SerializedName("setParticipantModerator")
    SET_PARTICIPANT_MODERATOR,
    @SerializedName("userHandRaised")
    USER_HAND_RAISED,
    @SerializedName("participantMuted")
    PARTICIPANT_MUTED,
    @SerializedName("allParticipantsMuted")
    ALL_PARTICIPANTS_MUTED,

    @SerializedName("userMediaStateChanged")
    USER_MEDIA_STATE_CHANGED,
    @SerializedName("userMediaStateInit")
    USER_MEDIA_STATE_INIT,
    @SerializedName("userStartedToPublish")
    USER_STARTED_TO_PUBLISH,
    @SerializedName("sdpOfferForViewer")
    SDP_OFFER_FOR_VIEWER,
    @SerializedName("sdpAnswerToPublisher")
    SDP_ANSWER_TO_PUBLISHER,

    @SerializedName("initActiveContent")
    INIT_ACTIVE_CONTENT,
    @SerializedName("setActiveContent")
    SET_ACTIVE_CONTENT,
    @SerializedName("desktopShareStateUpdated")
    DESKTOP_SHARE_STATE_UPDATED,
    @SerializedName("patchMainWhiteboard")
    PATCH_MAIN_WHITEBOARD,
    @SerializedName("patchMainStageAnnotations")
    PATCH_MAIN_STAGE_ANNOTATIONS,
    @SerializedName("receiveLaserPosition")
    RECEIVE_LASER_POSITION,
    @SerializedName("laserDeactivated")
    LASER_DEACTIVATED,

    @SerializedName("startQuizSessionSucceeded")
    START_QUIZ_SESSION_SUCCEEDED,
    @SerializedName("endQuizSessionSucceeded")
    END_QUIZ_SESSION_SUCCEEDED
}
