/*
 * Gson model for a room-participants event of type EventNameUserMediaStateChanged, where module,
 * name and payload are required and dest, the patch list and version are optional and default to
 * null.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class UserMediaStateChangedEvent(

    @SerializedName("module")
    val module: EventModuleRoomParticipants,

    @SerializedName("name")
    val name: EventNameUserMediaStateChanged,

    @SerializedName("payload")
    val payload: UserMediaStateChangedEventPayload,

    @SerializedName("dest")
    val dest: V1GenericEventDest ? = null,

    @SerializedName("patch")
    val patch: kotlin.collections.List<V1GenericPatchOpUnknown> ? = null,

    @SerializedName("version")
    val version: Double ? = null

)
