/*
 * Resolves a WindowSizeManager from Koin, with an optional qualifier and parameters, behind a ()
 * -> WindowSizeManager function for deferred lookup.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.content.ComponentCallbacks

import com.zenmezo.kaltura.resources.util.WindowSizeManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * No ViewModelStore is involved in this plain Koin definition. Whether calls share one instance
 * depends on how WindowSizeManager is declared in Koin.
 */
class WindowSizeManagerProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> WindowSizeManager {
    // Resolved from the Koin root scope
    override fun invoke(): WindowSizeManager =
        componentCallbacks.getKoin()
            .get(WindowSizeManager::class, qualifier, parameters)
}
