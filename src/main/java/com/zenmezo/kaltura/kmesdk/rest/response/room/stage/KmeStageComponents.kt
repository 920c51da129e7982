/*
 * Wraps the list of stage content entries read from a stage value's components key.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

open class KmeStageComponents(@SerializedName("content")
                              val content: List<KmeStageComponentContent>)
