package com.zenmezo.kaltura.kmesdk.analytics.model

/**
 * Parameters shared by every analytics request. kalturaApplication is fixed; the other fields stay
 * null until setVersion or setBaseParams fills them.
 */
class KmeBaseAnalyticsRequest {
    var ks: String? = null
    var partnerId: Long? = null
    var entryId: String? = null
    var sessionCuePointId: String? = null
    val kalturaApplication = 8
    var kalturaApplicationVersion: String? = null
}
