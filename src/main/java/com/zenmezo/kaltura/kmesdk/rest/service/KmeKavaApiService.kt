/*
 * Sends analytics events by POSTing to one fixed path whose query string already selects the
 * trackEvent action; each call appends its own values as further query parameters and sends an
 * empty body. The three methods are independent and differ only in what they carry: general
 * events, beacon events about a session's devices and join time, and button clicks with a
 * User-Agent header. Retrofit skips any parameter passed as null, so a caller sends only the
 * fields it sets.
 */
package com.zenmezo.kaltura.kmesdk.rest.service

import com.zenmezo.kaltura.kmesdk.analytics.type.KmeAnalyticsEventType
import java.util.UUID
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface KmeKavaApiService {

    /**
     * Generic event: ks has no default, so each caller states it, while every other value defaults
     * to null and is then omitted; for example trackEvent(ks, eventType = "x") sends just ks and
     * eventType after the fixed service and action parameters.
     */
    @POST("api_v3/index.php?service=analytics&action=trackEvent")
    suspend fun trackEvent(@Query("ks") ks: String?,
                           @Query("partnerId") partnerId: Long? = null,
                           @Query("entryId") entryId: String? = null,
                           @Query("application") application: String? = null,
                           @Query("applicationVersion") applicationVersion: String? = null,
                           @Query("kalturaApplication") kalturaApplication: Int? = null,
                           @Query("kalturaApplicationVer") kalturaApplicationVersion: String? = null,
                           @Query("eventType") eventType: String? = null,
                           @Query("buttonName") buttonName: String? = null,
                           @Query("buttonValue") buttonValue: String? = null,
                           @Query("buttonType") buttonType: Int? = null)

    /**
     * Beacon event: several Kotlin names differ from the keys sent, namely sessionCuePointId goes
     * out as cuePointId, audioMode as soundMode, inputMode as tabMode, isCameraSupported as
     * cameraMode, isMicrophoneSupported as microphoneMode and diff as joinTime. The sessionId
     * default is evaluated on every call that omits it, so each such call gets a new random UUID;
     * pass one explicitly to tie events together, or pass null to leave it out.
     */
    @POST("api_v3/index.php?service=analytics&action=trackEvent")
    suspend fun trackBeaconEvent(@Query("eventType") eventType: String? = null,
                                 @Query("ks") ks: String? = null,
                                 @Query("partnerId") partnerId: Long? = null,
                                 @Query("application") application: String? = null,
                                 @Query("applicationVersion") applicationVersion: String? = null,
                                 @Query("kalturaApplication") kalturaApplication: Int? = null,
                                 @Query("kalturaApplicationVer") kalturaApplicationVersion: String? = null,
                                 @Query("entryId") entryId: String? = null,
                                 @Query("cuePointId") sessionCuePointId: String? = null,
                                 @Query("soundMode") audioMode: Int? = null,
                                 @Query("tabMode") inputMode: Int? = null,
                                 @Query("screenMode") screenMode: Int? = null,
                                 @Query("cameraMode") isCameraSupported: Int? = null,
                                 @Query("microphoneMode") isMicrophoneSupported: Int? = null,
                                 @Query("bandwidth") bandwidth: Long? = null,
                                 @Query("joinTime") diff: Double? = null,
                                 @Query("sessionId") sessionId: String? = UUID.randomUUID().toString())

    /**
     * A button click of the tracker: the user agent travels as the User-Agent header, the rest in
     * the query string like [trackEvent]. Null parameters are omitted.
     */
    @POST("api_v3/index.php?service=analytics&action=trackEvent")
    suspend fun generateButtonEvent(@Header("User-Agent") userAgent: String?,
                                    @Query("ks") ks: String?,
                                    @Query("partnerId") partnerId: String?,
                                    @Query("userId") userId: String?,
                                    @Query("application") application: String?,
                                    @Query("applicationVersion") applicationVersion: String?,
                                    @Query("kalturaApplication") kalturaApplication: Int?,
                                    @Query("kalturaApplicationVer") kalturaApplicationVersion: String?,
                                    @Query("buttonName") buttonName: String?,
                                    @Query("buttonValue") buttonValue: String?,
                                    @Query("buttonType") buttonType: Int?,
                                    @Query("eventType") eventType: String? = KmeAnalyticsEventType.ButtonClicked.value)
}
