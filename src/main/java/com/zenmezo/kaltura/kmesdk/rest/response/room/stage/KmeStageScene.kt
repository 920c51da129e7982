/*
 * Describes a stage scene by scene id, segment index and segment id, with a list of expiry
 * conditions of the same type that isValid evaluates.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

open class KmeStageScene(@SerializedName("sceneId")
                         val sceneId: String,
                         @SerializedName("segmentIndex")
                         val segmentIndex: Long,
                         @SerializedName("segmentId")
                         val segmentId: String,
                         @SerializedName("expiryConditions")
                         val expiryConditions: List<KmeStageContentResolveCondition>)
