/*
 * Stage response whose data key holds the stage document, overriding the base response's data.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse

open class KmeStageResponse(@SerializedName("data")
                       override val data: KmeStageData) : KmeResponse()
