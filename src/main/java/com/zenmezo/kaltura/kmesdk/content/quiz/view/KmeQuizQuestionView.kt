/*
 * Renders one quiz question: its text, a hint shown only for multiple-answer questions, an
 * optional media preview and the answer list. When the question has file data, init starts the
 * answers view only once the media setup signals it is ready; otherwise it starts the answers at
 * once. Video, slides and images signal ready from the glide extension's onSizeReady hook, while
 * audio and unknown types signal ready immediately. Taps on the media container go to whatever
 * listener setMediaPreviewClickListener last stored.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewType
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.databinding.LayoutQuizQuestionBinding
import com.zenmezo.kaltura.kmesdk.util.extensions.glide
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import com.zenmezo.kaltura.resources.util.extension.visible
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick

class KmeQuizQuestionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), IKmeQuizQuestionView {

    /**
     * Inflated with attachToParent set to true, so the layout becomes this view's child as soon as
     * the view is constructed.
     */
    private val viewBinding = LayoutQuizQuestionBinding
        .inflate(LayoutInflater.from(context), this, true)

    /**
     * The click handler reads this field at tap time, so a listener set after init still receives
     * taps. While it is null, taps do nothing.
     */
    private var previewClickListener: ((KmeQuizModel.Question.FileData) -> Unit)? = null

    override fun init(
        question: KmeQuizModel.Question,
        quizViewType: KmeQuizViewType,
        onAnswered: (KmeQuizModel.Question, KmeQuizModel.Answer) -> Unit
    ) {
        viewBinding.run {
            tvQuestion.setText(question.question.toNonNull())
            // Only MULTIPLE_ANSWER shows the multi-answer description; single, open and a null
            // type all hide it.
            when (question.type) {
                KmeQuizModel.Question.Type.SINGLE_ANSWER -> showQuestionTypeDesc(false)
                KmeQuizModel.Question.Type.MULTIPLE_ANSWER -> showQuestionTypeDesc(true)
                KmeQuizModel.Question.Type.OPEN -> showQuestionTypeDesc(false)
                null -> showQuestionTypeDesc(false)
            }
            // With file data, answersView.init runs inside the preview-ready callback, so the
            // answers are set up after the media branch signals ready. Without file data, the
            // elvis branch sets up the answers directly.
            question.fileData?.let { fileData ->
                setupMediaContainer(fileData) {
                    answersView.init(question, quizViewType, onAnswered)
                }
            } ?: answersView.init(question, quizViewType, onAnswered)
        }
    }

    override fun setMediaPreviewClickListener(listener: (KmeQuizModel.Question.FileData) -> Unit) {
        previewClickListener = listener
    }

    private fun LayoutQuizQuestionBinding.showQuestionTypeDesc(shouldShow: Boolean) {
        if (shouldShow) tvMultiDescription.visible() else tvMultiDescription.gone()
    }

    /**
     *  Setup media data
     */

    private fun LayoutQuizQuestionBinding.setupMediaContainer(
        fileData: KmeQuizModel.Question.FileData,
        mediaPreviewLoaded: () -> Unit
    ) {
        // The container is made visible and its tap is bound before branching, so every known
        // media type opens the preview. Each branch must call mediaPreviewLoaded, because that is
        // the only path to answer setup.
        with(mediaViewContainer) {
            root.visible()
            root.setTimeBlockedClick {
                previewClickListener?.invoke(fileData)
            }
            when (fileData.mediaType) {
                KmeContentType.VIDEO -> setupVideoContainer(fileData, mediaPreviewLoaded)
                KmeContentType.AUDIO -> setupAudioContainer(mediaPreviewLoaded)
                // Slides and documents share one presentation: a thumbnail plus a page-count
                // caption.
                KmeContentType.SLIDES, KmeContentType.DOCUMENT -> {
                    setupSlidesContainer(fileData, mediaPreviewLoaded)
                }
                KmeContentType.IMAGE -> setupImageContainer(fileData, mediaPreviewLoaded)
                else -> {
                    root.gone()
                    mediaTypeContainer.gone()
                    mediaPreviewLoaded()
                }
            }
        }
    }

    private fun LayoutQuizQuestionBinding.setupVideoContainer(
        mediaData: KmeQuizModel.Question.FileData,
        mediaPreviewLoaded: () -> Unit
    ) {
        with(mediaViewContainer) {
            // Video hides the generic placeholder and loads its preview from getFileUrl, not from
            // the thumbnail that slides and images use, under a play badge.
            ivDefaultContentPreview.gone()
            mediaTypeContainer.visible()
            ivQuizMediaPreview.visible()
            ivQuizMediaPreview.glide(
                imageUrl = mediaData.getFileUrl(),
                onSizeReady = { mediaPreviewLoaded() }
            )
            ivQuizMediaType.setImageResource(R.drawable.ic_play_small)
        }
    }

    /**
     * Audio has no image to fetch, so it shows the sound-file placeholder with a play badge and
     * signals ready at once.
     */
    private fun LayoutQuizQuestionBinding.setupAudioContainer(mediaPreviewLoaded: () -> Unit) {
        with(mediaViewContainer) {
            ivQuizMediaPreview.gone()
            mediaTypeContainer.visible()
            ivDefaultContentPreview.visible()
            ivDefaultContentPreview.setImageResource(R.drawable.ic_sound_file)
            ivQuizMediaType.setImageResource(R.drawable.ic_play_small)
            mediaPreviewLoaded()
        }
    }

    private fun LayoutQuizQuestionBinding.setupSlidesContainer(
        mediaData: KmeQuizModel.Question.FileData,
        mediaPreviewLoaded: () -> Unit
    ) {
        with(mediaViewContainer) {
            ivDefaultContentPreview.gone()
            mediaTypeContainer.visible()
            ivQuizMediaPreview.visible()
            ivQuizMediaType.setImageResource(R.drawable.ic_slide_small)
            // The page count fills the format string for the caption text.
            ivQuizMediaTypeDesc.setText(
                resources.getString(R.string.view_quiz_text_format_media_slides,
                    mediaData.pages)
            )
            ivQuizMediaPreview.glide(
                imageUrl = mediaData.thumbnail,
                onSizeReady = { mediaPreviewLoaded() }
            )
        }
    }

    private fun LayoutQuizQuestionBinding.setupImageContainer(
        mediaData: KmeQuizModel.Question.FileData,
        mediaPreviewLoaded: () -> Unit
    ) {
        // Images show only the thumbnail and hide the media-type badge.
        with(mediaViewContainer) {
            ivDefaultContentPreview.gone()
            mediaTypeContainer.gone()
            ivQuizMediaPreview.visible()
            ivQuizMediaPreview.glide(
                imageUrl = mediaData.thumbnail,
                onSizeReady = { mediaPreviewLoaded() }
            )
        }
    }
}
