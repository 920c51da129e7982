/*
 * Holds one condition on stage content or a scene: its type, an untyped value and an operation
 * string.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

/**
 * Because value is Any, Gson gives a Boolean, Double or String by JSON type, which isValid then
 * casts or compares.
 */
class KmeStageContentResolveCondition(@SerializedName("type")
                                      val type: KmeStageExpirationType,
                                      @SerializedName("value")
                                      val value: Any,
                                      @SerializedName("operation")
                                      val operation: String)
