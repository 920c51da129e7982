/*
 * Resolves an IKmeBreakoutModule when invoked: from the given scope if there is one, otherwise
 * from a KmeKoinContext scope chosen by how the interface relates to IKmeRoomController,
 * IKmeModule or ViewModel.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeBreakoutModule
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

class ScopedInjectKmeBreakoutModule(
  private val scope: KmeKoinScope?
) : () -> IKmeBreakoutModule? {

  /**
   * No result is cached, so each call repeats the lookup.
   */
  override fun invoke(): IKmeBreakoutModule? {
    return when {
      // A non-null scope is used first, before any type test.
      scope != null ->
        scope.getScope().value
          .get(
            qualifier = null,
            parameters = null
          )
      IKmeBreakoutModule::class.java == IKmeRoomController::class.java ->
        KmeKoinContext.controllerScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      // isAssignableFrom is true when IKmeBreakoutModule is IKmeModule or extends it, and that
      // routes the lookup to modulesScope.
      IKmeModule::class.java.isAssignableFrom(IKmeBreakoutModule::class.java) ->
        KmeKoinContext.modulesScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      ViewModel::class.java.isAssignableFrom(IKmeBreakoutModule::class.java) ->
        KmeKoinContext.viewModelsScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      else -> throw IllegalArgumentException("Unknown scope type")
    }
  }
}
