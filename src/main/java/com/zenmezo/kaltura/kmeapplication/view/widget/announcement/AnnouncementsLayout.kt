/*
 * Stacks announcement rows from the bottom of a vertical list. Rows come from the head of the
 * callback's announcementsPoll, at most maxVisibleItems of them, and only while they fit the
 * layout's height. When a row is closed, it is removed, reported as shown, and the list is checked
 * again so the next announcement can take its place.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget.announcement

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage

class AnnouncementsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Caches only the rows that were added as children, so a row that did not fit is inflated
     * again on the next check.
     */
    private val views: MutableMap<KmeBreakoutModuleMessage.BreakoutMessageMetadata, AnnouncementSnackBarView> by lazy {
        mutableMapOf()
    }

    private var maxVisibleItems = DEFAULT_MAX_VISIBLE_ITEMS

    var callback: AnnouncementsCallback? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.BOTTOM

        obtainStyles(attrs)
    }

    fun checkAnnouncements() {
        callback?.announcementsPoll?.take(maxVisibleItems)?.forEach { metadata ->
            val view = getAnnouncementView(metadata)
            if (indexOfChild(view) == -1 && shouldAddView(view)) {
                views[metadata] = view
                addView(view)
            }
        }
    }

    private fun onAnnouncementRemoved(
        view: AnnouncementSnackBarView,
        announcement: KmeBreakoutModuleMessage.BreakoutMessageMetadata
    ) {
        // The row is removed before the recheck so that its height counts as free space in
        // shouldAddView.
        removeView(view)
        views.remove(announcement)
        callback?.onAnnouncementShown(announcement)

        checkAnnouncements()
    }

    private fun getAnnouncementView(
        messageMetadata: KmeBreakoutModuleMessage.BreakoutMessageMetadata
    ): AnnouncementSnackBarView {
        return views[messageMetadata] ?: run {
            val view = LayoutInflater.from(context).inflate(
                R.layout.layout_snackbar_announcement, this, false
            ) as AnnouncementSnackBarView
            view.setMessageMetadata(messageMetadata)
            view.dismissListener = this::onAnnouncementRemoved
            return view
        }
    }

    private fun shouldAddView(view: View): Boolean {
        // The first row is always added, even when it is taller than the layout.
        if (childCount == 0) return true

        view.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )

        val visibleChildrenHeight = children.sumOf {
            it.height
        }
        // For a 600 px layout holding rows of 250 and 250, 100 px remain, so a candidate that
        // measures 120 is refused.
        return height - visibleChildrenHeight >= view.measuredHeight
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        checkAnnouncements()
    }

    private fun obtainStyles(attrs: AttributeSet?) {
        context.obtainStyledAttributes(
            attrs, R.styleable.AnnouncementsLayout
        ).apply {
            maxVisibleItems = getInt(
                R.styleable.AnnouncementsLayout_max_visible_items,
                DEFAULT_MAX_VISIBLE_ITEMS
            )
            // A zero or negative attribute value falls back to the default of two.
            if (maxVisibleItems <= 0) {
                maxVisibleItems = DEFAULT_MAX_VISIBLE_ITEMS
            }
            recycle()
        }
    }

    override fun onDetachedFromWindow() {
        // Only the cache is cleared; the rows stay attached as children.
        views.clear()
        super.onDetachedFromWindow()
    }

    /**
     * announcementsPoll gives the pending items in order, and onAnnouncementShown is called when a
     * row is closed.
     */
    interface AnnouncementsCallback {
        val announcementsPoll: List<KmeBreakoutModuleMessage.BreakoutMessageMetadata>
        fun onAnnouncementShown(announcement: KmeBreakoutModuleMessage.BreakoutMessageMetadata)
    }

    companion object {
        const val DEFAULT_MAX_VISIBLE_ITEMS = 2
    }
}
