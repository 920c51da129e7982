/*
 * Serves quiz questions to a ViewPager as pages. Each page view is built when the pager asks for a
 * position and removed when the pager drops it. The view itself is the page's key object, so
 * isViewFromObject compares by identity.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz.view.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizViewType
import com.zenmezo.kaltura.kmesdk.content.quiz.models.KmeQuizModel
import com.zenmezo.kaltura.kmesdk.content.quiz.view.KmeQuizQuestionView

/**
 * One page per question, each a [KmeQuizQuestionView] shown for [quizViewType]. Answers and media
 * preview taps of every page go to the given callbacks.
 */
internal class KmeQuizQuestionsAdapter(
    private val pages: List<KmeQuizModel.Question>,
    private val quizViewType: KmeQuizViewType,
    private val onQuestionAnswered: (KmeQuizModel.Question, KmeQuizModel.Answer) -> Unit,
    private val onMediaPreviewClicked: (KmeQuizModel.Question.FileData) -> Unit
) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    /**
     * Builds a new view on every call, so a page that returns is set up from its question again.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        KmeQuizQuestionView(container.context).apply {
            setMediaPreviewClickListener(onMediaPreviewClicked)
            init(pages[position], quizViewType, onQuestionAnswered)
            container.addView(this)
        }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
