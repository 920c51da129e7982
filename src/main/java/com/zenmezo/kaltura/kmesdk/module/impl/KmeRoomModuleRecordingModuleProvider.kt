/*
 * Supplies the recording module on demand: each invoke queries a Koin scope and returns the
 * instance as Any?, so callers cast it to IKmeRecordingModule.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeRecordingModule

// Resolves the recording module from the given scope, or from the Koin scope matching its type
internal class KmeRoomModuleRecordingModuleProvider(private val scope: KmeKoinScope?) : () -> Any? {

    /**
     * Branches are tested top to bottom and the first true one decides: a non-null scope always
     * wins, otherwise the interface's type picks the controller, modules or view-model scope.
     */
    override operator fun invoke(): Any? = when {
        scope != null -> getScope(scope).value.get<IKmeRecordingModule>(IKmeRecordingModule::class, null, null)
        IKmeRecordingModule::class == IKmeRoomController::class -> KmeKoinContext.controllerScope.value.get<IKmeRecordingModule>(IKmeRecordingModule::class, null, null)
        // Reached only when scope is null and the previous type test is false.
        IKmeModule::class.java.isAssignableFrom(IKmeRecordingModule::class.java) -> KmeKoinContext.modulesScope.value.get<IKmeRecordingModule>(IKmeRecordingModule::class, null, null)
        ViewModel::class.java.isAssignableFrom(IKmeRecordingModule::class.java) -> KmeKoinContext.viewModelsScope.value.get<IKmeRecordingModule>(IKmeRecordingModule::class, null, null)
        else -> throw IllegalArgumentException("Unknown scope type")
    }
}
