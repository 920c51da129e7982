/*
 * Supplies the room alias from the launching intent's ROOM_ALIAS_EXTRA string, and toNonNull turns
 * a missing intent or extra into a non-null result.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.zenmezo.kaltura.kmeapplication.util.extensions.toNonNull
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class RoomAliasProvider(
        private val activity: RoomActivity
) : () -> String {
    override fun invoke() = activity.intent?.getStringExtra("ROOM_ALIAS_EXTRA").toNonNull()
}
