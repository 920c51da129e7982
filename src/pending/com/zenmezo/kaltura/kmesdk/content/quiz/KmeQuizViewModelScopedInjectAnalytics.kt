/*
 * Resolves an IKmeAnalytics from a Koin scope when invoked. A non-null scope given at construction
 * is used directly. Otherwise a scope is chosen by class checks on IKmeAnalytics against fixed
 * types. Those checks depend only on the type declarations, so every call picks the same scope.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.analytics.IKmeAnalytics
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

class KmeQuizViewModelScopedInjectAnalytics(
    private val scope: KmeKoinScope?
) : () -> Any? {

    override fun invoke(): Any? {
        return if (scope != null) {
            getScope(scope).value.get<IKmeAnalytics>()
        } else {
            // Without an explicit scope, pick one from the requested type
            when {
                // Branches are tried in order: exact equality with IKmeRoomController selects the
                // controller scope, then module and view-model subtype tests follow.
                IKmeAnalytics::class.java == IKmeRoomController::class.java -> KmeKoinContext.controllerScope
                IKmeModule::class.java.isAssignableFrom(IKmeAnalytics::class.java) -> KmeKoinContext.modulesScope
                // If none of the three checks matches, an IllegalArgumentException is thrown
                // instead of returning null.
                ViewModel::class.java.isAssignableFrom(IKmeAnalytics::class.java) -> KmeKoinContext.viewModelsScope
                else -> throw IllegalArgumentException("Unknown scope type")
            }.value.get<IKmeAnalytics>()
        }
    }
}
