package com.zenmezo.kaltura.kmesdk.rest.response.files

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage

/**
 * Built by KmeSlidesAdapter from the keyed "slides" and "audios" objects, with slide numbers
 * shifted to start at zero.
 */
data class KmeSlidesData(
    @SerializedName("slides")
    val slides: List<KmeActiveContentModuleMessage.ActiveContentPayload.Slide>? = null
) : KmeResponseData()
