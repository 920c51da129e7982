/*
 * Displays gallery pages side by side in a horizontal list fed by the base class's page adapter.
 * The list snaps so that one page settles at a time, and a page indicator is bound to the same
 * list. A flag recording that a configuration change happened is set in onConfigurationChanged,
 * written to the saved state and read back on restore, so it survives recreation. On view
 * destruction the indicator is detached before the binding is dropped.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentGalleryBinding
import com.zenmezo.kaltura.kmeapplication.view.widget.GridSpacingItemDecoration
import com.zenmezo.kaltura.resources.util.extension.visible

class GalleryFragment : BaseGalleryFragment(GalleryViewType.Gallery) {

    private var _binding: FragmentGalleryBinding? = null

    // Local markers
    private var isNewConfig = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentGalleryBinding.inflate(inflater, container, false).apply {
        _binding = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    /**
     * Setup UI
     */
    private fun setupUI() = _binding?.apply {
        rvRenderers.apply {
            // A horizontal linear layout plus the pager snap helper below lets each swipe settle
            // on exactly one page.
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            adapter = galleryPageAdapter

            // Snap to whole pages while scrolling
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(this)

            // Setup grid offsets
            addItemDecoration(GridSpacingItemDecoration())

            // Items have a fixed size
            setHasFixedSize(true)

            // Remove item animations
            itemAnimator = null
        }

        // Indicator setup
        indicator.visible()
        indicator.attachToRecyclerView(rvRenderers)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Restore state
        isNewConfig = savedInstanceState?.getBoolean(IS_NEW_CONFIG_KEY) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save state
        outState.putBoolean(IS_NEW_CONFIG_KEY, isNewConfig)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isNewConfig = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding?.apply {
            // This is done while the binding still exists, since clearing it below removes the
            // only reference to the indicator.
            indicator?.detachFromPager()
        }
        _binding = null
    }

    companion object {
        private const val IS_NEW_CONFIG_KEY = "IS_NEW_CONFIG_KEY"

        @JvmStatic
        fun newInstance() = GalleryFragment()
    }
}
