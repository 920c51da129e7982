/*
 * Links a RecyclerView that uses a LinearLayoutManager to a PageIndicator. It turns the horizontal
 * scroll distance into a page index and a fraction through that page, and keeps the dot count and
 * visibility in step with the adapter's item count. attachToPager stores the pager, adapter and
 * indicator at once, but it waits for the first pre-draw to register the data observer and scroll
 * listener, because by then the width is known. The observer and the listener share scrolled,
 * pagerWidth and currentPageIndex, and each refresh moves scrolled back to the start of the
 * current page.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget.pager

import android.os.Bundle
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.visible

internal class RecyclerViewAttacher : PageIndicator.PagerAttacher<RecyclerView> {

    private var layoutManager: LinearLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var pageIndicator: PageIndicator
    private var pagerWidth = 0
    private var scrolled = 0

    private var currentPageIndex = 0
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var dataObserver: RecyclerView.AdapterDataObserver? = null
    private var attachedAdapter: RecyclerView.Adapter<*>? = null

    override fun attachToPager(indicator: PageIndicator, pager: RecyclerView) {
        // Returns without attaching if the layout manager isn't linear or no adapter is set, so
        // the indicator then gets no updates.
        if (pager.layoutManager !is LinearLayoutManager) return
        val adapter = pager.adapter ?: return

        attachedAdapter = adapter
        layoutManager = pager.layoutManager as LinearLayoutManager
        recyclerView = pager
        pageIndicator = indicator

        // Runs once, after layout, so pager.width is measured before any scroll-to-page arithmetic
        // uses it.
        OneShotPreDrawListener.add(pager) {
            pagerWidth = pager.width
            val adapterObserver = object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    updatePageIndicator()
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    super.onItemRangeRemoved(positionStart, itemCount)
                    updatePageIndicator()
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    updatePageIndicator()
                }
            }
            attachedAdapter?.registerAdapterDataObserver(adapterObserver)
            dataObserver = adapterObserver
            updatePageIndicator()
            val adapterListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // scrolled is a running sum of dx, so it matches the real offset only because
                    // every horizontal scroll event passes through here.
                    scrolled += dx
                    val width = if (pagerWidth > 0) pagerWidth.toFloat() else pagerWidth.toFloat()
                    // With width 1000 and scrolled 2500, position is 2 and the offset is (2500 +
                    // 1000 - 3000) / 1000 = 0.5.
                    val position = (scrolled / width).toInt()

                    // Fraction of the way through the current page
                    val positionOffset =
                        (scrolled + width - (position + 1) * width) / width

                    currentPageIndex = position
                    pageIndicator.onPageScrolled(position, positionOffset)
                }
            }
            pager.addOnScrollListener(adapterListener)
            scrollListener = adapterListener
        }
    }

    /**
     * Hides the indicator when the adapter is empty, then sets the dots and the current page and
     * moves scrolled back to that page's start. For example, page 3 at width 1000 gives 3000.
     */
    private fun updatePageIndicator() {
        if ((attachedAdapter?.itemCount ?: 0) > 0)  pageIndicator.visible() else  pageIndicator.gone()
        pageIndicator.setDotCount(attachedAdapter?.itemCount ?: 0)
        pageIndicator.setCurrentPosition(currentPageIndex)
        tuneIndicator()
        scrolled = pagerWidth * currentPageIndex
    }

    private fun tuneIndicator() {
        if (attachedAdapter?.itemCount == 1) {
            currentPageIndex = 0
            scrolled = 0
        }
    }

    /**
     * Only the page index is saved, because scrolled is rebuilt from it and the width.
     */
    override fun onSaveState(bundle: Bundle) {
        bundle.putInt(CURRENT_PAGE_INDEX, currentPageIndex)
    }

    /**
     * Posting the refresh delays it until the RecyclerView runs its queued work, so it comes after
     * any layout already pending.
     */
    override fun onRestoreState(bundle: Bundle) {
        currentPageIndex = bundle.getInt(CURRENT_PAGE_INDEX)
        scrolled = currentPageIndex * pagerWidth
        recyclerView?.post {
            updatePageIndicator()
        }
    }

    /**
     * Both values are set only by the pre-draw callback, so detaching before it runs removes
     * nothing.
     */
    override fun detachFromPager() {
        dataObserver?.let { attachedAdapter?.unregisterAdapterDataObserver(it) }
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
    }

    companion object {
        private const val CURRENT_PAGE_INDEX = "CURRENT_PAGE_INDEX"
    }
}
