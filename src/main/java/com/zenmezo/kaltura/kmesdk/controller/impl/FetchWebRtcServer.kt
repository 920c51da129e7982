/*
 * Suspends while the room API fetches the WebRTC live server for a room alias, with no app
 * version.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

internal suspend fun KmeRoomControllerImpl.fetchWebRtcServer(roomAlias: String) =
    roomApiService.getWebRTCLiveServer(roomAlias)
