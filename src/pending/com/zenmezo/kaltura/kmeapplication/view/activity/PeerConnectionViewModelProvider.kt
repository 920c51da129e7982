/*
 * Defers creating or fetching PeerConnectionViewModel through Koin until invoked, using the owner,
 * qualifier and parameters captured at construction.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.zenmezo.kaltura.kmeapplication.viewmodel.PeerConnectionViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PeerConnectionViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> DefinitionParameters)? = null) : () -> ViewModel {

    /**
     * The lifetime of the returned view model follows the owner's ViewModelStore, not this
     * provider object.
     */
    override fun invoke(): ViewModel =
            owner.getViewModel(PeerConnectionViewModel::class, qualifier, parameters)
}
