/*
 * Defines a closed, fixed catalogue of analytics events, each a singleton object that binds up to
 * four tags: an event type, a button name, a button value and a button type. Callers elsewhere
 * pick one of these objects and read its four properties; nothing here sends, stores or changes
 * anything. Because the class is sealed and every case is an `object`, a `when` over the cases can
 * be exhaustive, each event compares by identity, and no state is shared between them. Most cases
 * are button clicks of type Choose, grouped by the button value that names the screen area.
 */
package com.zenmezo.kaltura.kmesdk.analytics.events

import com.zenmezo.kaltura.kmesdk.analytics.type.KmeAnalyticsButtonName
import com.zenmezo.kaltura.kmesdk.analytics.type.KmeAnalyticsButtonType
import com.zenmezo.kaltura.kmesdk.analytics.type.KmeAnalyticsButtonValue
import com.zenmezo.kaltura.kmesdk.analytics.type.KmeAnalyticsEventType

/**
 * All four constructor parameters default to null, so a case that passes fewer arguments leaves
 * the rest null, and any reader of these properties must handle null for each of them. The
 * properties are `val` and set once when each object is first initialised, so an event's tags
 * never change afterwards. Adding a case means adding an object here, and any exhaustive `when`
 * over this class elsewhere will then fail to compile until it covers the new case.
 */
sealed class KmeAnalyticsEvent(val eventType: KmeAnalyticsEventType? = null,
                               val buttonName: KmeAnalyticsButtonName? = null,
                               val buttonValue: KmeAnalyticsButtonValue? = null,
                               val buttonType: KmeAnalyticsButtonType? = null) {

    /**
     * Stage access cases all share ButtonClicked, StageAccess and Choose and differ only in button
     * name, so a receiver that groups by buttonValue sees all three together.
     */
    object StageAccessAskToJoin : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.UserAskToJoin, KmeAnalyticsButtonValue.StageAccess, KmeAnalyticsButtonType.Choose)
    object StageAccessCancelAskToJoin : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.UserCancelAskToJoin, KmeAnalyticsButtonValue.StageAccess, KmeAnalyticsButtonType.Choose)
    object StageAccessJoinStage : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.UserJoinStage, KmeAnalyticsButtonValue.StageAccess, KmeAnalyticsButtonType.Choose)

    /**
     * Room cover cases all carry the RoomCover button value. Toggle actions such as mic, camera,
     * speaker and hand are split into separate objects, one per state, so the state chosen is
     * carried in buttonName rather than in a flag.
     */
    object RoomCoverPopOutVideo : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.PopOutVideo, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    object RoomCoverShareScreen : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ShareScreen, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    /**
     * SwitchCam is also used by EntrancePopupSwitchCam below. Only buttonValue tells the two
     * apart, so a receiver keyed on buttonName alone would merge them.
     */
    object RoomCoverSwitchCam : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SwitchCam, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    /**
     * For example, this case yields (ButtonClicked, MicOn, RoomCover, Choose), while
     * EntrancePopupMicOn yields (ButtonClicked, MicOn, EntranceDevicePopups, Choose). The two
     * tuples differ only in the third field.
     */
    object RoomCoverMicOn : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.MicOn, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    object RoomCoverMicOff : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.MicOff, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    object RoomCoverCamOn : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.CamOn, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    object RoomCoverCamOff : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.CamOff, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    /**
     * This is the button-click form of raising a hand. BeaconsRaiseHand below records the same
     * action under its own event type, with no button tags.
     */
    object RoomCoverRaiseHand : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.RaiseHand, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    object RoomCoverLowerHand : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.LowerHand, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    /**
     * Leaving and cancelling a leave are two separate events. A receiver counting leaves must pair
     * them itself if it wants only the leaves that were completed.
     */
    object RoomCoverLeaveRoom : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.LeaveRoom, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    object RoomCoverCancelLeaveRoom : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.CancelLeaveRoom, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    object RoomCoverSpeakerOff : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SpeakerOff, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    object RoomCoverSpeakerOn : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SpeakerOn, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)
    /**
     * Record has a single case with no on/off pair, unlike the mic, camera and speaker toggles
     * above it.
     */
    object RoomCoverRecord : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.Record, KmeAnalyticsButtonValue.RoomCover, KmeAnalyticsButtonType.Choose)

    /**
     * Chat cases differ only in button name, which selects the kind of chat: group, moderator,
     * private or QnA. All four use the Chat button value.
     */
    object ChatGroupChatPostMessage : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.GroupChatPostMessage, KmeAnalyticsButtonValue.Chat, KmeAnalyticsButtonType.Choose)
    object ChatModeratorChatPostMessage : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ModeratorChatPostMessage, KmeAnalyticsButtonValue.Chat, KmeAnalyticsButtonType.Choose)
    object ChatPrivateChatPostMessage : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.PrivateChatPostMessage, KmeAnalyticsButtonValue.Chat, KmeAnalyticsButtonType.Choose)
    object ChatQnAChatPostMessage : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.QnAChatPostMessage, KmeAnalyticsButtonValue.Chat, KmeAnalyticsButtonType.Choose)

    /**
     * The Quiz group is the largest block, with fifteen cases. All of them use the Quiz button
     * value and the Choose type.
     */
    object QuizStartQuiz : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.StartQuiz, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizSubmitQuiz : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SubmitQuiz, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    /**
     * SubmitAnswer and SubmitQuiz are separate names. A submission of single answers and of the
     * whole quiz can therefore be counted apart.
     */
    object QuizSubmitAnswer : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SubmitAnswer, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizPreviousQuestion : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.PreviousQuestion, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizNextQuestion : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.NextQuestion, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    /**
     * Review events form three families (Other, Your and All), each with its own result and
     * next/previous names. Navigation within one family never shares a button name with another
     * family.
     */
    object QuizReviewOtherResults : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ReviewOtherResults, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizReviewYourResultsAfterSubmit : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ReviewYourResultsAfterSubmit, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    /**
     * ReviewQuizBeforeSubmit and ReviewYourResultsAfterSubmit above it are separate events, one
     * tagged for before submission and one for after.
     */
    object QuizReviewQuizBeforeSubmit : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ReviewQuizBeforeSubmit, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizReviewYourNextQuestion : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ReviewYourNextQuestion, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizReviewYourPreviousQuestion : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ReviewYourPreviousQuestion, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizReviewOtherPreviousQuestion : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ReviewOtherPreviousQuestion, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizReviewOtherNextQuestion : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ReviewOtherNextQuestion, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizReviewAllResults : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ReviewAllResults, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizReviewAllPreviousQuestion : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ReviewAllPreviousQuestion, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)
    object QuizReviewAllNextQuestion : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.ReviewAllNextQuestion, KmeAnalyticsButtonValue.Quiz, KmeAnalyticsButtonType.Choose)

    /**
     * Notes cases use the Notes button value. EnterNote, DownloadNote and OpenNotes are each a
     * distinct button name.
     */
    object NotesEnterNote : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.EnterNote, KmeAnalyticsButtonValue.Notes, KmeAnalyticsButtonType.Choose)
    object NotesDownloadNote : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.DownloadNote, KmeAnalyticsButtonValue.Notes, KmeAnalyticsButtonType.Choose)
    object NotesOpenNotes : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.OpenNotes, KmeAnalyticsButtonValue.Notes, KmeAnalyticsButtonType.Choose)

    /**
     * The Enter cases are tagged ButtonClicked like the join buttons, so the event type alone does
     * not separate text entry from pressing a button; the button name does.
     */
    object MainScreenEnterEmail : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.EnterEmail, KmeAnalyticsButtonValue.MainScreen, KmeAnalyticsButtonType.Choose)
    object MainScreenEnterRoomURL : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.EnterRoomURL, KmeAnalyticsButtonValue.MainScreen, KmeAnalyticsButtonType.Choose)
    object MainScreenEnterName : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.EnterName, KmeAnalyticsButtonValue.MainScreen, KmeAnalyticsButtonType.Choose)
    object MainScreenJoinSession : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.JoinSession, KmeAnalyticsButtonValue.MainScreen, KmeAnalyticsButtonType.Choose)
    /**
     * RejoinSession and JoinSessionDeeplink are separate from JoinSession, so each way into a
     * session can be counted on its own.
     */
    object MainScreenRejoinSession : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.RejoinSession, KmeAnalyticsButtonValue.MainScreen, KmeAnalyticsButtonType.Choose)
    object MainScreenJoinSessionDeeplink : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.JoinSessionDeeplink, KmeAnalyticsButtonValue.MainScreen, KmeAnalyticsButtonType.Choose)
    /**
     * SendLogs, AppInfo and OpenSourceLib share the MainScreen value with the join flow, so
     * filtering by that value returns both groups.
     */
    object MainScreenSendLogs : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SendLogs, KmeAnalyticsButtonValue.MainScreen, KmeAnalyticsButtonType.Choose)
    object MainScreenAppInfo : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.AppInfo, KmeAnalyticsButtonValue.MainScreen, KmeAnalyticsButtonType.Choose)
    object MainScreenOpenSourceLib : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.OpenSourceLib, KmeAnalyticsButtonValue.MainScreen, KmeAnalyticsButtonType.Choose)

    /**
     * Entrance popup cases reuse the device button names from the room cover group (CamOn, CamOff,
     * MicOn, MicOff, SpeakerOn, SpeakerOff, SwitchCam). EntranceDevicePopups is the only tag that
     * tells the two groups apart.
     */
    object EntrancePopupCamOn : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.CamOn, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)
    object EntrancePopupCamOff : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.CamOff, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)
    /**
     * JoinRoom and CancelJoinRoom appear only in this group. Their names do not clash with the
     * MainScreen join names.
     */
    object EntrancePopupJoinRoom : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.JoinRoom, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)
    object EntrancePopupCancelJoinRoom : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.CancelJoinRoom, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)
    object EntrancePopupMicOn : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.MicOn, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)
    object EntrancePopupMicOff : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.MicOff, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)
    object EntrancePopupSpeakerOn : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SpeakerOn, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)
    object EntrancePopupSpeakerOff : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SpeakerOff, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)
    object EntrancePopupSwitchCam : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SwitchCam, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)
    /**
     * UserAcceptInvite and UserDeclineInvite are also tagged EntranceDevicePopups, even though
     * they are not device toggles.
     */
    object EntrancePopupUserAcceptInvite : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.UserAcceptInvite, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)
    object EntrancePopupUserDeclineInvite : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.UserDeclineInvite, KmeAnalyticsButtonValue.EntranceDevicePopups, KmeAnalyticsButtonType.Choose)

    /**
     * Participant cases carry the Participant button value. They cover search, room chat toggles,
     * muting, hands, spotlight, roles, messaging and removal.
     */
    object ParticipantSearchUser : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SearchUser, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    object ParticipantRoomChatOn : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.RoomChatOn, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    object ParticipantRoomChatOff : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.RoomChatOff, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    /**
     * Names come in all and single-user pairs, such as TurnOffAllMics and TurnOffUserMic. The
     * scope of an action is therefore carried in the name.
     */
    object ParticipantTurnOffAllMics : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.TurnOffAllMics, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    object ParticipantTurnOffUserMic : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.TurnOffUserMic, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    object ParticipantTurnOffAllCam : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.TurnOffAllCam, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    object ParticipantTurnOffUserCam : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.TurnOffUserCam, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    /**
     * LowerHand is shared with RoomCoverLowerHand, and only buttonValue separates them.
     */
    object ParticipantLowerHand : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.LowerHand, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    object ParticipantLowerAllHands : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.LowerAllHands, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    object ParticipantSpotlight : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.Spotlight, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    object ParticipantSetAsModerator : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SetAsModerator, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    object ParticipantSendPrivateMessage : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.SendPrivateMessage, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    object ParticipantRemoveFromStage : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.RemoveFromStage, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)
    /**
     * RemoveFromStage and RemoveFromRoom are distinct names under the same button value.
     */
    object ParticipantRemoveFromRoom : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.RemoveFromRoom, KmeAnalyticsButtonValue.Participant, KmeAnalyticsButtonType.Choose)

    /**
     * Bor cases use the BrakeOutRooms button value as it is spelled in the type enum. A receiver
     * matching on that value must use the same constant.
     */
    object BorCallHost : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.CallHost, KmeAnalyticsButtonValue.BrakeOutRooms, KmeAnalyticsButtonType.Choose)
    object BorCancelHostCall : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.CancelHostCall, KmeAnalyticsButtonValue.BrakeOutRooms, KmeAnalyticsButtonType.Choose)
    /**
     * MoveToMainRoom and MoveToOtherBOR are separate names, so moves back to the main room and
     * moves between rooms can be counted apart.
     */
    object BorMoveToMainRoom : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.MoveToMainRoom, KmeAnalyticsButtonValue.BrakeOutRooms, KmeAnalyticsButtonType.Choose)
    object BorMoveToOtherBOR : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.MoveToOtherBOR, KmeAnalyticsButtonValue.BrakeOutRooms, KmeAnalyticsButtonType.Choose)

    /**
     * This is the only case whose event type is not ButtonClicked, and the only one that relies on
     * the defaults. Its buttonName, buttonValue and buttonType are all null, so any code that
     * reads them unconditionally must cope with null here.
     */
    object BeaconsRaiseHand : KmeAnalyticsEvent(KmeAnalyticsEventType.RaiseHand)

    /**
     * Answer cases exist only for the numbers 2 through 5, and the number is carried only in
     * buttonName. Code that picks a case from a number has no match outside that range and must
     * handle it.
     */
    object QuickPollAnswerPoll2 : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.AnswerPoll2, KmeAnalyticsButtonValue.QuickPoll, KmeAnalyticsButtonType.Choose)
    object QuickPollAnswerPoll3 : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.AnswerPoll3, KmeAnalyticsButtonValue.QuickPoll, KmeAnalyticsButtonType.Choose)
    object QuickPollAnswerPoll4 : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.AnswerPoll4, KmeAnalyticsButtonValue.QuickPoll, KmeAnalyticsButtonType.Choose)
    object QuickPollAnswerPoll5 : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.AnswerPoll5, KmeAnalyticsButtonValue.QuickPoll, KmeAnalyticsButtonType.Choose)

    /**
     * Dismiss cases are the only ones with the Collapse button type. Every other case with button
     * tags uses Choose, so buttonType alone separates dismissing a poll from answering one.
     */
    object QuickPollDismissPoll2 : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.DismissPoll2, KmeAnalyticsButtonValue.QuickPoll, KmeAnalyticsButtonType.Collapse)
    object QuickPollDismissPoll3 : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.DismissPoll3, KmeAnalyticsButtonValue.QuickPoll, KmeAnalyticsButtonType.Collapse)
    object QuickPollDismissPoll4 : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.DismissPoll4, KmeAnalyticsButtonValue.QuickPoll, KmeAnalyticsButtonType.Collapse)
    /**
     * As with the answer cases, the dismiss cases run from 2 through 5 only. The number and the
     * button type together pick one of these eight quick poll objects.
     */
    object QuickPollDismissPoll5 : KmeAnalyticsEvent(KmeAnalyticsEventType.ButtonClicked, KmeAnalyticsButtonName.DismissPoll5, KmeAnalyticsButtonValue.QuickPoll, KmeAnalyticsButtonType.Collapse)

}
