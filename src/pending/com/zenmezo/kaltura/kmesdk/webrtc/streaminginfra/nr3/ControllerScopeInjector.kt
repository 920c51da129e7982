/*
 * Supplies the room controller on demand. When a scope is given, the controller comes from that
 * scope. Otherwise it comes from one of the shared scopes held by KmeKoinContext. Every lookup
 * passes no qualifier and no parameters.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

class ControllerScopeInjector(
    private val scope: KmeKoinScope?
) : Function0<IKmeRoomController?> {
    /**
     * A given scope is first resolved through getScope and then asked for the controller. With no
     * scope, the when below picks a shared scope instead. If none of its branches applies, the
     * else branch throws IllegalArgumentException.
     */
    override fun invoke() = scope?.let {
        getScope(it).value.get<IKmeRoomController>(qualifier = null, parameters = null)
    } ?: when {
        IKmeRoomController::class == IKmeRoomController::class -> KmeKoinContext.controllerScope.value.get<IKmeRoomController>(
            qualifier = null,
            parameters = null
        )

        IKmeModule::class.java.isAssignableFrom(IKmeRoomController::class.java) ->
            KmeKoinContext.modulesScope.value.get<IKmeRoomController>(qualifier = null, parameters = null)

        ViewModel::class.java.isAssignableFrom(IKmeRoomController::class.java) ->
            KmeKoinContext.viewModelsScope.value.get<IKmeRoomController>(qualifier = null, parameters = null)

        else -> throw IllegalArgumentException("Unknown scope type")
    }
}
