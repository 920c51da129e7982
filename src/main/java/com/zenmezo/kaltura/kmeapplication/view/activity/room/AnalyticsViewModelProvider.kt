/*
 * Wraps a Koin lookup of AnalyticsViewModel for one ViewModelStoreOwner as a () -> ViewModel
 * function, so it can serve as a deferred initializer.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.zenmezo.kaltura.kmeapplication.viewmodel.AnalyticsViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AnalyticsViewModelProvider(
    private val componentCallbacks: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Koin keeps the instance in the owner's ViewModelStore, so every call for the same owner
     * returns one shared instance.
     */
    override fun invoke(): ViewModel =
        componentCallbacks.getViewModel(AnalyticsViewModel::class, qualifier, parameters)
}
