/*
 * Maps the `name` field of every room WebSocket message, sent or received, to a constant. Gson
 * reads and writes each constant as its @SerializedName string, not as its Kotlin name or its
 * position. A received string with no matching constant leaves the envelope's name null.
 * KmeWebSocketHandler.onMessage then logs that message and drops it before it reaches
 * KmeMessageManager. So a new server event needs a constant here whose string matches the server's
 * exactly, or it never reaches any listener.
 */
package com.zenmezo.kaltura.kmesdk.ws.message

import com.google.gson.annotations.SerializedName

/**
 * Name of a room WebSocket message. Wire names are camelCase, as in the streaming infra's
 * EventName ("userMediaStateChanged", "userStartedToPublish", ...).
 */
enum class KmeMessageEvent {
    /**
     * Matching is exact and case-sensitive: "roomState" becomes ROOM_STATE, while "RoomState" or
     * "room_state" finds no constant, and that message is dropped.
     */
    @SerializedName("roomState")
    ROOM_STATE,
    @SerializedName("newUserJoined")
    NEW_USER_JOINED,
    /**
     * Example: a message with "name":"userLeftRoom" parses with name USER_LEFT_ROOM and is posted.
     * The same text with "userLeft" parses with a null name and is only logged, even though its
     * module and payload are valid.
     */
    @SerializedName("userLeftRoom")
    USER_LEFT_ROOM,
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
    /**
     * The name is parsed apart from the module field, so nothing here ties MODULE_STATE or any
     * other event to one KmeMessageModule. Only what the server sends pairs them.
     */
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
    /**
     * The Kotlin constant name never reaches the wire, so renaming it does not break parsing. The
     * quoted string must stay spelled exactly as the server sends it.
     */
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

    /**
     * Gson maps by string, not by ordinal, so inserting or reordering constants anywhere in the
     * list leaves parsing and serializing unchanged.
     */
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
    @SerializedName("slideChanged")
    SLIDE_CHANGED,
    // The shared media's player (video module): its state as the moderator's player has it, and
    // a participant's request for it
    @SerializedName("syncPlayerState")
    SYNC_PLAYER_STATE,
    @SerializedName("getPlayerState")
    GET_PLAYER_STATE,

    // Breakout rooms, over the main room's socket. A user who joins while breakout rooms run gets
    // BREAKOUT_STARTED with the current state.
    @SerializedName("breakoutStarted")
    BREAKOUT_STARTED,
    /**
     * Breakout events carry no socket tag of their own. KmeWebSocketHandler posts each one with
     * the KmeWebSocketType of the handler whose socket received it.
     */
    @SerializedName("breakoutEnded")
    BREAKOUT_ENDED,
    @SerializedName("breakoutStateChanged")
    BREAKOUT_STATE_CHANGED,
    @SerializedName("breakoutRoomAdded")
    BREAKOUT_ROOM_ADDED,
    @SerializedName("breakoutRoomNameChanged")
    BREAKOUT_ROOM_NAME_CHANGED,
    @SerializedName("breakoutInstructorCalled")
    BREAKOUT_INSTRUCTOR_CALLED,
    @SerializedName("breakoutInstructorMessage")
    BREAKOUT_INSTRUCTOR_MESSAGE,
    @SerializedName("breakoutTimeExtended")
    BREAKOUT_TIME_EXTENDED,

    // The room chat and private conversations (chat module)
    @SerializedName("sendMessage")
    SEND_MESSAGE,
    /**
     * One enum serves both directions, so a name the SDK sends, such as SEND_MESSAGE, is also
     * accepted and posted if the server sends it as a received event.
     */
    @SerializedName("receiveMessage")
    RECEIVE_MESSAGE,
    @SerializedName("startPrivateChat")
    START_PRIVATE_CHAT,
    @SerializedName("privateChatStarted")
    PRIVATE_CHAT_STARTED,
    @SerializedName("loadChat")
    LOAD_CHAT,
    @SerializedName("chatLoaded")
    CHAT_LOADED,

    @SerializedName("startQuizSessionSucceeded")
    START_QUIZ_SESSION_SUCCEEDED,
    @SerializedName("endQuizSessionSucceeded")
    END_QUIZ_SESSION_SUCCEEDED,

    // Requests the SDK sends (util.messages builders)
    @SerializedName("joinRoom")
    JOIN_ROOM,
    /**
     * On the way out Gson writes the annotation string, so a message built with name
     * JOIN_BREAKOUT_ROOM is sent as "name":"joinBreakoutRoom".
     */
    @SerializedName("joinBreakoutRoom")
    JOIN_BREAKOUT_ROOM,
    @SerializedName("selfAssignToBreakoutRoom")
    SELF_ASSIGN_TO_BREAKOUT_ROOM,
    @SerializedName("callBreakoutInstructor")
    CALL_BREAKOUT_INSTRUCTOR,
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
    VIEWER_ICE_FAILURE,

    // Room life: session end, terms, XL room and recording (room, terms and recording modules)
    @SerializedName("endSession")
    END_SESSION,
    @SerializedName("endSessionForEveryone")
    END_SESSION_FOR_EVERYONE,
    @SerializedName("instructorEndedSession")
    INSTRUCTOR_ENDED_SESSION,
    @SerializedName("hostEndedSession")
    HOST_ENDED_SESSION,
    @SerializedName("termsNeeded")
    TERMS_NEEDED,
    @SerializedName("termsAgreed")
    TERMS_AGREED,
    @SerializedName("termsRejected")
    TERMS_REJECTED,
    @SerializedName("setTermsAgreement")
    SET_TERMS_AGREEMENT,
    @SerializedName("getXlRoomState")
    GET_XL_ROOM_STATE,
    @SerializedName("xlRoomState")
    XL_ROOM_STATE,
    @SerializedName("startRecording")
    START_RECORDING,
    @SerializedName("stopRecording")
    STOP_RECORDING,
    @SerializedName("recordingInitiated")
    RECORDING_INITIATED,
    @SerializedName("recordingStarted")
    RECORDING_STARTED,
    @SerializedName("recordingStopped")
    RECORDING_STOPPED,
    @SerializedName("recordingCompleted")
    RECORDING_COMPLETED,
    @SerializedName("recordingConversionCompleted")
    RECORDING_CONVERSION_COMPLETED,
    @SerializedName("recordingUploadCompleted")
    RECORDING_UPLOAD_COMPLETED,
    @SerializedName("quickPollStarted")
    QUICK_POLL_STARTED,
    @SerializedName("answerQuickPoll")
    ANSWER_QUICK_POLL,
    @SerializedName("quickPollResults")
    QUICK_POLL_RESULTS,
    @SerializedName("quickPollEnded")
    QUICK_POLL_ENDED
}
