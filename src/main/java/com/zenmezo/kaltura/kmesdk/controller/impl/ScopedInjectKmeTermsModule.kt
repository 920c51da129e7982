/*
 * Supplies the terms module through invoke(), drawing it from the scope passed at construction or,
 * when that is null, from whichever KmeKoinContext scope the type tests select.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeTermsModule

/**
 * The same instance can be invoked repeatedly, and its scope never changes after construction.
 */
class ScopedInjectKmeTermsModule(
  private val scope: KmeKoinScope?
) : () -> IKmeTermsModule? {

  override fun invoke(): IKmeTermsModule? {
    return when {
      scope != null ->
        scope.getScope().value
          .get(
            qualifier = null,
            parameters = null
          )
      // Exact Class equality with IKmeRoomController, so an interface that only extends it does
      // not match here.
      IKmeTermsModule::class.java == IKmeRoomController::class.java ->
        KmeKoinContext.controllerScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      IKmeModule::class.java.isAssignableFrom(IKmeTermsModule::class.java) ->
        KmeKoinContext.modulesScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      // When this last test also fails, the else branch throws rather than returning null.
      ViewModel::class.java.isAssignableFrom(IKmeTermsModule::class.java) ->
        KmeKoinContext.viewModelsScope.value
          .get(
            qualifier = null,
            parameters = null
          )
      else -> throw IllegalArgumentException("Unknown scope type")
    }
  }
}
