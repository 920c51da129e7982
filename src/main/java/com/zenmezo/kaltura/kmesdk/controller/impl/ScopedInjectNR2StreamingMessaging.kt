/*
 * Supplies the NR2 streaming messaging implementation on each invoke call, from the given scope if
 * present, otherwise from the KmeKoinContext scope picked by the class of
 * KmeNR2StreamingMessagingImpl.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr2.KmeNR2StreamingMessagingImpl

/**
 * Resolves the instance from the given scope, or from the SDK scope matching its type.
 */
class ScopedInjectNR2StreamingMessaging(private val scope: KmeKoinScope?) : Function0<KmeNR2StreamingMessagingImpl> {
    override fun invoke(): KmeNR2StreamingMessagingImpl = if (scope != null) {
        scope.getScope().value.get()
    } else if (KmeNR2StreamingMessagingImpl::class == IKmeRoomController::class) {
        KmeKoinContext.controllerScope.value.get()
    } else if (IKmeModule::class.java.isAssignableFrom(KmeNR2StreamingMessagingImpl::class.java)) {
        KmeKoinContext.modulesScope.value.get()
    } else if (ViewModel::class.java.isAssignableFrom(KmeNR2StreamingMessagingImpl::class.java)) {
        KmeKoinContext.viewModelsScope.value.get()
    } else {
        throw IllegalArgumentException("Unknown scope type")
    }
}
