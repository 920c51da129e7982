package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.BandwidthStats
import com.zenmezo.kaltura.kmesdk.module.IKmeParticipantModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.rest.KmeChangeableBaseUrlInterceptor
import org.koin.core.inject
import java.math.BigInteger
import java.util.UUID

internal open class KmeStatsModule : KmeController(){

    protected val internalDataModule by inject<IKmeInternalDataModule>()

    protected val participantModule by scopedInject<IKmeParticipantModule>()

    protected val userController by inject<IKmeUserController>()
    /**
     * Lazy so the user id is read on first use rather than at construction; 0 when no user info
     * exists.
     */
    protected val ownUserID by lazy {
        userController.currentUserInfo?.userId ?: 0L
    }

    private val urlInterceptor by inject<KmeChangeableBaseUrlInterceptor>()
    protected val hostname = urlInterceptor.getServerHost() ?: "-1"
    private val url = urlInterceptor.getServerURL()

    /**
     * Evaluated once at construction. A parameter that is absent or has an empty value gives "",
     * so neither counts as set.
     */
    protected val isRecorder = getQueryParam("isRec") != "" || getQueryParam("isWebcasting") != ""


    private fun getQueryParam(paramName: String): String {
        val param = "$paramName="
        // For "a=1&isRec=1", the second entry matches and "1" is returned.
        val params = url?.query?.split('&')?.filter { it.contains(param) }
        return if (params.isNullOrEmpty()) {
            ""
        } else {
            params[0].substring(params[0].indexOf(param) + param.length)
        }
    }

    companion object {
        /**
         * One id for every stats beacon of this app process, so the user and peer-connection
         * beacons of the same session can be matched.
         */
        val statsSessionID: String = UUID.randomUUID().toString()

        /**
         * Shared by the stats modules: the user stats module measures it on each sample, the
         * peer-connection stats module reports the last measure.
         */
        val bandwidthStats = BandwidthStats(BigInteger.ZERO, BigInteger.ZERO, 0L)
    }
}
