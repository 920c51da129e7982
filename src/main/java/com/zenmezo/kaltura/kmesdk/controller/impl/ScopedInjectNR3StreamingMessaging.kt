/*
 * Provides the NR3 streaming messaging implementation to callers inside this module, resolving it
 * from the supplied scope or, without one, from the KmeKoinContext scope chosen by its class.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3.KmeNR3StreamingMessagingImpl

/**
 * Resolves the instance from the given scope, or from the SDK scope matching its type.
 */
internal class ScopedInjectNR3StreamingMessaging(private val scope: KmeKoinScope?) : Function0<KmeNR3StreamingMessagingImpl> {
    /**
     * The scope is only stored at construction; the lookup is repeated on every invoke rather than
     * cached here.
     */
    override fun invoke(): KmeNR3StreamingMessagingImpl = if (scope != null) {
        scope.getScope().value.get()
    } else if (KmeNR3StreamingMessagingImpl::class == IKmeRoomController::class) {
        KmeKoinContext.controllerScope.value.get()
    } else if (IKmeModule::class.java.isAssignableFrom(KmeNR3StreamingMessagingImpl::class.java)) {
        KmeKoinContext.modulesScope.value.get()
    } else if (ViewModel::class.java.isAssignableFrom(KmeNR3StreamingMessagingImpl::class.java)) {
        KmeKoinContext.viewModelsScope.value.get()
    } else {
        // With a null scope and no matching class test, every invoke ends here.
        throw IllegalArgumentException("Unknown scope type")
    }
}
