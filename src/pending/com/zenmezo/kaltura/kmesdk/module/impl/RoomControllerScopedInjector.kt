/*
 * Resolves IKmeRoomController as Any on each invoke. It uses either the scope that getScope
 * returns for an explicit KmeKoinScope or a shared KmeKoinContext scope.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

/**
 * Resolves the room controller from the given scope, or otherwise from
 * the room controller, modules or view models scope depending on its type.
 */
internal class RoomControllerScopedInjector(
    private val scope: KmeKoinScope?
) : () -> Any {

    /**
     * Callers cast the Any result back to IKmeRoomController; no qualifier or parameters are
     * passed.
     */
    override fun invoke(): Any {
        // An explicit scope always wins over the type checks below.
        return if (scope != null) {
            val targetScope = getScope(scope)
            targetScope.value.get<IKmeRoomController>(
                qualifier = null,
                parameters = null
            )
        } else if (IKmeRoomController::class.java == IKmeRoomController::class.java) {
            // The comparison before this line is of the controller type with itself and is
            // therefore true, so a null scope resolves from the controller scope.
            KmeKoinContext.controllerScope.value.get<IKmeRoomController>(
                qualifier = null,
                parameters = null
            )
        } else if (IKmeModule::class.java.isAssignableFrom(IKmeRoomController::class.java)) {
            KmeKoinContext.modulesScope.value.get<IKmeRoomController>(
                qualifier = null,
                parameters = null
            )
        } else if (ViewModel::class.java.isAssignableFrom(IKmeRoomController::class.java)) {
            KmeKoinContext.viewModelsScope.value.get<IKmeRoomController>(
                qualifier = null,
                parameters = null
            )
        } else {
            throw IllegalArgumentException("Unknown scope type")
        }
    }
}
