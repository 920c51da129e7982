/*
 * Looks up the internal participant module on each call. A scope handed to the constructor takes
 * priority; otherwise the type is checked against the controller, module and ViewModel kinds to
 * pick a KmeKoinContext scope, and no match ends in IllegalArgumentException.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalParticipantModule

/**
 * Visible only within its Kotlin module. Passing null for scope selects the shared KmeKoinContext
 * scopes.
 */
internal class ScopedInjectKmeInternalParticipantModule(
  private val scope: KmeKoinScope?
) : () -> IKmeInternalParticipantModule? {

  override fun invoke(): IKmeInternalParticipantModule? {
    return when {
      scope != null ->
        scope.getScope().value
          .get(
            qualifier = null,
            parameters = null
          )
      IKmeInternalParticipantModule::class.java == IKmeRoomController::class.java ->
        KmeKoinContext.controllerScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      IKmeModule::class.java.isAssignableFrom(IKmeInternalParticipantModule::class.java) ->
        KmeKoinContext.modulesScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      // Reached only when the earlier tests fail. It checks whether the interface extends
      // ViewModel and, if so, reads viewModelsScope.
      ViewModel::class.java.isAssignableFrom(IKmeInternalParticipantModule::class.java) ->
        KmeKoinContext.viewModelsScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      else -> throw IllegalArgumentException("Unknown scope type")
    }
  }
}
