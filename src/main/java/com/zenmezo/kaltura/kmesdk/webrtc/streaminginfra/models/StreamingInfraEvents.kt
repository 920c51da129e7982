/*
 * Gson model for a streaming event named by EventNameUserStoppedPublishing, carrying a version and
 * a PublisherStreamEventPayloadStreamID payload, plus an optional dest and patch-operation list,
 * both null by default.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class StreamingInfraEvents(

    @SerializedName("module")
    val module: EventModuleStreaming,

    @SerializedName("name")
    val name: EventNameUserStoppedPublishing,

    @SerializedName("version")
    val version: Double,

    @SerializedName("payload")
    val payload: PublisherStreamEventPayloadStreamID,

    @SerializedName("dest")
    val dest: V1GenericEventDest ? = null,

    @SerializedName("patch")
    val patch: kotlin.collections.List<V1GenericPatchOpUnknown> ? = null

)
