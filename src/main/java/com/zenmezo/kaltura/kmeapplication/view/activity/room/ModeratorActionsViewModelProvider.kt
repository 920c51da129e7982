/*
 * Wraps a Koin lookup of ModeratorActionsViewModel for one ViewModelStoreOwner as a () ->
 * ViewModel function, so it can serve as a deferred initializer.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.zenmezo.kaltura.kmeapplication.viewmodel.ModeratorActionsViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ModeratorActionsViewModelProvider(
    private val componentCallbacks: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Koin stores the result in the owner's ViewModelStore, so later calls for that owner get the
     * same instance back.
     */
    override fun invoke(): ViewModel =
        componentCallbacks.getViewModel(ModeratorActionsViewModel::class, qualifier, parameters)
}
