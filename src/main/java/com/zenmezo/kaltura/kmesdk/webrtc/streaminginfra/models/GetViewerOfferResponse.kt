package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 *
 * @param msId
 * @param peerConnectionId
 * @param sdp
 * @param midToStreamIdMap
 * @param msIP
 */

data class GetViewerOfferResponse(

    @SerializedName("msId") val msId: kotlin.String,

    @SerializedName("peerConnectionId") val peerConnectionId: kotlin.Long,

    @SerializedName("sdp") val sdp: String,

    @SerializedName("midToStreamIdMap") val midToStreamIdMap: List<MidToStreamIdMap>,

    @SerializedName("msIP") val msIP: String

)
