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
    END_QUIZ_SESSION_SUCCEEDED,

    // Requests the SDK sends (util.messages builders)
    @SerializedName("joinRoom")
    JOIN_ROOM,
    @SerializedName("joinBreakoutRoom")
    JOIN_BREAKOUT_ROOM,
    @SerializedName("setPresenter")
    SET_PRESENTER,
    @SerializedName("mediaInit")
    MEDIA_INIT,
    @SerializedName("changeMediaState")
    CHANGE_MEDIA_STATE,
    @SerializedName("raiseHand")
    RAISE_HAND,
    @SerializedName("allHandsDown")
    ALL_HANDS_DOWN,
    @SerializedName("removeParticipant")
    REMOVE_PARTICIPANT,
    @SerializedName("setModerator")
    SET_MODERATOR,
    @SerializedName("muteAllParticipants")
    MUTE_ALL_PARTICIPANTS,
    @SerializedName("muteParticipant")
    MUTE_PARTICIPANT,
    @SerializedName("startPublishing")
    START_PUBLISHING,
    @SerializedName("startScreenShare")
    START_SCREEN_SHARE,
    @SerializedName("startViewing")
    START_VIEWING,
    @SerializedName("answerFromViewer")
    ANSWER_FROM_VIEWER,
    @SerializedName("gatheringPublishDone")
    GATHERING_PUBLISH_DONE,
    @SerializedName("gatheringViewDone")
    GATHERING_VIEW_DONE,
    @SerializedName("changeViewedLayer")
    CHANGE_VIEWED_LAYER,
    @SerializedName("changeViewedLayerVisibility")
    CHANGE_VIEWED_LAYER_VISIBILITY,
    @SerializedName("publisherIceFailure")
    PUBLISHER_ICE_FAILURE,
    @SerializedName("viewerIceFailure")
    VIEWER_ICE_FAILURE
}
