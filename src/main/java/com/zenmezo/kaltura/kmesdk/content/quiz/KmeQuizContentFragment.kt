/*
 * Shows a quiz inside a content area: the active-content payload passed as a fragment argument
 * decides which data is seeded into a Koin-provided view model, and a quiz view renders the states
 * that view model emits. User actions flow from the quiz view through a KmeQuizViewCallback into
 * view model calls. View type, error and slide results come back through three LiveData observers
 * tied to the view lifecycle. Content to open is handed to the listener set by
 * setFullscreenListener, and anything arriving before that listener is set is dropped.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.databinding.FragmentQuizContentBinding
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage.ActiveContentPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage.SetActiveContentPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeQuizModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.koin.getViewModel
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull

internal class KmeQuizContentFragment: KmeContentView() {

    companion object {

        const val CONTENT_PAYLOAD = "CONTENT_PAYLOAD"

        /**
         * Stores the payload as a Parcelable argument, so it comes back with the fragment's
         * arguments when the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(payload: KmeActiveContentModuleMessage.SetActiveContentPayload) =
            KmeQuizContentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CONTENT_PAYLOAD, payload)
                }
            }
    }

    private val koin = getKoin()

    /**
     * NONE skips lazy locking, so this must only be read from the main thread; Koin supplies the
     * view model with this fragment as its owner.
     */
    private val viewModel: KmeQuizViewModel by lazy(LazyThreadSafetyMode.NONE) {
        koin.getViewModel(this)
    }

    /**
     * Null when the fragment has no arguments or nothing under CONTENT_PAYLOAD, and onViewCreated
     * treats that as a load error.
     */
    private val content: SetActiveContentPayload? by lazy {
        arguments?.getParcelable(CONTENT_PAYLOAD)
    }

    private var _binding: FragmentQuizContentBinding? = null
    /**
     * Throws IllegalStateException outside the window from onCreateView to onDestroyView, when
     * _binding is null.
     */
    private val binding get() = checkNotNull(_binding)

    private var onActiveContent: ((SetActiveContentPayload) -> Unit)? = null

    /**
     * The pair's first item selects the view type and the second carries optional data for that
     * type.
     */
    private val quizViewTypeObserver = Observer<Pair<KmeQuizViewType, Any?>> { quizState ->
        binding.quizView.setViewType(quizState.first, quizState.second)
    }

    private val questionSlidesObserver = Observer<SetActiveContentPayload> { payload ->
        onActiveContent?.invoke(payload)
    }

    /**
     * Any emission shows the load-error snackbar, whatever its Boolean value.
     */
    private val quizErrorObserver = Observer<Boolean> {
        Snackbar.make(binding.root, R.string.view_quiz_text_error_load, Snackbar.LENGTH_SHORT).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuizContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = this.content

        if (content != null) {
            // Seeds the view model only on first creation; after a restore, the observers receive
            // the latest LiveData values and the payload is not applied again.
            if (savedInstanceState == null) {
                setContentPayload(content)
            }
            initQuizView()
            setupViewModel()
        } else if (savedInstanceState == null) {
            Snackbar.make(binding.root, R.string.view_quiz_text_error_load, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun setupViewModel() {
        // The observers use viewLifecycleOwner, so they stop before onDestroyView clears the
        // binding they touch.
        viewModel.quizViewTypeLiveData.observe(viewLifecycleOwner, quizViewTypeObserver)
        viewModel.quizErrorLiveData.observe(viewLifecycleOwner, quizErrorObserver)
        viewModel.questionSlidesLiveData.observe(viewLifecycleOwner, questionSlidesObserver)
    }

    override fun setFullscreenListener(onActiveContent: (SetActiveContentPayload) -> Unit) {
        this.onActiveContent = onActiveContent
    }

    private fun setContentPayload(contentPayload: SetActiveContentPayload) {
        contentPayload.metadata.apply {
            // The branch follows the quiz type of the argument payload, while the data comes from
            // the passed payload's metadata. Each type feeds one field, so a missing field or any
            // other type leaves the view model unseeded; for example, QUIZ_AVERAGE_RESULT passes
            // only averageResult's quizSessionId.
            when (content?.quizContentType) {
                ActiveContentPayload.QuizContentType.QUIZ_ACTIVE -> {
                    quizData?.let {
                        viewModel.setQuizData(it)
                    }
                }
                ActiveContentPayload.QuizContentType.QUIZ_STUDENT_RESULT -> {
                    studentResult?.let {
                        viewModel.setStudentResult(it)
                    }
                }
                ActiveContentPayload.QuizContentType.QUIZ_AVERAGE_RESULT -> {
                    averageResult?.let {
                        viewModel.setQuizSessionId(it.quizSessionId)
                    }
                }
                else -> {}
            }
        }
    }

    private fun initQuizView() {
        binding.quizView.init(object : KmeQuizViewCallback {
            override fun onQuizStarted() {
                viewModel.startQuiz()
            }

            override fun onMediaPreviewClicked(fileData: KmeQuizModel.Question.FileData) {
                // Slides and documents are loaded through the view model, other media open directly
                if (fileData.mediaType == KmeContentType.SLIDES ||
                    fileData.mediaType == KmeContentType.DOCUMENT) {
                    // The result comes back later through questionSlidesLiveData, whose observer
                    // forwards it to onActiveContent.
                    viewModel.getQuestionSlides(fileData.fileId.toNonNull(), fileData.title.toNonNull())
                } else {
                    // Does nothing if no fullscreen listener has been set yet.
                    onActiveContent?.invoke(viewModel.toActiveContent(fileData))
                }
            }

            override fun onQuestionAnswered(
                question: KmeQuizModel.Question,
                answer: KmeQuizModel.Answer
            ) {
                viewModel.answerQuiz(question, answer)
            }

            override fun canSubmit(): Boolean = viewModel.canSubmit()

            override fun hasAnswers(question: KmeQuizModel.Question): Boolean = viewModel.hasAnswers(question)

            override fun onQuestionChanged(direction: KmeQuizViewCallback.Direction) {
                viewModel.onQuestionChanged(direction)
            }

            override fun onQuizReviewBeforeSubmit() {
                viewModel.onQuizReviewBeforeSubmit()
            }


            override fun onQuizSubmitted() {
                viewModel.submitQuiz()
            }

            override fun onReviewResults() {
                viewModel.reviewResults()
            }

            override fun onSummary() {
                viewModel.summary()
            }
        })
    }

    override fun onDestroyView() {
        // Cleared before super, so the fragment holds no view binding once its view is gone.
        _binding = null
        super.onDestroyView()
    }
}
