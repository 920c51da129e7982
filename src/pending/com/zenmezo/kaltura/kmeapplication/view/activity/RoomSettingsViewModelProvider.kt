/*
 * Holds an owner, optional qualifier and optional parameters, and on each call asks Koin for
 * RoomSettingsViewModel with them.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomSettingsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class RoomSettingsViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> DefinitionParameters)? = null) : () -> ViewModel {

    /**
     * Calls on the same owner go through that owner's ViewModelStore, so Koin is asked for the
     * same stored entry each time.
     */
    override fun invoke(): ViewModel =
            owner.getViewModel(RoomSettingsViewModel::class, qualifier, parameters)
}
