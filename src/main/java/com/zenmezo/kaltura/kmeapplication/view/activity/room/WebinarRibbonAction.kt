/*
 * Ribbon callback that clears the webinar message on the activity's peerConnectionViewModel.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

class WebinarRibbonAction(private val activity: RoomActivity) : () -> Unit {
    override fun invoke() = activity.peerConnectionViewModel.clearWebinarMessage()
}
