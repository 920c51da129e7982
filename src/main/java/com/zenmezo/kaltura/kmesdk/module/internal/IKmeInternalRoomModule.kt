/*
 * Adds an internal destroy() call to the public room module.
 */
package com.zenmezo.kaltura.kmesdk.module.internal

import com.zenmezo.kaltura.kmesdk.module.IKmeRoomModule

internal interface IKmeInternalRoomModule : IKmeRoomModule {

    fun destroy()

}
