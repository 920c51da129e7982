/*
 * Puts off the Koin lookup of ConversationsViewModel until invoked and returns it as a plain
 * ViewModel, so it fits any () -> ViewModel slot.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.zenmezo.kaltura.kmeapplication.viewmodel.ConversationsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ConversationsViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?): Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // The owner's ViewModelStore keeps the result, so later calls get the same instance back.
        return owner.getViewModel(ConversationsViewModel::class, qualifier, parameters)
    }
}
