/*
 * Declares Retrofit suspend calls addressed to one media server, whose id fills the msId path
 * segment of every endpoint except getEvents. The stream endpoints take their stream ids as one
 * string, which Retrofit percent-encodes, so a slash inside it does not split the segment.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.BaseResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.GetViewUserOfferRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.GetViewerOfferRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.GetViewerOfferResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.MediaStateChangeRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublishRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublishResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.SetViewerAnswerRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StopViewStreamRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamingInfraEvents
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.ViewedStreamsChangeRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SidecarApi {
  @POST("ms/{msId}/rtc/publish")
  suspend fun publish(@Path("msId") msId: String, @Body publishRequest: PublishRequest): PublishResponse

  @POST("ms/{msId}/streams/{streamIDsStr}/media-state")
  suspend fun changeMediaState(@Path("msId") msId: String, @Path("streamIDsStr") streamIDsStr: String, @Body mediaStateChangeRequest: MediaStateChangeRequest): Any

  @POST("ms/{msId}/streams/{streamIDsStr}/viewing-state")
  suspend fun changeViewedPeerConnectionStreams(@Path("msId") msId: String, @Path("streamIDsStr") streamIDsStr: String, @Body viewedStreamsChangeRequest: ViewedStreamsChangeRequest): Any

  /**
   * Sends no body and returns a Boolean, unlike the other stream calls, which return untyped Any.
   */
  @POST("ms/{msId}/streams/{streamIDsStr}/stop-publish")
  suspend fun stopPublishPeerConnectionStreams(@Path("msId") msId: String, @Path("streamIDsStr") streamIDsStr: String): Boolean

  @POST("ms/{msId}/streams/{streamIDsStr}/stop-view")
  suspend fun stopViewingPeerConnectionStreams(@Path("msId") msId: String, @Path("streamIDsStr") streamIDsStr: String, @Body stopViewStreamRequest: StopViewStreamRequest): Any

  /**
   * Uses the same relative path as GenerateEventsApi.getEvents; which server answers depends only
   * on the base URL this interface is built with.
   */
  @GET("events")
  suspend fun getEvents(): StreamingInfraEvents

  /**
   * view and viewUser return the same GetViewerOfferResponse type and differ only in path and
   * request body.
   */
  @POST("ms/{msId}/rtc/view")
  suspend fun view(@Path("msId") msId: String, @Body getViewerOfferRequest: GetViewerOfferRequest): GetViewerOfferResponse

  /**
   * Posts the viewer's SDP answer under the same media-server prefix and gets back a BaseResponse
   * whose msId may be null.
   */
  @POST("ms/{msId}/rtc/sdpAnswerFromViewer")
  suspend fun sdpAnswerFromViewer(@Path("msId") msId: String, @Body setViewerAnswerRequest: SetViewerAnswerRequest): BaseResponse

  @POST("ms/{msId}/rtc/viewUser")
  suspend fun viewUser(@Path("msId") msId: String, @Body getViewUserOfferRequest: GetViewUserOfferRequest): GetViewerOfferResponse
}
