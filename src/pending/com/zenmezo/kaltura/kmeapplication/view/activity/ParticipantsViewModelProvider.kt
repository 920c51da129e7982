/*
 * Invoking this provider resolves a ParticipantsViewModel through Koin against the stored owner,
 * forwards the nullable qualifier and parameters as given, and hands the instance back as a plain
 * ViewModel.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.zenmezo.kaltura.kmeapplication.viewmodel.ParticipantsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ParticipantsViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val parameters: (() -> DefinitionParameters)?
) : () -> ViewModel {
    override fun invoke() = owner.getViewModel<ParticipantsViewModel>(qualifier, parameters)
}
