/*
 * Wraps a Koin lookup of PeerConnectionViewModel for one ViewModelStoreOwner as a () -> ViewModel
 * function, so it can serve as a deferred initializer.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.zenmezo.kaltura.kmeapplication.viewmodel.PeerConnectionViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PeerConnectionViewModelProvider(
    private val componentCallbacks: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * Koin keeps the instance in the owner's ViewModelStore, so repeated calls for one owner
     * return the same object.
     */
    override fun invoke(): ViewModel =
        componentCallbacks.getViewModel(PeerConnectionViewModel::class, qualifier, parameters)
}
