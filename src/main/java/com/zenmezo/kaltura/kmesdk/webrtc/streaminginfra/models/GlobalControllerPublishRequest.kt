package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

/**
 *
 * @param estimatedViewersCount
 * @param sdp
 * @param streams
 * @param localControllerURL
 * @param clusterID
 * @param groupId
 */

data class GlobalControllerPublishRequest(

    @SerializedName("estimatedViewersCount") val estimatedViewersCount: kotlin.Double,

    @SerializedName("sdp") val sdp: String,

    @SerializedName("streams") val streams: List<PublishRequestStream>,

    @SerializedName("localControllerURL") val localControllerURL: String,

    @SerializedName("clusterID") val clusterID: kotlin.Double,

    @SerializedName("groupId") val groupId: String? = null

)
