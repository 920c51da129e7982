/*
 * By default Gson allocates this class without running its constructor, so absent keys leave
 * module and name null despite their non-null types and skip the declared defaults.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class BaseVersionedEvent (
        @SerializedName("module") val module: EventModule,
        @SerializedName("name") val name: EventName,
        @SerializedName("version") val version: Double,
        @SerializedName("dest") val dest: V1GenericEventDest? = null,
        @SerializedName("patch") val patch: List<V1GenericPatchOpUnknown>? = null,
        @SerializedName("payload") val payload: Any? = null
)
