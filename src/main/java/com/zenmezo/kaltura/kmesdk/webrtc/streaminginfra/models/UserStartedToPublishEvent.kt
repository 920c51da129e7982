/*
 * Models the streaming-module event announcing that a user started to publish, read from the JSON
 * keys module, name and payload.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class UserStartedToPublishEvent (

    @field:SerializedName("module")
    val module: EventModuleStreaming,

    @field:SerializedName("name")
    val name: EventNameUserStartedToPublish,

    @field:SerializedName("payload")
    val payload: PublisherStreamEventPayloadPublisherStream,

    @field:SerializedName("dest")
    val dest: V1GenericEventDest? = null,

    @field:SerializedName("patch")
    val patch: List<V1GenericPatchOpUnknown>? = null,

    @field:SerializedName("version")
    val version: Double? = null
)
