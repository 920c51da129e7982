/*
 * Resolves an IKmeWebSocketModule when invoked, making the class a supplier that can be passed as
 * a Function0. Nothing is stored between calls. A given scope is queried directly, and a null
 * scope falls back to whichever shared KmeKoinContext scope the ordered type checks select.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeWebSocketModule

import kotlin.jvm.functions.Function0

// Resolves the module from the given scope, or from the default scope matching its type
class ScopedInjectWebSocketModule(private val scope: KmeKoinScope?) : Function0<IKmeWebSocketModule> {
    override fun invoke(): IKmeWebSocketModule {
        return when {
            scope != null -> {
                getScope(scope).value.get()
            }
            IKmeWebSocketModule::class == IKmeRoomController::class -> {
                KmeKoinContext.controllerScope.value.get()
            }
            // Holds for IKmeModule and every type that extends or implements it.
            IKmeModule::class.java.isAssignableFrom(IKmeWebSocketModule::class.java) -> {
                KmeKoinContext.modulesScope.value.get()
            }

            // With no scope and every check false, control reaches the IllegalArgumentException
            // below.
            ViewModel::class.java.isAssignableFrom(IKmeWebSocketModule::class.java) -> {
                KmeKoinContext.viewModelsScope.value.get()
            }
            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
}
