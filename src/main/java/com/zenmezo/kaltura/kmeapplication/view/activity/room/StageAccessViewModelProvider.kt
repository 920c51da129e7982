/*
 * Wraps a Koin lookup of StageAccessViewModel for one ViewModelStoreOwner as a () -> ViewModel
 * function, so it can serve as a deferred initializer.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.zenmezo.kaltura.kmeapplication.viewmodel.StageAccessViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class StageAccessViewModelProvider(
    private val componentCallbacks: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Koin stores the instance in the owner's ViewModelStore, so repeated calls for one owner
     * return the same view model.
     */
    override fun invoke(): ViewModel =
        componentCallbacks.getViewModel(StageAccessViewModel::class, qualifier, parameters)
}
