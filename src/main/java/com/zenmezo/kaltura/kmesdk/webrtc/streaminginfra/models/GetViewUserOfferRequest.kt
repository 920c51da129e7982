package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 *
 * @param userIdToView
 * @param inputType
 * @param peerConnectionId
 * @param groupId
 */

data class GetViewUserOfferRequest(

    @SerializedName("userIdToView") val userIdToView: kotlin.Long,

    @SerializedName("inputType") val inputType: kotlin.Int,

    @SerializedName("peerConnectionId") val peerConnectionId: Double? = null,

    @SerializedName("groupId") val groupId: String? = null

)
