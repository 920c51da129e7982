package com.zenmezo.kaltura.kmesdk.rest

import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.prefs.KmePrefsKeys
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the room's media server, stored when a room is joined over NR3, on each request.
 */
class KmeRoomServerInterceptor(private val kmePreferences: IKmePreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val roomServer = kmePreferences.getString(KmePrefsKeys.RTC_ROOM_SERVER)
        if (roomServer.isNullOrEmpty()) {
            return chain.proceed(chain.request())
        }
        return chain.proceed(chain.request().newBuilder().header("x-room-server", roomServer).build())
    }
}
