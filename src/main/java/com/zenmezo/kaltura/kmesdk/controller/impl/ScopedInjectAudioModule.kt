/*
 * Resolves an IKmeAudioModule lazily: nothing is looked up until invoke runs, and each call
 * repeats the lookup. A non-null scope is used directly. A null scope leaves the choice to fixed
 * checks of the module type against the controller, module and ViewModel types.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeAudioModule
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

import kotlin.jvm.functions.Function0

// Resolves the module from the given scope, or from the default scope matching its type
class ScopedInjectAudioModule(private val scope: KmeKoinScope?):Function0<IKmeAudioModule> {
    override fun invoke(): IKmeAudioModule {
        return when {
            scope != null -> {
                getScope(scope).value.get()
            }
            IKmeAudioModule::class == IKmeRoomController::class -> {
                KmeKoinContext.controllerScope.value.get()
            }
            IKmeModule::class.java.isAssignableFrom(IKmeAudioModule::class.java) -> {
                KmeKoinContext.modulesScope.value.get()
            }

            // This is the last fallback: if scope is null and none of the checks pass, invoke
            // throws IllegalArgumentException rather than returning null.
            ViewModel::class.java.isAssignableFrom(IKmeAudioModule::class.java) -> {
                KmeKoinContext.viewModelsScope.value.get()
            }
            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
}
