/*
 * Resolves the IKmeRoomController from Koin each time it is invoked. It uses the scope passed at
 * construction or, when that is null, KmeKoinContext.controllerScope.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

class RoomControllerScopeProvider(
    private val scope: KmeKoinScope?,
) : () -> IKmeRoomController {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): IKmeRoomController {
        // A supplied scope takes priority, and getScope turns the KmeKoinScope into the scope
        // whose value is queried.
        return if (scope != null) {
            getScope(scope).value.get<IKmeRoomController>(IKmeRoomController::class)
        } else {
            when {
                // The class is compared with itself, so this branch is taken whenever no scope was
                // supplied.
                IKmeRoomController::class == IKmeRoomController::class -> {
                    KmeKoinContext.controllerScope.value
                        .get<IKmeRoomController>(IKmeRoomController::class)
                }
                IKmeModule::class.java.isAssignableFrom(
                    IKmeRoomController::class.java
                ) -> {
                    KmeKoinContext.modulesScope.value
                        .get<IKmeRoomController>(IKmeRoomController::class)
                }
                ViewModel::class.java.isAssignableFrom(
                    IKmeRoomController::class.java
                ) -> {
                    KmeKoinContext.viewModelsScope.value
                        .get<IKmeRoomController>(IKmeRoomController::class)
                }
                else -> {
                    throw IllegalArgumentException("Unknown scope type")
                }
            }
        }
    }
}
