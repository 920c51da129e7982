/*
 * Wraps a Koin lookup of ParticipantsViewModel for one ViewModelStoreOwner as a () -> ViewModel
 * function, so it can serve as a deferred initializer.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.zenmezo.kaltura.kmeapplication.viewmodel.ParticipantsViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ParticipantsViewModelProvider(
    private val componentCallbacks: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The instance lives in the owner's ViewModelStore, so each call for the same owner returns
     * one shared view model.
     */
    override fun invoke(): ViewModel =
        componentCallbacks.getViewModel(ParticipantsViewModel::class, qualifier, parameters)
}
