/*
 * Looks up the IKmeRoomModule anew on every invoke call, acting as a no-argument supplier. With a
 * scope, that scope serves the request. With null, type checks choose among the controller,
 * modules and view-models scopes held by KmeKoinContext.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeRoomModule

import kotlin.jvm.functions.Function0

// Resolves the module from the given scope, or from the default scope matching its type
class ScopedInjectRoomModule(private val scope: KmeKoinScope?) : Function0<IKmeRoomModule> {
    override fun invoke(): IKmeRoomModule {
        // A when without a subject evaluates each condition in turn and stops at the first true
        // one.
        return when {
            scope != null -> {
                getScope(scope).value.get()
            }
            IKmeRoomModule::class == IKmeRoomController::class -> {
                KmeKoinContext.controllerScope.value.get()
            }
            IKmeModule::class.java.isAssignableFrom(IKmeRoomModule::class.java) -> {
                KmeKoinContext.modulesScope.value.get()
            }

            // Without a scope and with no check passing, invoke throws rather than returning null.
            ViewModel::class.java.isAssignableFrom(IKmeRoomModule::class.java) -> {
                KmeKoinContext.viewModelsScope.value.get()
            }
            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
}
