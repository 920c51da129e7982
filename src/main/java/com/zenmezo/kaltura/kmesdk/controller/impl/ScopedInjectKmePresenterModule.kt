/*
 * Fetches the presenter module whenever invoked, preferring the injected scope and falling back to
 * a KmeKoinContext scope picked by type. If no type rule matches, the call throws
 * IllegalArgumentException.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmePresenterModule

/**
 * Holds only the optional scope; all lookup work happens in invoke.
 */
class ScopedInjectKmePresenterModule(
  private val scope: KmeKoinScope?
) : () -> IKmePresenterModule? {

  override fun invoke(): IKmePresenterModule? {
    return when {
      // When a scope is present, no type check runs.
      scope != null ->
        scope.getScope().value
          .get(
            qualifier = null,
            parameters = null
          )
      IKmePresenterModule::class.java == IKmeRoomController::class.java ->
        KmeKoinContext.controllerScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      IKmeModule::class.java.isAssignableFrom(IKmePresenterModule::class.java) ->
        KmeKoinContext.modulesScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      // ViewModel is tested last, so a type that extended both IKmeModule and ViewModel would be
      // served by modulesScope.
      ViewModel::class.java.isAssignableFrom(IKmePresenterModule::class.java) ->
        KmeKoinContext.viewModelsScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      else -> throw IllegalArgumentException("Unknown scope type")
    }
  }
}
