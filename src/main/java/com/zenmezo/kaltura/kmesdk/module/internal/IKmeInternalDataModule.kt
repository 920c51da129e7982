/*
 * Declares internal SDK state: app version, main and breakout room ids, company id, the active
 * room id, and clear().
 */
package com.zenmezo.kaltura.kmesdk.module.internal

import com.zenmezo.kaltura.kmesdk.module.IKmeModule

internal interface IKmeInternalDataModule : IKmeModule {

    fun clear()
    var appVersion : String?
    var mainRoomId : Long
    var mainRoomAlias : String?
    var breakoutRoomId : Long
    val activeRoomId : Long
    var companyId : Long

}
