/*
 * Resolves ConversationsViewModel from Koin against a stored ViewModelStoreOwner, deferring the
 * lookup until the provider is invoked.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.zenmezo.kaltura.kmeapplication.viewmodel.ConversationsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ConversationsViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> DefinitionParameters)? = null) : () -> ViewModel {

    /**
     * The qualifier and parameter supplier are passed through unchanged; with both null, Koin uses
     * the unqualified definition with no arguments.
     */
    override fun invoke(): ViewModel =
            owner.getViewModel(ConversationsViewModel::class, qualifier, parameters)
}
