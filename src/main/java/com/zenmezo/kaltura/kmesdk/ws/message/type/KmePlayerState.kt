/*
 * Player states matched by Gson to lower-case wire names; PLAY and PLAYING, PAUSE and PAUSED are
 * separate values with separate names.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type

import com.google.gson.annotations.SerializedName

enum class KmePlayerState {
    @SerializedName("play")
    PLAY,
    @SerializedName("playing")
    PLAYING,
    @SerializedName("pause")
    PAUSE,
    @SerializedName("paused")
    PAUSED,
    @SerializedName("ended")
    ENDED,
    @SerializedName("stop")
    STOP,
    @SerializedName("seek_to")
    SEEK_TO
}
