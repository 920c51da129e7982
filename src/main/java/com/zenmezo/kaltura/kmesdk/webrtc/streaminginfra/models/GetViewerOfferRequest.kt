package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 *
 * @param requestedStreams
 * @param peerConnectionId
 * @param groupId
 */
data class GetViewerOfferRequest(

    @SerializedName("requestedStreams") val requestedStreams: kotlin.collections.List<kotlin.String>,

    @SerializedName("peerConnectionId") val peerConnectionId: Double? = null,

    @SerializedName("groupId") val groupId: String? = null

)
