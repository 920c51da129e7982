/*
 * Holds the two branding stage-image values found under a background's previousServerSettings key,
 * both read as plain strings, the active one included.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

open class KmeStageBackgroundPrevSettings(@SerializedName("branding_stage_image_active")
                                          val brandingStageImageActive: String,
                                          @SerializedName("branding_stage_image_entry_id")
                                          val brandingStageImageEntryId: String)
