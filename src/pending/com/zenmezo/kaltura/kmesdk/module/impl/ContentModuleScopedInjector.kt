/*
 * Resolves IKmeContentModule on each invoke. It prefers an explicit KmeKoinScope and otherwise
 * chooses a shared KmeKoinContext scope from the class of the content module type.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeContentModule
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

/**
 * The result is typed Any, so callers cast it to IKmeContentModule. A null scope triggers the
 * controller, IKmeModule and ViewModel checks in that order.
 */
internal class ContentModuleScopedInjector(
    private val scope: KmeKoinScope?
) : () -> Any {

    override fun invoke(): Any {
        // With a scope, getScope turns it into the scope to query, and the type checks are
        // skipped.
        return if (scope != null) {
            val targetScope = getScope(scope)
            targetScope.value.get<IKmeContentModule>(
                qualifier = null,
                parameters = null
            )
        } else if (IKmeContentModule::class.java == IKmeRoomController::class.java) {
            KmeKoinContext.controllerScope.value.get<IKmeContentModule>(
                qualifier = null,
                parameters = null
            )
        } else if (IKmeModule::class.java.isAssignableFrom(IKmeContentModule::class.java)) {
            KmeKoinContext.modulesScope.value.get<IKmeContentModule>(
                qualifier = null,
                parameters = null
            )
        } else if (ViewModel::class.java.isAssignableFrom(IKmeContentModule::class.java)) {
            KmeKoinContext.viewModelsScope.value.get<IKmeContentModule>(
                qualifier = null,
                parameters = null
            )
        } else {
            // Thrown when no scope is given and the content module type matches none of the three
            // checks.
            throw IllegalArgumentException("Unknown scope type")
        }
    }
}
