/*
 * Suspends while the room API fetches an alias's WebRTC live server, passing the app version
 * along.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

internal suspend fun KmeRoomControllerImpl.fetchBreakoutWebRtcServer(
    roomAlias: String,
    appVersion: String
) =
    roomApiService.getWebRTCLiveServer(roomAlias, appVersion)
