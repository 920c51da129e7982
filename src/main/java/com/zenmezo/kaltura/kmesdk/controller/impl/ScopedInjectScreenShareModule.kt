/*
 * Supplies an IKmeScreenShareModule through invoke, so the class fits any slot typed as Function0.
 * It never caches the module. Each call goes to the scope given at construction or, if that is
 * null, to the shared KmeKoinContext scope picked by the first passing type check, and throws if
 * none passes.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeScreenShareModule

import kotlin.jvm.functions.Function0

// Resolves the module from the given scope, or from the default scope matching its type
class ScopedInjectScreenShareModule(private val scope: KmeKoinScope?) :
    Function0<IKmeScreenShareModule> {
    override fun invoke(): IKmeScreenShareModule {
        return when {
            scope != null -> {
                getScope(scope).value.get()
            }
            IKmeScreenShareModule::class == IKmeRoomController::class -> {
                KmeKoinContext.controllerScope.value.get()
            }
            // This is tested after the exact controller match, so a type that is both the
            // controller and an IKmeModule would go to the controller scope.
            IKmeModule::class.java.isAssignableFrom(IKmeScreenShareModule::class.java) -> {
                KmeKoinContext.modulesScope.value.get()
            }
            ViewModel::class.java.isAssignableFrom(IKmeScreenShareModule::class.java) -> {
                KmeKoinContext.viewModelsScope.value.get()
            }
            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
}
