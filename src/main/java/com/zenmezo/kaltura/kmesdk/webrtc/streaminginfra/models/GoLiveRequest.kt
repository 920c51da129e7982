/*
 * Gson request body holding a user id and a room id, written as userID and roomID.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

import com.google.gson.annotations.SerializedName

data class GoLiveRequest(

    @SerializedName("userID") val userId: Long,

    @SerializedName("roomID") val roomId: Long

)
