/*
 * Resolves an IKmeAnalytics instance from a Koin scope every time it is invoked. A scope given at
 * construction is used directly; otherwise the branch depends only on fixed checks against
 * IKmeAnalytics itself, so each call without a scope takes the same branch.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.analytics.IKmeAnalytics
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

internal class ScopedAnalyticsResolver(
    private val scope: KmeKoinScope? = null,
) : () -> IKmeAnalytics {

    // Without an explicit scope, the scope is picked by the requested type
    override operator fun invoke(): IKmeAnalytics =
        if (scope != null) {
            // The named scope comes from getScope and is queried with no qualifier and no
            // parameters.
            getScope(scope).value.get(IKmeAnalytics::class, null, null)
        } else if (IKmeAnalytics::class == IKmeRoomController::class) {
            KmeKoinContext.controllerScope.value.get(IKmeAnalytics::class, null, null)
        } else if (IKmeModule::class.java.isAssignableFrom(IKmeAnalytics::class.java)) {
            // Taken when IKmeAnalytics extends IKmeModule, which isAssignableFrom checks on the
            // Java class.
            KmeKoinContext.modulesScope.value.get(IKmeAnalytics::class, null, null)
        } else if (ViewModel::class.java.isAssignableFrom(IKmeAnalytics::class.java)) {
            // Taken when IKmeAnalytics is a ViewModel subtype, so the view-model scope supplies
            // the instance.
            KmeKoinContext.viewModelsScope.value.get(IKmeAnalytics::class, null, null)
        } else {
            // Reached when no check matches; the caller gets IllegalArgumentException instead of
            // an instance.
            throw IllegalArgumentException("Unknown scope type")
        }
}
