/*
 * Handles a show-menu event by opening the menu sheet without expanding it and stepping its
 * navigation back toward the first screen. Both the event value and the Void argument are ignored.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmesdk.util.livedata.ConsumableValue

import kotlin.jvm.functions.Function2

internal class RoomActivityMenuSelectedHandler(
    private val activity: RoomActivity
) : Function2<ConsumableValue<*>, Void?, Unit> {

    override fun invoke(showMenuEvent: ConsumableValue<*>, aVoid: Void?) {
        activity.showSheet(activity.menuSheet, expand = false)

        with(activity.menuNavController) {
            // Pops exactly one back-stack entry, and only when the current destination differs
            // from the graph's start; a null current destination also counts as different and
            // triggers the pop.
            if (currentDestination?.id != graph.startDestination) {
                popBackStack()
            }
        }
    }
}
