/*
 * Fetches the streaming infra event list with one suspending GET to the relative "events" path.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamingInfraEvents
import retrofit2.http.GET

interface GenerateEventsApi {
  @GET("events")
  suspend fun getEvents(): StreamingInfraEvents
}
