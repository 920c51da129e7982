/*
 * Resolves an IKmeRoomController from a Koin scope when invoked. A non-null scope given at
 * construction is used directly. Otherwise a scope is chosen by class checks in the when block.
 * The result is returned as Any?.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

class KmeQuizViewModelScopedInjectRoomController(
    private val scope: KmeKoinScope?
) : () -> Any? {

    override fun invoke(): Any? {
        return if (scope != null) {
            getScope(scope).value.get<IKmeRoomController>()
        } else {
            // Without an explicit scope, pick one from the requested type
            when {
                // IKmeRoomController is compared with itself, so this branch matches on every
                // call. Without an explicit scope, the controller scope is used.
                IKmeRoomController::class.java == IKmeRoomController::class.java -> KmeKoinContext.controllerScope
                IKmeModule::class.java.isAssignableFrom(IKmeRoomController::class.java) -> KmeKoinContext.modulesScope
                ViewModel::class.java.isAssignableFrom(IKmeRoomController::class.java) -> KmeKoinContext.viewModelsScope
                else -> throw IllegalArgumentException("Unknown scope type")
            }.value.get<IKmeRoomController>()
        }
    }
}
