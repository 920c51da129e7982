package com.zenmezo.kaltura.kmesdk.content.playkit

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.di.KmeKoinViewModel
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeMediaManagerApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.inject

/**
 * Fetches what shared media needs from the server before it can be played.
 */
class KmeMediaContentViewModel : ViewModel(), KmeKoinViewModel {

    private val mediaManagerApi: KmeMediaManagerApi by inject()

    private val job = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Asks for a playback ks of the entry. The result comes on the main thread: success with the
     * ks, or error when the request fails or the answer has no ks.
     */
    fun getPlaybackKs(
        entryId: String?,
        success: (String) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            safeApiCall(
                { mediaManagerApi.getPlaybackKs(entryId) },
                { response ->
                    val ks = response.data?.ks
                    if (ks != null) {
                        success(ks)
                    } else {
                        error(KmeApiException.SomethingBadHappenedException("No playback ks for $entryId"))
                    }
                },
                error
            )
        }
    }

    /**
     * Answers of requests still running are dropped.
     */
    override fun onClosed() {
        job.cancelChildren()
    }
}
