/*
 * Provides an IKmeRecordingModule on demand by resolving it from a scope at call time. When the
 * constructor's scope is not null, it alone decides. When it is null, the code walks three type
 * tests and takes the module from the matching shared scope in KmeKoinContext, throwing if none
 * matches.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeRecordingModule

import kotlin.jvm.functions.Function0

// Resolves the module from the given scope, or from the default scope matching its type
class ScopedInjectRecordingModule(private val scope: KmeKoinScope?) : Function0<IKmeRecordingModule> {
    override fun invoke(): IKmeRecordingModule {
        return when {
            scope != null -> {
                // getScope is called on each invoke, not when the provider is constructed.
                getScope(scope).value.get()
            }
            IKmeRecordingModule::class == IKmeRoomController::class -> {
                KmeKoinContext.controllerScope.value.get()
            }
            IKmeModule::class.java.isAssignableFrom(IKmeRecordingModule::class.java) -> {
                KmeKoinContext.modulesScope.value.get()
            }

            // The ViewModel test runs last, after the modules test.
            ViewModel::class.java.isAssignableFrom(IKmeRecordingModule::class.java) -> {
                KmeKoinContext.viewModelsScope.value.get()
            }
            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
}
