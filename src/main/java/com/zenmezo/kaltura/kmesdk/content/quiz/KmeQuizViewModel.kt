/*
 * Drives a quiz screen by combining room socket messages with REST calls and publishing what the
 * screen should show. At construction it registers for quiz messages and fetches the module state,
 * which leads to the welcome screen, or to loading results once the quiz has ended. Every REST
 * call runs through safeApiCall on a main-thread scope. Success posts a view type and its payload
 * to quizViewType, and failure raises quizError. The methods share quizSessionId, quizData,
 * targetParticipantId and sessionData, and sessionData must be loaded by getQuizSessionResults
 * before summary or reviewResults is called.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import android.webkit.URLUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.analytics.IKmeAnalytics
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeMetadataController
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.KmeKoinViewModel
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.response.files.GetSlidesResponse
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.KmeQuiz
import com.zenmezo.kaltura.kmesdk.rest.response.quiz.QuizSessionResultData
import com.zenmezo.kaltura.kmesdk.rest.service.KmeFilesApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeQuizApiService
import com.zenmezo.kaltura.kmesdk.util.extensions.isGifUrl
import com.zenmezo.kaltura.kmesdk.util.extensions.isSvgUrl
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeQuizModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeFileType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.inject
import kotlin.math.max

/**
 * Also a KmeKoinViewModel, so its dependencies come from Koin and onClosed is its close hook.
 */
class KmeQuizViewModel : ViewModel(), KmeKoinViewModel {

    private val roomController: IKmeRoomController by scopedInject()

    /**
     * Analytics comes from the HELPERS Koin scope, while roomController uses the default
     * scopedInject scope.
     */
    private val tracker: IKmeAnalytics by scopedInject(KmeKoinScope.HELPERS)

    private val metadataController: IKmeMetadataController by inject()
    internal val internalDataModule: IKmeInternalDataModule by inject()
    internal val quizApiService: KmeQuizApiService by inject()
    internal val filesApiService: KmeFilesApiService by inject()
    private val userController: IKmeUserController by inject()

    /**
     * The current user's id, or 0 when there is no user info; being lazy, it is read once on first
     * use, so a later user change is not seen.
     */
    internal val publisherId by lazy {
        userController.currentUserInfo?.userId ?: 0L
    }

    /**
     * Set only when getQuizSessionResults succeeds; summary and mapToWsQuiz read it and throw
     * UninitializedPropertyAccessException if called earlier.
     */
    private lateinit var sessionData: QuizSessionResultData
    internal var quizSessionId: Long? = null
    internal var quizSessionStart: Long? = null
    private var quizData: KmeQuizModuleMessage.QuizData? = null
    /**
     * Null means reviews show averages for all participants; otherwise they show this user's
     * answers.
     */
    private var targetParticipantId: Long? = null
    /**
     * Not shown on screen; it only selects which analytics events onQuestionChanged sends.
     */
    private var analyticsQuizType: KmeQuizViewType = KmeQuizViewType.WELCOME

    /**
     * The payload depends on the type: the quiz name for WELCOME, QuizData for IN_PROGRESS and
     * reviews, and QuizSessionResultData for SUMMARY.
     */
    internal val quizViewType = MutableLiveData<Pair<KmeQuizViewType, Any?>>()

    val quizViewTypeLiveData: LiveData<Pair<KmeQuizViewType, Any?>>
        get() = quizViewType

    internal val quizError = LiveEvent<Boolean>()

    val quizErrorLiveData: LiveEvent<Boolean>
        get() = quizError

    private val questionSlides = LiveEvent<KmeActiveContentModuleMessage.SetActiveContentPayload>()

    val questionSlidesLiveData: LiveEvent<KmeActiveContentModuleMessage.SetActiveContentPayload>
        get() = questionSlides

    /**
     * Uses the main dispatcher, so safeApiCall callbacks can set quizError.value directly instead
     * of posting.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Repeated calls for the same session are ignored; results are fetched only when setQuizData
     * has not supplied live quiz data.
     */
    fun setStudentResult(studentResult: KmeActiveContentModuleMessage.ActiveContentPayload.StudentResult) {
        if (quizSessionId == studentResult.quizSessionId) return
        targetParticipantId = studentResult.userId
        quizSessionId = studentResult.quizSessionId
        if (quizData == null) {
            getQuizSessionResults()
        }
    }

    fun setQuizSessionId(sessionId: Long?) {
        if (quizSessionId == sessionId) return
        quizSessionId = sessionId
        if (quizData == null) {
            getQuizSessionResults()
        }
    }

    /**
     * A null session id in the data keeps the id already stored, rather than clearing it.
     */
    fun setQuizData(data: KmeQuizModuleMessage.QuizData) {
        quizData = data
        if (data.quizSessionId != null) {
            quizSessionId = data.quizSessionId
        }
    }

    /**
     * With publisherId 42, a target of 42 sends QuizReviewYourResultsAfterSubmit and a target of 7
     * sends QuizReviewOtherResults; no target at all sends QuizReviewAllResults and shows
     * averages.
     */
    fun reviewResults() {
        val type = when (targetParticipantId) {
            null -> KmeQuizViewType.REVIEW_AVERAGE_RESULTS
            else -> KmeQuizViewType.REVIEW_PARTICIPANT_RESULTS
        }

        val event = when (type) {
            KmeQuizViewType.REVIEW_PARTICIPANT_RESULTS -> {
                when (targetParticipantId) {
                    null -> KmeAnalyticsEvent.QuizReviewOtherResults
                    publisherId -> KmeAnalyticsEvent.QuizReviewYourResultsAfterSubmit
                    else -> KmeAnalyticsEvent.QuizReviewOtherResults
                }
            }
            KmeQuizViewType.REVIEW_AVERAGE_RESULTS -> KmeAnalyticsEvent.QuizReviewAllResults
            else -> null
        }
        event?.let {
            trackEvent(event)
        }
        analyticsQuizType = type

        // mapToWsQuiz reads sessionData, so results must have been loaded first.
        quizViewType.postValue(type to mapToWsQuiz())
    }

    fun summary() {
        quizViewType.postValue(KmeQuizViewType.SUMMARY to sessionData)
    }

    /**
     * Builds review data from the loaded session. When the target participant has a result and the
     * question list is not null, that participant's choices are marked and the method returns
     * early. Otherwise it falls through to per-answer percentages across all participants.
     */
    private fun mapToWsQuiz(): KmeQuizModuleMessage.QuizData {
        val quizData = KmeQuizModuleMessage.QuizData(
                sessionData.quizData.id, sessionData.quizData.name, sessionData.quizData.description,
                sessionData.quizQuestions, sessionData.sessionStudentResult.toMutableList(), sessionData.quizData.sessionId,
                sessionData.quizData.sessionStart,
                targetParticipantId = targetParticipantId)
        targetParticipantId?.let {
            val participantResultData = sessionData.sessionStudentResult.firstOrNull { result ->
                result.userId == it
            }
            participantResultData?.let {
                quizData.questions?.forEach { question ->
                    question.answers?.forEach { answer ->
                        participantResultData.answers?.let { resultAnswers ->
                            val answerData =
                                resultAnswers.firstOrNull { result -> result.questionId == question.id }
                            answerData?.let { data ->
                                when (question.type) {
                                    // An open question stores its text in the first answer id slot
                                    // of the result, so that value becomes the displayed answer
                                    // text.
                                    KmeQuizModel.Question.Type.OPEN -> answer.text = data.answersId?.first()
                                    else -> answer.isSelected = data.answersId?.contains(answer.id) ?: false
                                }
                            }
                        }
                    }
                }
            }?.let { return quizData }
        }
        // Without a participant result, show the share of participants that picked each answer
        quizData.questions?.forEach { question ->
            question.answers?.forEach { answerData ->
                var count = 0
                sessionData.sessionStudentResult.forEach {
                    it.answers?.let { answers ->
                        val answer = answers.firstOrNull { result -> result.questionId == question.id }
                        answer?.let {
                            if (it.answersId?.contains(answerData.id) == true) {
                                count++
                            }
                        }
                    }
                }
                // Integer percentage: 3 of 4 participants gives 75, and 1 of 3 gives 33 after
                // truncation; max(1, ...) makes an empty result list give 0 instead of dividing by
                // zero.
                answerData.selectedPercentage = count * 100 / max(1, sessionData.sessionStudentResult.size)
            }
        }
        return quizData
    }

    /**
     * ACTIVE stores the session id and start time and shows the welcome screen with quizData's
     * name, which is null if setQuizData has not run; ENDED loads results; a null status does
     * nothing.
     */
    private fun getModuleState() {
        uiScope.launch {
            safeApiCall(
                    { getModuleStateCall() },
                    {
                        when (it.data?.status?.status) {
                            KmeQuiz.Status.KmeQuizStatus.ACTIVE -> {
                                quizSessionId = it.data.sessionId
                                quizSessionStart = it.data.sessionStart
                                quizViewType.postValue(KmeQuizViewType.WELCOME to quizData?.name)
                            }
                            KmeQuiz.Status.KmeQuizStatus.ENDED -> getQuizSessionResults()
                            null -> {}
                        }
                    },
                    { quizError.value = true }
            )
        }
    }

    /**
     * Success only runs decodeFromHtml on the response and posts nothing; failure raises
     * quizError.
     */
    private fun getQuizDataForStudent(sessionQuizId: Long?) {
        uiScope.launch {
            safeApiCall(
                    { getQuizDataForStudentCall(sessionQuizId) },
                    { it.decodeFromHtml() },
                    { quizError.value = true }
            )
        }
    }

    /**
     * On success the analytics mode switches to IN_PROGRESS and the current quizData is posted, so
     * setQuizData should have run before this.
     */
    fun startQuiz() {
        uiScope.launch {
            safeApiCall(
                    { changeFirebaseUsersForStart() },
                    { response ->
                        analyticsQuizType = KmeQuizViewType.IN_PROGRESS
                        response.decodeFromHtml()
                        quizViewType.postValue(KmeQuizViewType.IN_PROGRESS to quizData)
                    },
                    { quizError.value = true }
            )
        }
    }

    /**
     * Updates the local quizData first and then sends it to the server. For a single-answer
     * question with answers A, B and C, tapping B selects only B; for multiple-answer questions
     * the tapped answer is toggled; any other type replaces the first answer's text.
     */
    fun answerQuiz(quizQuestion: KmeQuizModel.Question, quizAnswer: KmeQuizModel.Answer) {
        trackEvent(KmeAnalyticsEvent.QuizSubmitAnswer)
        quizData?.questions?.firstOrNull { it.id == quizQuestion.id }?.let { dataQuestion ->
            when (dataQuestion.type) {
                KmeQuizModel.Question.Type.SINGLE_ANSWER -> dataQuestion.answers?.forEach { dataAnswer ->
                    dataAnswer.isSelected = dataAnswer.id == quizAnswer.id
                }
                KmeQuizModel.Question.Type.MULTIPLE_ANSWER -> dataQuestion.answers?.firstOrNull { it.id == quizAnswer.id }?.let {
                    it.isSelected = !it.isSelected
                }
                else -> dataQuestion.answers?.first()?.text = quizAnswer.text
            }
        }
        // The request branch follows the passed question's type, while the local update above
        // follows the type stored in quizData.
        if (quizQuestion.type == KmeQuizModel.Question.Type.MULTIPLE_ANSWER) {
            answerMultiple(quizQuestion)
        } else {
            answerSingle(quizQuestion, quizAnswer)
        }
    }

    private fun answerSingle(question: KmeQuizModel.Question, answer: KmeQuizModel.Answer) {
        uiScope.launch {
            safeApiCall(
                    { answerSingleCall(question, answer) },
                    { response -> response.decodeFromHtml() },
                    { quizError.value = true }
            )
        }
    }

    /**
     * Only the question is passed, because for multiple answers the whole selection set is what
     * changes.
     */
    private fun answerMultiple(question: KmeQuizModel.Question) {
        uiScope.launch {
            answerMultipleRequest(question)
        }
    }

    /**
     * False without quiz data or questions; an empty question list gives 0 == 0 and so returns
     * true.
     */
    fun canSubmit(): Boolean {
        val questions = quizData?.questions ?: return false
        return questions.filter { hasAnswers(it) }.size == questions.size
    }

    /**
     * Open questions need non-empty text in their first answer, and the others need at least one
     * selected answer; null answers give null, which the == true check turns into false.
     */
    fun hasAnswers(question: KmeQuizModel.Question): Boolean =
            if (question.type == KmeQuizModel.Question.Type.OPEN) {
                question.answers?.firstOrNull()?.text?.isNotEmpty()
            } else {
                question.answers?.filter { it.isSelected }?.isNotEmpty()
            } == true

    fun onQuestionChanged(direction: KmeQuizViewCallback.Direction) {
        // IN_PROGRESS sends plain next and previous events, and participant review sends "your" or
        // "other" events depending on whether the target is this user. Every other mode, including
        // WELCOME, SUMMARY and average review, sends the all-results events.
        val event = when (analyticsQuizType) {
            KmeQuizViewType.IN_PROGRESS -> when (direction) {
                KmeQuizViewCallback.Direction.NEXT -> KmeAnalyticsEvent.QuizNextQuestion
                KmeQuizViewCallback.Direction.PREV -> KmeAnalyticsEvent.QuizPreviousQuestion
            }
            KmeQuizViewType.REVIEW_PARTICIPANT_RESULTS -> when {
                (targetParticipantId == null || targetParticipantId != publisherId) -> when (direction) {
                    KmeQuizViewCallback.Direction.NEXT -> KmeAnalyticsEvent.QuizReviewOtherNextQuestion
                    KmeQuizViewCallback.Direction.PREV -> KmeAnalyticsEvent.QuizReviewOtherPreviousQuestion
                }
                else -> when (direction) {
                    KmeQuizViewCallback.Direction.NEXT -> KmeAnalyticsEvent.QuizReviewYourNextQuestion
                    KmeQuizViewCallback.Direction.PREV -> KmeAnalyticsEvent.QuizReviewYourPreviousQuestion
                }
            }
            else -> when (direction) {
                KmeQuizViewCallback.Direction.NEXT -> KmeAnalyticsEvent.QuizReviewAllNextQuestion
                KmeQuizViewCallback.Direction.PREV -> KmeAnalyticsEvent.QuizReviewAllPreviousQuestion
            }
        }
        trackEvent(event)
    }

    fun onQuizReviewBeforeSubmit() {
        trackEvent(KmeAnalyticsEvent.QuizReviewQuizBeforeSubmit)
    }

    /**
     * Loads a file's slides, resolves relative slide and audio URLs, and emits the result once on
     * questionSlides under the given title.
     */
    fun getQuestionSlides(fileId: String, fileName: String) {
        uiScope.launch {
            safeApiCall(
                    { getQuestionSlidesCall(fileId) },
                    { questionSlides.postValue(toActiveContent(it, fileName)) },
                    { quizError.value = true }
            )
        }
    }

    fun submitQuiz() {
        trackEvent(KmeAnalyticsEvent.QuizSubmitQuiz)
        uiScope.launch {
            submitQuizWithCallbacks()
        }
    }

    /**
     * Loads session results into sessionData and shows the summary. If the user has their own
     * result and quizData is set, the target becomes this user; otherwise the previous target is
     * kept. Nothing is posted when the response has no data.
     */
    private fun getQuizSessionResults() {
        uiScope.launch {
            safeApiCall(
                    { getQuizSessionResultsCall() },
                    {
                        it.decodeFromHtml()
                        it.data?.let { x ->
                            val participantResult = x.sessionStudentResult.firstOrNull { result ->
                                result.userId == publisherId
                            }
                            participantResult?.let {
                                targetParticipantId = if (quizData != null) publisherId else targetParticipantId
                            }
                            // The ids are stamped onto the response, so the SUMMARY payload
                            // carries both the viewer's id and the review target.
                            x.publisherId = publisherId
                            x.targetParticipantId = targetParticipantId

                            sessionData = x
                            quizViewType.postValue(KmeQuizViewType.SUMMARY to sessionData)
                        }
                    },
                    { quizError.value = true }
            )
        }
    }

    /**
     * Of the three registered events, only END_QUIZ_SESSION_SUCCEEDED triggers work here: it
     * reloads the session results.
     */
    private val messagesHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                KmeMessageEvent.MODULE_STATE -> {
                    val quizMessage = message as? KmeQuizModuleMessage
                }
                KmeMessageEvent.START_QUIZ_SESSION_SUCCEEDED -> {
                    val quizMessage = message as? KmeQuizModuleMessage
                }
                KmeMessageEvent.END_QUIZ_SESSION_SUCCEEDED -> {
                    val quizMessage = message as? KmeQuizModuleMessage
                    getQuizSessionResults()
                }
                else -> {}
            }
        }
    }

    /**
     * The listener is registered before the first module-state fetch, so an end-of-session message
     * that arrives during that fetch still reloads results.
     */
    init {
        roomController.listen(messagesHandler, *arrayOf(
                KmeMessageEvent.MODULE_STATE,
                KmeMessageEvent.START_QUIZ_SESSION_SUCCEEDED,
                KmeMessageEvent.END_QUIZ_SESSION_SUCCEEDED
            ), priority = KmeMessagePriority.HIGH)
        getModuleState()
    }

    /**
     * Form fields for a single guest user at index 0; null avatar or name values go through
     * toNonNull. If quizSessionStart is unset, start_time becomes the text "null", and the map is
     * empty when there is no current user.
     */
    internal fun generateParticipantInfo(): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        userController.currentUserInfo?.let {
            hashMap["users[0][user_id]"] = it.userId.toString()
            hashMap["users[0][user_type]"] = "guest"
            hashMap["users[0][user_avatar]"] = it.avatar.toNonNull()
            hashMap["users[0][guest_avatar]"] = it.avatar.toNonNull()
            hashMap["users[0][guest_name]"] = it.firstName.toNonNull()
            hashMap["users[0][user_first_name]"] = it.firstName.toNonNull()
            hashMap["users[0][user_last_name]"] = it.lastName.toNonNull()
            hashMap["users[0][start_time]"] = quizSessionStart.toString()
        }
        return hashMap
    }

    /**
     * Builds the submit form from the local selections. For a multiple-answer question 7 with
     * answers 3 and 5 selected, the keys are "answers[7][]3" and "answers[7][]5", so the entries
     * do not overwrite each other.
     */
    internal fun generateSubmitData(): HashMap<String, String> {
        val hashMap = HashMap<String, String>()

        quizData?.questions?.forEach {
            when (it.type) {
                KmeQuizModel.Question.Type.SINGLE_ANSWER -> {
                    it.answers?.forEach { dataAnswer ->
                        if (dataAnswer.isSelected) {
                            // With one key per question, a second selected answer here would
                            // overwrite the first.
                            hashMap["answers[${it.id}]"] = dataAnswer.id.toNonNull()
                        }
                    }
                }
                KmeQuizModel.Question.Type.MULTIPLE_ANSWER -> {
                    it.answers?.forEach { dataAnswer ->
                        if (dataAnswer.isSelected) {
                            val id = dataAnswer.id.toNonNull()
                            hashMap["answers[${it.id}][]$id"] = id
                        }
                    }
                }
                KmeQuizModel.Question.Type.OPEN -> {
                    it.answers?.first()?.text?.let { value -> hashMap["answers[${it.id}]"] = value }
                }
                // Questions with no type are left out of the submission.
                null -> {}
            }
        }

        return hashMap
    }

    /**
     * Builds content for one question file, with its URL resolved against the files base, a GIF or
     * SVG type taken from that URL, and the content type taken from the file's media type.
     */
    fun toActiveContent(fileData: KmeQuizModel.Question.FileData): KmeActiveContentModuleMessage.SetActiveContentPayload {
        val url = validateFileUrl(fileData.getFileUrl())
        return KmeActiveContentModuleMessage.SetActiveContentPayload(
                KmeActiveContentModuleMessage.ActiveContentPayload.Metadata(
                        fileId = fileData.fileId,
                        url = url,
                        title = fileData.title,
                        type = getFileType(url))).apply {
            contentType = fileData.mediaType
        }
    }

    private fun toActiveContent(
        response: GetSlidesResponse, fileName: String
    ) = KmeActiveContentModuleMessage.SetActiveContentPayload(
        KmeActiveContentModuleMessage.ActiveContentPayload.Metadata(
            title = fileName
        )
    ).apply {
        contentType = KmeContentType.SLIDES
        // Slide URLs and audio clip paths are rewritten in place on the response objects before
        // they are attached to the metadata.
        response.data?.slides?.forEach {
            it.url = validateFileUrl(it.url)
            it.audioClips?.forEach {
                it.path = validateFileUrl(it.path)
            }
        }
        metadata?.slides = response.data?.slides
    }

    /**
     * A value that URLUtil does not accept as a full URL, such as slides/1.png, gets the metadata
     * filesUrl as a prefix. It stays unchanged when filesUrl is null, and null stays null.
     */
    private fun validateFileUrl(url: String?) =
            if (url != null && !URLUtil.isValidUrl(url)) metadataController.getMetadata().filesUrl?.let { "$it$url" } ?: url else url

    /**
     * GIF is checked before SVG; any other URL, or null, gives no file type.
     */
    private fun getFileType(url: String?) = when {
        url.isGifUrl() -> KmeFileType.GIF
        url.isSvgUrl() -> KmeFileType.SVG
        else -> null
    }

    fun trackEvent(event: KmeAnalyticsEvent) {
        tracker.trackEvent(event)
    }

    /**
     * The Koin close callback is routed to ViewModel.onCleared.
     */
    override fun onClosed() {
        onCleared()
    }
}
