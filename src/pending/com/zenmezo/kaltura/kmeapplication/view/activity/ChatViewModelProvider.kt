/*
 * Wraps a Koin lookup of ChatViewModel, scoped to the given owner, as a no-argument function.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.zenmezo.kaltura.kmeapplication.viewmodel.ChatViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Being a () -> ViewModel, an instance can be passed wherever a lambda producing a view model is
 * expected.
 */
class ChatViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> DefinitionParameters)? = null) : () -> ViewModel {

    override fun invoke(): ViewModel =
            owner.getViewModel(ChatViewModel::class, qualifier, parameters)
}
