package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule

/**
 * Ids of the room session. A breakout room id of 0 means the user is in the main room, so
 * [activeRoomId] is the breakout room while one is set and the main room otherwise. [clear] resets
 * the room data and keeps [appVersion], which belongs to the app rather than to a room.
 */
internal class KmeInternalDataModuleImpl : IKmeInternalDataModule {

    override var appVersion: String? = null
    override var mainRoomId: Long = 0
    override var mainRoomAlias: String? = null
    override var breakoutRoomId: Long = 0
    override val activeRoomId: Long
        get() = if (breakoutRoomId != 0L) breakoutRoomId else mainRoomId
    override var companyId: Long = 0

    override fun clear() {
        mainRoomId = 0
        mainRoomAlias = null
        breakoutRoomId = 0
        companyId = 0
    }
}
