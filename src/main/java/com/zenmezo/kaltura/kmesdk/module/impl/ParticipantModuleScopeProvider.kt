/*
 * Resolves the internal participant module from Koin on every call. It uses the scope fixed at
 * construction or, when that is null, a global KmeKoinContext scope chosen by the interface's
 * type.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalParticipantModule

internal class ParticipantModuleScopeProvider(
    private val scope: KmeKoinScope?,
) : () -> IKmeInternalParticipantModule {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): IKmeInternalParticipantModule {
        // A non-null scope skips the type tests entirely, so the caller's choice of scope always
        // wins.
        return if (scope != null) {
            getScope(scope).value.get<IKmeInternalParticipantModule>(IKmeInternalParticipantModule::class)
        } else {
            // Only fixed class literals are compared, so the same branch is chosen on every call.
            // Order settles overlaps: the controller check comes first, then IKmeModule, then
            // ViewModel.
            when {
                IKmeInternalParticipantModule::class == IKmeRoomController::class -> {
                    KmeKoinContext.controllerScope.value
                        .get<IKmeInternalParticipantModule>(IKmeInternalParticipantModule::class)
                }
                IKmeModule::class.java.isAssignableFrom(
                    IKmeInternalParticipantModule::class.java
                ) -> {
                    KmeKoinContext.modulesScope.value
                        .get<IKmeInternalParticipantModule>(IKmeInternalParticipantModule::class)
                }
                ViewModel::class.java.isAssignableFrom(
                    IKmeInternalParticipantModule::class.java
                ) -> {
                    KmeKoinContext.viewModelsScope.value
                        .get<IKmeInternalParticipantModule>(IKmeInternalParticipantModule::class)
                }
                else -> {
                    // Reached when the type is neither the room controller, an IKmeModule nor a
                    // ViewModel, so the failure surfaces at call time rather than at construction.
                    throw IllegalArgumentException("Unknown scope type")
                }
            }
        }
    }
}
