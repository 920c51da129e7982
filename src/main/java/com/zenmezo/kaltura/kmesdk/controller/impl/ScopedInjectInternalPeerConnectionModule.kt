/*
 * Gives code inside its own module a provider for IKmeInternalPeerConnectionModule, since the
 * class is internal. Every invoke resolves the module afresh. It takes the module from the given
 * scope when one is set, and otherwise from the first shared KmeKoinContext scope whose type check
 * passes.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalPeerConnectionModule

import kotlin.jvm.functions.Function0

// Resolves the module from the given scope, or from the default scope matching its type
internal class ScopedInjectInternalPeerConnectionModule(private val scope: KmeKoinScope?) :
    Function0<IKmeInternalPeerConnectionModule> {
    override fun invoke(): IKmeInternalPeerConnectionModule {
        return when {
            scope != null -> {
                getScope(scope).value.get()
            }
            IKmeInternalPeerConnectionModule::class == IKmeRoomController::class -> {
                KmeKoinContext.controllerScope.value.get()
            }
            // isAssignableFrom is true when the requested type is IKmeModule or extends it, so
            // such types are taken from the modules scope.
            IKmeModule::class.java.isAssignableFrom(IKmeInternalPeerConnectionModule::class.java) -> {
                KmeKoinContext.modulesScope.value.get()
            }
            ViewModel::class.java.isAssignableFrom(IKmeInternalPeerConnectionModule::class.java) -> {
                KmeKoinContext.viewModelsScope.value.get()
            }
            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
}
