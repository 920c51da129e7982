/*
 * Describes a stage background as Gson reads it: the entry id, whether it is active, and a nested
 * set of previous server settings.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

open class KmeStageBackground(@SerializedName("entryId")
                              val entryId: String,
                              @SerializedName("isActive")
                              val isActive: Boolean,
                              @SerializedName("previousServerSettings")
                              val previousServerSettings: KmeStageBackgroundPrevSettings)
