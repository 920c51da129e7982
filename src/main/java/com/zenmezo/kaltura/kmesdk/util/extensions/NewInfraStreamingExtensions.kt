/*
 * Builds the stream descriptors sent in a publish request, and rewrites a local SDP into the form
 * those descriptors use. Camera and microphone streams take their mute and live state from the
 * participant's current device state. Screen share is always sent as an unmuted desktop video
 * stream. The SDP rewrite renames the BUNDLE group entries and gives audio, video and data fixed
 * numeric media ids.
 */
package com.zenmezo.kaltura.kmesdk.util.extensions

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.MediaDeviceState
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublishRequestStream
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamInputType
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamMediaType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState

fun createPublisherStream(
    streamMediaType: StreamMediaType,
    deviceState: KmeMediaDeviceState?
): PublishRequestStream {
    return PublishRequestStream(
            description = if (streamMediaType == StreamMediaType.Audio) "MobileAudio" else "MobileVideo",
            mediaState = deviceState?.let { it.nr2MediaStateToNr3() } ?: MediaDeviceState.HWMutedUnlive,
            inputType = StreamInputType.MediaDevice,
            mediaType = streamMediaType,
            inputIndex = 0,
            mid = streamMediaType
    )
}

fun createScreenShareStream() = PublishRequestStream(
        description = "MobileScreen",
        mediaState = MediaDeviceState.Unmuted,
        inputType = StreamInputType.Desktop,
        mediaType = StreamMediaType.Video,
        inputIndex = 0,
        mid = StreamMediaType.Video
)

fun String.toNr3Sdp(): String {
    val sdp = this.split("\r\n").toMutableList()
    val mediaIndex = sdp.indexOfFirst { it.startsWith("a=group:BUNDLE") }
    // The rewrite happens only when a BUNDLE line exists after the first line; an index of -1 or 0
    // leaves the lines unchanged.
    if (mediaIndex > 0) {
        sdp[mediaIndex] = sdp[mediaIndex]
                .replace("audio", StreamMediaType.Audio.toString())
                .replace("video", StreamMediaType.Video.toString())
                .replace("data", StreamMediaType.Data.toString())
    }

    // After the lines are rejoined, media ids are fixed to 0, 1 and 2 for audio, video and data.
    return sdp.joinToString("\r\n")
            .replace("a=mid:audio","a=mid:0")
            .replace("a=mid:video","a=mid:1")
            .replace("a=mid:data","a=mid:2")
}
