/*
 * Provides IKmeUserStatsModule from Koin on demand. The constructor's scope is used when non-null.
 * Otherwise the type is matched against IKmeRoomController, IKmeModule and ViewModel, in that
 * order, to pick controllerScope, modulesScope or viewModelsScope.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeUserStatsModule

class UserStatsModuleScopeProvider(
    private val scope: KmeKoinScope?,
) : () -> IKmeUserStatsModule {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): IKmeUserStatsModule {
        return if (scope != null) {
            getScope(scope).value.get<IKmeUserStatsModule>(IKmeUserStatsModule::class)
        } else {
            // The conditions use only class literals, so the same scope is picked on every call.
            when {
                IKmeUserStatsModule::class == IKmeRoomController::class -> {
                    KmeKoinContext.controllerScope.value
                        .get<IKmeUserStatsModule>(IKmeUserStatsModule::class)
                }
                IKmeModule::class.java.isAssignableFrom(
                    IKmeUserStatsModule::class.java
                ) -> {
                    KmeKoinContext.modulesScope.value
                        .get<IKmeUserStatsModule>(IKmeUserStatsModule::class)
                }
                ViewModel::class.java.isAssignableFrom(
                    IKmeUserStatsModule::class.java
                ) -> {
                    KmeKoinContext.viewModelsScope.value
                        .get<IKmeUserStatsModule>(IKmeUserStatsModule::class)
                }
                else -> {
                    // Raised at call time when the user stats interface matches none of the three
                    // checks.
                    throw IllegalArgumentException("Unknown scope type")
                }
            }
        }
    }
}
