/*
 * Extends the public stage access module with internal invalidate and stage-joined calls.
 */
package com.zenmezo.kaltura.kmesdk.module.internal

import com.zenmezo.kaltura.kmesdk.module.IKmeStageAccessModule

internal interface IKmeInternalStageAccessModule : IKmeStageAccessModule {

    fun invalidateStageAccess()
    fun onStageJoined()

}
