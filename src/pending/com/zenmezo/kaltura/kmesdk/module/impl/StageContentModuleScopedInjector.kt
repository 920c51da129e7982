/*
 * Resolves IKmeStageContentModule on each invoke. It uses an explicit KmeKoinScope when one is
 * present and otherwise a shared KmeKoinContext scope chosen by the class of the type.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeStageContentModule

/**
 * Holds only the optional scope. When it is null, the controller, IKmeModule and ViewModel checks
 * run in that order and the first match decides.
 */
internal class StageContentModuleScopedInjector(
    private val scope: KmeKoinScope?
) : () -> Any {

    override fun invoke(): Any {
        return if (scope != null) {
            val targetScope = getScope(scope)
            targetScope.value.get<IKmeStageContentModule>(
                qualifier = null,
                parameters = null
            )
        } else if (IKmeStageContentModule::class.java == IKmeRoomController::class.java) {
            KmeKoinContext.controllerScope.value.get<IKmeStageContentModule>(
                qualifier = null,
                parameters = null
            )
        } else if (IKmeModule::class.java.isAssignableFrom(IKmeStageContentModule::class.java)) {
            // Taken when the stage content type is IKmeModule or a subtype of it.
            KmeKoinContext.modulesScope.value.get<IKmeStageContentModule>(
                qualifier = null,
                parameters = null
            )
        } else if (ViewModel::class.java.isAssignableFrom(IKmeStageContentModule::class.java)) {
            KmeKoinContext.viewModelsScope.value.get<IKmeStageContentModule>(
                qualifier = null,
                parameters = null
            )
        } else {
            // Resolution fails here when there is no scope and no check matches.
            throw IllegalArgumentException("Unknown scope type")
        }
    }
}
