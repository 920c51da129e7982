/*
 * Declares the metadata operations as callbacks: each network-style call reports either through a
 * success lambda or through an error lambda receiving KmeApiException. getMetadata instead returns
 * a KmeMetadata directly, and clearMetadata takes no callbacks.
 */
package com.zenmezo.kaltura.kmesdk.controller

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.metadata.GetTranslationsResponse
import com.zenmezo.kaltura.kmesdk.rest.response.metadata.KeepAliveResponse
import com.zenmezo.kaltura.kmesdk.rest.response.metadata.KmeMetadata

interface IKmeMetadataController {
    fun fetchMetadata(success: () -> Unit, error: (KmeApiException) -> Unit)
    fun getMetadata(): KmeMetadata
    fun clearMetadata()
    fun sessionInfo(success: (String) -> Unit, error: (KmeApiException) -> Unit)
    fun keepAlive(success: (response: KeepAliveResponse) -> Unit, error: (KmeApiException) -> Unit)
    /**
     * lang chooses which language's translations are requested.
     */
    fun getTranslation(lang: String, success: (GetTranslationsResponse) -> Unit, error: (KmeApiException) -> Unit)
}
