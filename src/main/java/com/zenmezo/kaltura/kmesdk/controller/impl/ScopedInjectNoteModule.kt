/*
 * Returns an IKmeNoteModule each time it is invoked, and can be used wherever a Function0 supplier
 * is expected. No instance is kept: a supplied scope is asked directly. A null scope means the
 * module type is matched, in order, against the controller, module and ViewModel types to pick a
 * shared scope.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeNoteModule

import kotlin.jvm.functions.Function0

// Resolves the module from the given scope, or from the default scope matching its type
class ScopedInjectNoteModule(private val scope: KmeKoinScope?) : Function0<IKmeNoteModule> {
    override fun invoke(): IKmeNoteModule {
        return when {
            scope != null -> {
                getScope(scope).value.get()
            }
            IKmeNoteModule::class == IKmeRoomController::class -> {
                KmeKoinContext.controllerScope.value.get()
            }
            IKmeModule::class.java.isAssignableFrom(IKmeNoteModule::class.java) -> {
                KmeKoinContext.modulesScope.value.get()
            }

            // Reached only when both checks above fail; if this one fails too, invoke ends in
            // IllegalArgumentException.
            ViewModel::class.java.isAssignableFrom(IKmeNoteModule::class.java) -> {
                KmeKoinContext.viewModelsScope.value.get()
            }
            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
}
