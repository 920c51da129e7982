package com.zenmezo.kaltura.kmesdk.di

import com.zenmezo.kaltura.kmesdk.content.miro.KmeMiroBoardViewModel
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.dsl.onClose

/**
 * The view models of the quiz and the Miro board picker, as ContentShareViewModels.kt (waiting in
 * src/pending until the slides, whiteboard and desktop share view models exist) declares them;
 * this module goes when that file comes into the build.
 */
val quizAndMiroViewModels = module {

    scope(named(KmeKoinScope.VIEW_MODELS)) {
        scoped {
            KmeMiroBoardViewModel()
        } onClose { it?.onClosed() }
    }

    viewModel {
        KmeQuizViewModel()
    } onClose { it?.onClosed() }
}
