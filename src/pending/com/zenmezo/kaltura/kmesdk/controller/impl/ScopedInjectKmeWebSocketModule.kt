/*
 * Looks up the web socket module each time it is invoked, using the supplied scope if any and
 * otherwise the KmeKoinContext scope chosen by the interface's type. Unmatched types raise
 * IllegalArgumentException.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeWebSocketModule

class ScopedInjectKmeWebSocketModule(
  private val scope: KmeKoinScope?
) : () -> IKmeWebSocketModule? {

  /**
   * The return type is nullable, yet every branch either returns a lookup result or throws.
   */
  override fun invoke(): IKmeWebSocketModule? {
    return when {
      scope != null ->
        scope.getScope().value
          .get(
            qualifier = null,
            parameters = null
          )
      IKmeWebSocketModule::class.java == IKmeRoomController::class.java ->
        KmeKoinContext.controllerScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      IKmeModule::class.java.isAssignableFrom(IKmeWebSocketModule::class.java) ->
        KmeKoinContext.modulesScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      // Reads viewModelsScope only if IKmeWebSocketModule extends ViewModel and no earlier branch
      // applied.
      ViewModel::class.java.isAssignableFrom(IKmeWebSocketModule::class.java) ->
        KmeKoinContext.viewModelsScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      else -> throw IllegalArgumentException("Unknown scope type")
    }
  }
}
