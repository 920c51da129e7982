/*
 * Adds an internal subscribe() call to the public settings module.
 */
package com.zenmezo.kaltura.kmesdk.module.internal

import com.zenmezo.kaltura.kmesdk.module.IKmeSettingsModule

internal interface IKmeInternalSettingsModule : IKmeSettingsModule {

    fun subscribe()

}
