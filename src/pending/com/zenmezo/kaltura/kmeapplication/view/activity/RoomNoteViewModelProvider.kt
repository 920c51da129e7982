/*
 * Turns a Koin lookup of RoomNoteViewModel for a given owner into a function object that can be
 * called later.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomNoteViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class RoomNoteViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> DefinitionParameters)? = null) : () -> ViewModel {

    /**
     * The result is typed as the ViewModel base class, so callers must cast it to reach
     * RoomNoteViewModel members.
     */
    override fun invoke(): ViewModel =
            owner.getViewModel(RoomNoteViewModel::class, qualifier, parameters)
}
