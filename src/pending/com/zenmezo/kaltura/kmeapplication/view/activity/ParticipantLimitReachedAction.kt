package com.zenmezo.kaltura.kmeapplication.view.activity

/**
 * Closes the room screen once the participant limit is reached.
 */
internal class ParticipantLimitReachedAction(
        private val activity: RoomActivity

) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
