/*
 * Fetches the streams of the room held as active in the internal data module, through the default
 * API.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

internal suspend fun KmeNR3StreamingMessagingImpl.getStreamsCoroutine() =
    defaultApi.getStreams(internalDataModule.activeRoomId)
