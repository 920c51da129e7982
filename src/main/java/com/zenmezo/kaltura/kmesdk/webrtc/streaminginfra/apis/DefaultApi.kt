/*
 * Declares Retrofit suspend endpoints for the streaming controller. Each path is resolved against
 * the configured base URL, and each body is mapped by the registered converter. A non-2xx status
 * throws an HttpException instead of returning a value.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.GlobalControllerPublishRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.GoLiveRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.LocalControllerPublishRequest
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.PublishResponse
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.RoomStreams
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.UpdatePublisherLeftRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface DefaultApi {
  @POST("controller/publish")
  suspend fun publish(@Body localControllerPublishRequest: LocalControllerPublishRequest): PublishResponse

  /**
   * Overloaded with the local publish above; the compiler picks the endpoint from the static type
   * of the body argument.
   */
  @POST("controller/global/publish")
  suspend fun publish(@Body globalControllerPublishRequest: GlobalControllerPublishRequest): PublishResponse

  @POST("controller/global/publisher-left")
  suspend fun updatePublisherLeft(@Body updatePublisherLeftRequest: UpdatePublisherLeftRequest): Unit

  @POST("controller/publishers/request-user-to-start-publishing")
  suspend fun requestUserToStartPublishing(@Body goLiveRequest: GoLiveRequest): Boolean

  @GET("controller/group/{groupsIdsStr}/msid")
  suspend fun getGroups(@Path(value = "groupsIdsStr") groupsIdsStr: String) : Any

  @GET("controller/global/clusters-list")
  suspend fun getClustersList() : List<Double>

  /**
   * The leading slash makes Retrofit resolve this path from the host root, dropping any path
   * segments of the base URL.
   */
  @GET("/controller/room/{roomId}/streams")
  suspend fun getStreams(
    @Path(value = "roomId", encoded = true) roomId: Long
  ): RoomStreams

  /**
   * Path values are written through toString by default, so a regionId of 3.0 appears as "3.0" in
   * the URL.
   */
  @POST("controller/msTerminated/region/{regionId}/ms/{mediaServerId}")
  suspend fun msTerminated(@Path("regionId") regionId: Double, @Path("mediaServerId") mediaServerId: String): Any
}
