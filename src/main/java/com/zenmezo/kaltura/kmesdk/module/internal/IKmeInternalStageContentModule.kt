/*
 * Extends the public stage content module with a read-only, nullable stage view for internal use.
 */
package com.zenmezo.kaltura.kmesdk.module.internal

import com.zenmezo.kaltura.kmesdk.module.IKmeStageContentModule
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView

internal interface IKmeInternalStageContentModule : IKmeStageContentModule {

    val stageView: KmeStageView?

}
