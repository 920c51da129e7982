/*
 * Base tracker request with partner, session and application fields shared by click and page
 * requests.
 */
package com.zenmezo.kaltura.kmesdk.analytics.model

open class TrackerRequest {
    var partnerId: String? = null
    var ks: String? = null
    val userId: String? = null
    val application = "KMEMA"
    val kalturaApplication = 8
    var kalturaApplicationVersion: String? = null
    var applicationVersion: String? = null
}
