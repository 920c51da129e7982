/*
 * Holds the stage document that a stage response carries: a version, the stage value, the
 * modification date and user as numbers, and an optional original string.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData

/**
 * Only version and value are var, so they can be replaced in place.
 */
open class KmeStageData(@SerializedName("version")
                        var version: Long,
                        @SerializedName("value")
                        var value: KmeStageValue,
                        @SerializedName("dateModified")
                        val dateModified: Long,
                        @SerializedName("userModified")
                        val userModified: Long,
                        @SerializedName("original")
                        val original: String?) : KmeResponseData()
