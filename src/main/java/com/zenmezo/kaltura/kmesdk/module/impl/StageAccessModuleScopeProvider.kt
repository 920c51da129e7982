/*
 * Looks up the internal stage access module in Koin on each invocation. It uses the scope given at
 * construction when present, and otherwise a KmeKoinContext scope selected from the interface's
 * place in the type hierarchy.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalStageAccessModule

internal class StageAccessModuleScopeProvider(
    private val scope: KmeKoinScope?,
) : () -> IKmeInternalStageAccessModule {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): IKmeInternalStageAccessModule {
        // Only a null scope reaches the type tests below; any non-null scope is queried directly
        // through getScope.
        return if (scope != null) {
            getScope(scope).value.get<IKmeInternalStageAccessModule>(IKmeInternalStageAccessModule::class)
        } else {
            when {
                IKmeInternalStageAccessModule::class == IKmeRoomController::class -> {
                    KmeKoinContext.controllerScope.value
                        .get<IKmeInternalStageAccessModule>(IKmeInternalStageAccessModule::class)
                }
                // This check sits after the controller test and before the ViewModel test, so an
                // interface extending both IKmeModule and ViewModel resolves from modulesScope.
                IKmeModule::class.java.isAssignableFrom(
                    IKmeInternalStageAccessModule::class.java
                ) -> {
                    KmeKoinContext.modulesScope.value
                        .get<IKmeInternalStageAccessModule>(IKmeInternalStageAccessModule::class)
                }
                ViewModel::class.java.isAssignableFrom(
                    IKmeInternalStageAccessModule::class.java
                ) -> {
                    KmeKoinContext.viewModelsScope.value
                        .get<IKmeInternalStageAccessModule>(IKmeInternalStageAccessModule::class)
                }
                else -> {
                    // Thrown from invoke, so a provider built with a null scope and an unmatched
                    // type fails only once called.
                    throw IllegalArgumentException("Unknown scope type")
                }
            }
        }
    }
}
