/*
 * Holds a stage value's status and its schema version string, which isSchemaSupported checks
 * against version 1.0.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName

open class KmeStageMeta(@SerializedName("status")
                        val status: KmeStageMetaStatus,
                        @SerializedName("schemaVersion")
                        val schemaVersion: String)
