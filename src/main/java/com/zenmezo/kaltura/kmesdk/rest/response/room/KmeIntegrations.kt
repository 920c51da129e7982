package com.zenmezo.kaltura.kmesdk.rest.response.room

import com.google.gson.annotations.SerializedName

/**
 * A room's third-party integrations; KmeIntegrationsAdapter maps any non-object value to null.
 */
data class KmeIntegrations(
    @SerializedName("kaltura")
    val kaltura: KmeKalturaIntegration? = null
) {

    data class KmeKalturaIntegration(
        @SerializedName("company")
        val company: KmeKalturaCompany? = null
    )

    /**
     * id is the Kaltura partner id and serviceUrl the Kaltura server the player talks to.
     */
    data class KmeKalturaCompany(
        @SerializedName("id")
        val id: Long? = null,
        @SerializedName("service_url")
        val serviceUrl: String? = null
    )
}
