/*
 * Lists the actions a moderator can choose, each paired with the string resource used as its
 * label. Actions aimed at one participant are classes that hold a nullable userId. Room-wide
 * actions are singleton objects with no target. Because the class is sealed, a `when` over it can
 * cover every case without an else branch.
 */
package com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.action

import androidx.annotation.StringRes
import com.zenmezo.kaltura.kmeapplication.R

sealed class ModeratorAction(
    @StringRes
    val nameResId: Int
) {
    /**
     * userId is nullable, so code that handles this action must deal with a missing target.
     */
    class Live(val userId: Long?) : ModeratorAction(R.string.view_participants_button_live)
    class Unlive(val userId: Long?) : ModeratorAction(R.string.view_participants_button_unlive)
    class Spotlight(val userId: Long?) :
        ModeratorAction(R.string.view_participants_button_spotlight)

    /**
     * Annotate and AccessRoomChat are objects, so each has one shared instance and names no
     * participant.
     */
    object Annotate : ModeratorAction(R.string.view_participants_button_annotate)
    class RemoveParticipant(val userId: Long?) :
        ModeratorAction(R.string.view_participants_button_remove)

    class SentPrivateMessage(val userId: Long?) :
        ModeratorAction(R.string.view_participants_button_sent_private_message)

    class SetAsModerator(val userId: Long?) :
        ModeratorAction(R.string.view_participants_button_set_as_moderator)

    object AccessRoomChat : ModeratorAction(R.string.view_participants_button_access_room_chat)
    class MuteCamera(val userId: Long?) :
        ModeratorAction(R.string.view_participants_button_turn_off_cam)

    class MuteMicro(val userId: Long?) :
        ModeratorAction(R.string.view_participants_button_turn_off_mic)

    class ClearRaisedHand(val userId: Long?) :
        ModeratorAction(R.string.view_participants_button_clear_raised_hand)

    /**
     * These three bulk actions apply to the whole room and carry no userId.
     */
    object MuteAllCamera : ModeratorAction(R.string.view_participants_button_turn_off_all_cams)
    object MuteAllMicro : ModeratorAction(R.string.view_participants_button_turn_off_all_mics)
    object ClearRaisedHands :
        ModeratorAction(R.string.view_participants_button_clear_raised_hands)
}
