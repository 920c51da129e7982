/*
 * Supplies an IKmeStageContentModule on demand, looking it up in the supplied scope or, when none
 * was passed, in the controller, modules or view-model scope of KmeKoinContext, tried in that
 * order.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeStageContentModule

/**
 * Resolves the instance from the given scope, or from the SDK scope matching its type.
 */
class ScopedInjectStageContentModule(private val scope: KmeKoinScope?) : Function0<IKmeStageContentModule> {
    override fun invoke(): IKmeStageContentModule = if (scope != null) {
        scope.getScope().value.get()
    } else if (IKmeStageContentModule::class == IKmeRoomController::class) {
        KmeKoinContext.controllerScope.value.get()
    } else if (IKmeModule::class.java.isAssignableFrom(IKmeStageContentModule::class.java)) {
        KmeKoinContext.modulesScope.value.get()
    } else if (ViewModel::class.java.isAssignableFrom(IKmeStageContentModule::class.java)) {
        // The ViewModel test runs only after the IKmeModule test fails, so a class matching both
        // resolves from modulesScope.
        KmeKoinContext.viewModelsScope.value.get()
    } else {
        throw IllegalArgumentException("Unknown scope type")
    }
}
