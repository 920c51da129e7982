/*
 * Supplies the room controller to a lazy delegate by looking it up in a Koin scope. When a scope
 * is passed in, the controller comes from the scope that getScope returns for it. Otherwise it
 * comes from the controller scope.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

/**
 * Resolves the [IKmeRoomController] for [KmePresenterModuleImpl] from the given scope,
 * or, when no scope is given, from the scope matching the requested type.
 */
internal class KmeRoomControllerScopeLookup(private val scope: KmeKoinScope?) : () -> IKmeRoomController {
    override fun invoke(): IKmeRoomController {
        return if (scope != null) {
            // An explicit scope is used before any of the type checks below.
            getScope(scope).value.get<IKmeRoomController>()
        } else when {
            IKmeRoomController::class.java == IKmeRoomController::class.java -> {
                // KmePresenterModuleImpl passes a null scope, so it gets its controller from this
                // branch.
                KmeKoinContext.controllerScope.value.get<IKmeRoomController>()
            }
            IKmeModule::class.java.isAssignableFrom(IKmeRoomController::class.java) -> {
                KmeKoinContext.modulesScope.value.get<IKmeRoomController>()
            }
            ViewModel::class.java.isAssignableFrom(IKmeRoomController::class.java) -> {
                KmeKoinContext.viewModelsScope.value.get<IKmeRoomController>()
            }
            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
}
