/*
 * Supplies the peer connection module that the screen share module casts and uses; invoking it
 * fetches the instance from a Koin scope.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionModule

// Resolves the peer connection module from the given scope, or from the Koin scope matching its type
internal class KmeScreenShareModulePeerConnectionProvider(private val scope: KmeKoinScope?) : () -> Any? {

    /**
     * With a non-null scope that scope is queried directly; otherwise the checks run in order, so
     * a type that is both an IKmeModule and a ViewModel resolves from the modules scope.
     */
    override operator fun invoke(): Any? = when {
        scope != null -> getScope(scope).value.get<IKmePeerConnectionModule>(IKmePeerConnectionModule::class, null, null)
        IKmePeerConnectionModule::class == IKmeRoomController::class -> KmeKoinContext.controllerScope.value.get<IKmePeerConnectionModule>(IKmePeerConnectionModule::class, null, null)
        IKmeModule::class.java.isAssignableFrom(IKmePeerConnectionModule::class.java) -> KmeKoinContext.modulesScope.value.get<IKmePeerConnectionModule>(IKmePeerConnectionModule::class, null, null)
        // If no type test matches, invoke throws IllegalArgumentException rather than returning
        // null.
        ViewModel::class.java.isAssignableFrom(IKmePeerConnectionModule::class.java) -> KmeKoinContext.viewModelsScope.value.get<IKmePeerConnectionModule>(IKmePeerConnectionModule::class, null, null)
        else -> throw IllegalArgumentException("Unknown scope type")
    }
}
