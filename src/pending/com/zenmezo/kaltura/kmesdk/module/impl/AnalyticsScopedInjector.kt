/*
 * Provides IKmeAnalytics lazily as a no-argument function returning Any, and looks it up again on
 * every invoke. A given KmeKoinScope is used first. Otherwise the type is checked against the room
 * controller, then IKmeModule, then ViewModel, and the first match picks the shared KmeKoinContext
 * scope to ask.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.analytics.IKmeAnalytics
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

/**
 * Resolves the analytics module from the given scope, or otherwise from
 * the room controller, modules or view models scope depending on its type.
 */
internal class AnalyticsScopedInjector(
    private val scope: KmeKoinScope?
) : () -> Any {

    override fun invoke(): Any {
        // A non-null constructor scope overrides every type-based branch below.
        return if (scope != null) {
            val targetScope = getScope(scope)
            targetScope.value.get<IKmeAnalytics>(
                qualifier = null,
                parameters = null
            )
        } else if (IKmeAnalytics::class.java == IKmeRoomController::class.java) {
            // Each lookup passes no qualifier and no parameters, so only the unqualified binding
            // for the type is requested.
            KmeKoinContext.controllerScope.value.get<IKmeAnalytics>(
                qualifier = null,
                parameters = null
            )
        } else if (IKmeModule::class.java.isAssignableFrom(IKmeAnalytics::class.java)) {
            KmeKoinContext.modulesScope.value.get<IKmeAnalytics>(
                qualifier = null,
                parameters = null
            )
        } else if (ViewModel::class.java.isAssignableFrom(IKmeAnalytics::class.java)) {
            KmeKoinContext.viewModelsScope.value.get<IKmeAnalytics>(
                qualifier = null,
                parameters = null
            )
        } else {
            // Reached only when there is no scope and no type check matches.
            throw IllegalArgumentException("Unknown scope type")
        }
    }
}
