/*
 * Wraps the metadata REST service for callers that pass success and error callbacks. Each call
 * launches a coroutine on the main dispatcher, runs its request through safeApiCall and hands the
 * result or the KmeApiException to one of the callbacks. Only fetchMetadata keeps what it gets, in
 * the metadata field that getMetadata reads. The session, keep-alive and translation calls pass
 * their responses straight through.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeMetadataController
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.metadata.GetTranslationsResponse
import com.zenmezo.kaltura.kmesdk.rest.response.metadata.KeepAliveResponse
import com.zenmezo.kaltura.kmesdk.rest.response.metadata.KmeMetadata
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeMetadataApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.inject

/**
 * Keeps the last fetched metadata; getMetadata gives empty metadata before the first fetch and
 * after clearMetadata.
 */
class KmeMetadataControllerImpl : KmeController(), IKmeMetadataController {

    private val metadataApiService: KmeMetadataApiService by inject()
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Null before the first successful fetch and after clearMetadata.
     */
    private var metadata: KmeMetadata? = null

    override fun fetchMetadata(success: () -> Unit, error: (KmeApiException) -> Unit) {
        uiScope.launch {
            safeApiCall(
                { metadataApiService.getMetadata() },
                {
                    // A response with no data stores null, so getMetadata again gives empty
                    // metadata. success runs only after the field is set, so it can read the new
                    // value.
                    metadata = it.data
                    success()
                },
                error
            )
        }
    }

    /**
     * Swaps null for an empty KmeMetadata, so callers never need a null check.
     */
    override fun getMetadata(): KmeMetadata = metadata ?: KmeMetadata()

    override fun clearMetadata() {
        metadata = null
    }

    override fun sessionInfo(success: (String) -> Unit, error: (KmeApiException) -> Unit) {
        // The session answer reaches success as a plain String, with nothing stored.
        uiScope.launch { safeApiCall({ metadataApiService.sessionInfo() }, success, error) }
    }

    override fun keepAlive(success: (response: KeepAliveResponse) -> Unit, error: (KmeApiException) -> Unit) {
        uiScope.launch { safeApiCall({ metadataApiService.keepAlive() }, success, error) }
    }

    override fun getTranslation(
        lang: String,
        success: (GetTranslationsResponse) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch { safeApiCall({ metadataApiService.getTranslation(lang) }, success, error) }
    }
}
