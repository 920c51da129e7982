/*
 * Supplies an IKmeContentModule on each invoke call, taking it from the given scope when one
 * exists and otherwise from a shared KmeKoinContext scope chosen by checks on the module's class.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeContentModule
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

/**
 * Resolves the instance from the given scope, or from the SDK scope matching its type.
 */
class ScopedInjectContentModule(private val scope: KmeKoinScope?) : Function0<IKmeContentModule> {
    /**
     * A non-null scope always wins; the class checks below run only when it is null.
     */
    override fun invoke(): IKmeContentModule = if (scope != null) {
        scope.getScope().value.get()
    } else if (IKmeContentModule::class == IKmeRoomController::class) {
        KmeKoinContext.controllerScope.value.get()
    } else if (IKmeModule::class.java.isAssignableFrom(IKmeContentModule::class.java)) {
        KmeKoinContext.modulesScope.value.get()
    } else if (ViewModel::class.java.isAssignableFrom(IKmeContentModule::class.java)) {
        KmeKoinContext.viewModelsScope.value.get()
    } else {
        // Reached when no check matches, so a null scope fails on invoke, not at construction.
        throw IllegalArgumentException("Unknown scope type")
    }
}
