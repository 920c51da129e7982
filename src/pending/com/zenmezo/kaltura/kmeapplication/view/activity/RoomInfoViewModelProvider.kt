/*
 * Packages a Koin request for RoomInfoViewModel, tied to one ViewModelStoreOwner, as a callable
 * returning ViewModel.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomInfoViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class RoomInfoViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> DefinitionParameters)? = null) : () -> ViewModel {

    /**
     * The parameters lambda is handed to Koin rather than called here, so its values are read only
     * when the lookup runs.
     */
    override fun invoke(): ViewModel =
            owner.getViewModel(RoomInfoViewModel::class, qualifier, parameters)
}
