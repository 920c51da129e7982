/*
 * Factory that builds a new KeyboardHeightProvider tied to the room activity on each invoke; it
 * keeps no instance of its own.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.util.KeyboardHeightProvider

import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomActivityKeyboardHeightProviderFactory(
    private val activity: RoomActivity
) : Function0<KeyboardHeightProvider> {

    override fun invoke() = KeyboardHeightProvider(activity)
}
