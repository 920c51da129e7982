/*
 * One patch operation: a StateChangeOps op at a string path, carrying an optional untyped value.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class V1GenericPatchOpUnknown (

    @field:SerializedName("op")
    val op: StateChangeOps,

    @field:SerializedName("path")
    val path: String,

    @field:SerializedName("value")
    val value: Any? = null
)
