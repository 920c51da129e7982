/*
 * Builds a Koin module that supplies the content-sharing view models. Six of them are defined
 * inside the VIEW_MODELS scope, so each open scope holds one instance of each. Each of those six
 * has an onClose hook that calls its onClosed when the scope closes. The quiz view model is
 * registered outside the scope with Koin's Android viewModel definition.
 */
package com.zenmezo.kaltura.kmesdk.di

import com.zenmezo.kaltura.kmesdk.content.desktop.KmeDesktopShareViewModel
import com.zenmezo.kaltura.kmesdk.content.miro.KmeMiroBoardViewModel
import com.zenmezo.kaltura.kmesdk.content.playkit.KmeMediaContentViewModel
import com.zenmezo.kaltura.kmesdk.content.presenter.KmePresenterViewModel
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewModel
import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesContentViewModel
import com.zenmezo.kaltura.kmesdk.content.whiteboard.KmeWhiteboardContentViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.dsl.onClose

val contentShareViewModels = module {

    // Definitions here resolve only through a scope opened with this qualifier, and closing that
    // scope triggers each onClose hook below.
    scope(named(KmeKoinScope.VIEW_MODELS)) {

        scoped {
            KmeSlidesContentViewModel()
        } onClose { it?.onClosed() }

        scoped {
            KmeDesktopShareViewModel()
        } onClose { it?.onClosed() }

        scoped {
            KmePresenterViewModel()
        } onClose { it?.onClosed() }

        scoped {
            KmeWhiteboardContentViewModel()
        } onClose { it?.onClosed() }

        scoped {
            KmeMediaContentViewModel()
        } onClose { it?.onClosed() }

        scoped {
            KmeMiroBoardViewModel()
        } onClose { it?.onClosed() }
    }

    // Outside the scope, so requesting it needs no open VIEW_MODELS scope, though it carries the
    // same onClose hook.
    viewModel {
        KmeQuizViewModel()
    } onClose { it?.onClosed() }
}
