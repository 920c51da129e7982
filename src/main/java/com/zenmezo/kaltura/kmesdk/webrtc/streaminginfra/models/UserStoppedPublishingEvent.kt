/*
 * Models the streaming-module event announcing that a user stopped publishing; its payload is a
 * PublisherStreamEventPayloadStreamID rather than the publisher-stream payload of the start event.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class UserStoppedPublishingEvent (

    @field:SerializedName("module")
    val module: EventModuleStreaming,

    @field:SerializedName("name")
    val name: EventNameUserStoppedPublishing,

    @field:SerializedName("payload")
    val payload: PublisherStreamEventPayloadStreamID,

    @field:SerializedName("dest")
    val dest: V1GenericEventDest? = null,

    @field:SerializedName("patch")
    val patch: List<V1GenericPatchOpUnknown>? = null,

    @field:SerializedName("version")
    val version: Double? = null
)
