/*
 * Wraps a Koin lookup of RoomViewModel for one ViewModelStoreOwner as a () -> ViewModel function,
 * so it can serve as a deferred initializer.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RoomViewModelProvider(
    private val componentCallbacks: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The instance lives in the owner's ViewModelStore, so repeated calls for one owner return the
     * same object.
     */
    override fun invoke(): ViewModel =
        componentCallbacks.getViewModel(RoomViewModel::class, qualifier, parameters)
}
