/*
 * Supplies the peer connection stats module as a function object for lazy delegates, picking a
 * Koin scope either explicitly or from the kind of the requested type.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionStatsModule
import org.koin.core.scope.Scope

/**
 * Resolves the peer connection stats module from the given scope,
 * or from the SDK scope matching its type when no scope is given
 */
private class PeerConnectionStatsModuleProvider(
    private val scope: KmeKoinScope?
) : () -> IKmePeerConnectionStatsModule {

    override fun invoke(): IKmePeerConnectionStatsModule {
        return if (scope != null) {
            getScope(scope).value.get()
        } else when {
            // The room controller comparison is checked first, then whether the type is a module,
            // then whether it is a view model; the first match picks the scope, and a type
            // matching none throws.
            IKmePeerConnectionStatsModule::class.java == IKmeRoomController::class.java ->
                KmeKoinContext.controllerScope.value.get()

            IKmeModule::class.java.isAssignableFrom(IKmePeerConnectionStatsModule::class.java) ->
                KmeKoinContext.modulesScope.value.get()

            ViewModel::class.java.isAssignableFrom(IKmePeerConnectionStatsModule::class.java) ->
                KmeKoinContext.viewModelsScope.value.get()

            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
}
