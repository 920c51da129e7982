/*
 * Resolves IKmeInternalStageAccessModule each time it is invoked and returns it as Any. An
 * explicit KmeKoinScope is resolved through getScope and asked directly. Without one, the class of
 * the module type is compared with the room controller type, then tested as an IKmeModule and as a
 * ViewModel, and the first match chooses the KmeKoinContext scope.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalStageAccessModule

/**
 * Depending on which scope is provided within sdk, internal stage access module is provided
 * for each room controller
 * for each module
 * for each VM
 */
internal class InternalStageAccessScopedInjector(
    private val scope: KmeKoinScope?
) : () -> Any {

    override fun invoke(): Any {
        // Checking the scope first lets a caller fix the lookup whatever the type is.
        return if (scope != null) {
            val targetScope = getScope(scope)
            targetScope.value.get<IKmeInternalStageAccessModule>(
                qualifier = null,
                parameters = null
            )
        } else if (IKmeInternalStageAccessModule::class.java == IKmeRoomController::class.java) {
            KmeKoinContext.controllerScope.value.get<IKmeInternalStageAccessModule>(
                qualifier = null,
                parameters = null
            )
        } else if (IKmeModule::class.java.isAssignableFrom(IKmeInternalStageAccessModule::class.java)) {
            // isAssignableFrom is true when the stage access type is IKmeModule or extends it.
            KmeKoinContext.modulesScope.value.get<IKmeInternalStageAccessModule>(
                qualifier = null,
                parameters = null
            )
        } else if (ViewModel::class.java.isAssignableFrom(IKmeInternalStageAccessModule::class.java)) {
            KmeKoinContext.viewModelsScope.value.get<IKmeInternalStageAccessModule>(
                qualifier = null,
                parameters = null
            )
        } else {
            // Reached when there is no scope and no type check matches.
            throw IllegalArgumentException("Unknown scope type")
        }
    }
}
