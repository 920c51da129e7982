/*
 * Fills a room gallery's content area with one of three views handed in from outside: a shared
 * content fragment, a stage view, or a presenter fragment; with none of these it shows a
 * horizontal list of active speakers. The setters and setupUI all go through updateView, which
 * first detaches earlier fragments and then commits the new ones synchronously into child frames.
 * The view model's scale LiveData switches between two ConstraintSets with a short animation and
 * hides the draggable separator while scaled. A keyboard height provider can also scale quiz
 * content in portrait. The binding is null outside the view's lifetime, so every UI step goes
 * through it nullably.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentGalleryContentBinding
import com.zenmezo.kaltura.kmeapplication.util.KeyboardHeightObserver
import com.zenmezo.kaltura.kmeapplication.util.KeyboardHeightProvider
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.viewmodel.GalleryContentViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.GalleryViewModel
import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.content.quiz.KmeQuizContentFragment
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import com.zenmezo.kaltura.kmesdk.util.extensions.isLandscape
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.isVisible
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.util.extension.visible
import kotlinx.coroutines.Job
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class GalleryContentFragment : BaseGalleryFragment(GalleryViewType.Content), KeyboardHeightObserver {

    private val logger: IAppEventsLogger by inject()

    private val galleryContentViewModel: GalleryContentViewModel by viewModel()
    private val galleryViewModel: GalleryViewModel by sharedViewModel()
    /**
     * Created on first access, in onResume or in the posted start in setupUI; both run after the
     * fragment is attached, so requireActivity succeeds.
     */
    private val keyboardHeightProvider: KeyboardHeightProvider by lazy {
        KeyboardHeightProvider(requireActivity())
    }

    private var _binding: FragmentGalleryContentBinding? = null
    /**
     * Null before onCreateView and after onDestroyView; callbacks that arrive then find no binding
     * and change nothing.
     */
    private val binding get() = _binding

    /**
     * Both sets are filled in setupUI; setupViewModel runs after it, so the scale observer never
     * applies an uninitialized set.
     */
    private lateinit var notScaledConstraint: ConstraintSet
    private lateinit var scaledConstraint: ConstraintSet

    private var contentView: KmeContentView? = null
    private var stageView: KmeStageView? = null
    private var presenterView: KmeContentView? = null
    private var isNewConfig: Boolean = false

    private var selfButtonsJob: Job? = null
    /**
     * False marks a scale made by the keyboard; after a click it holds the scale value read right
     * after the click.
     */
    private var lastScaledByUser: Boolean? = null

    override fun onResume() {
        super.onResume()
        // Registered here and cleared in onStop, so keyboard changes only reach this fragment
        // while it is started.
        keyboardHeightProvider.setKeyboardHeightObserver(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGalleryContentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.root?.let {
            galleryContentViewModel.calculateWindowSize(requireActivity(), it)
        }

        // UI setup and observers run for every new view, including one restored from saved
        // state.
        setupUI()
        setupViewModel()
    }

    private fun setupUI() {
        binding?.apply {
            notScaledConstraint = ConstraintSet().apply { clone(root as ConstraintLayout) }
            scaledConstraint = ConstraintSet().apply {
                clone(requireContext(), R.layout.fragment_gallery_content_scaled)
            }
            btnScaleContent.apply {
                setOnClickListener {
                    scaleContent()
                    // A true value stops onKeyboardHeightChanged from undoing this scale when the
                    // keyboard closes.
                    lastScaledByUser = galleryContentViewModel.contentScaleLiveData.value ?: false
                }
                // Starts selected to match the unscaled layout, since the scale observer sets
                // isSelected to the opposite of isScaled.
                isSelected = true
            }

            // Fills the frames with views set before the binding existed, when updateView found no
            // frames.
            updateView()

            // Deferred through the root's message queue, so the provider starts after the view has
            // been attached and laid out.
            root.post {
                keyboardHeightProvider.start()
            }
        }
    }

    private fun setupViewModel() {
        galleryContentViewModel.apply {
            // Bound to viewLifecycleOwner, so each new view gets its own observers and the old
            // ones are dropped with the old view.
            contentScaleLiveData.observe(viewLifecycleOwner, contentScaleLiveDataObserver)
            draggableContentLiveData.observe(
                viewLifecycleOwner,
                draggableContentLiveDataObserver
            )
            initLiveData.observe(
                viewLifecycleOwner,
                initLiveDataObserver
            )
        }
    }

    private val contentScaleLiveDataObserver = Observer<Boolean> { isScaled ->
        isScaled ?: return@Observer

        binding?.apply {
            val transitionContainer: ViewGroup = root
            val autoTransition = AutoTransition().apply {
                duration = 200
                interpolator = AccelerateInterpolator()
            }
            // Must come before the constraint change so that change is animated over 200 ms.
            TransitionManager.beginDelayedTransition(transitionContainer, autoTransition)
            btnScaleContent.apply {
                isSelected = !isScaled
            }

            if (!isScaled) {
                // Restoring the speaker list here also hides the presenter card.
                showActiveSpeakers()
            }

            val set = if (isScaled) scaledConstraint else notScaledConstraint
            set.applyTo(root as ConstraintLayout)

            // Scaled content always hides the draggable view; for example, isScaled true with
            // draggable true still passes false.
            val isDraggableVisible =
                (!isScaled) && galleryContentViewModel.draggableContentLiveData.value == true
            handleDraggableView(isDraggableVisible)
        }
    }

    private val draggableContentLiveDataObserver = Observer<Boolean> { isVisible ->
        handleDraggableView(isVisible)
    }

    private val initLiveDataObserver = Observer<Boolean> {
        galleryViewModel.init(GalleryViewType.Content)
    }

    /**
     * The separator's thickness goes on its width in landscape and on its height in portrait,
     * taken from the visible or gone dimension.
     */
    private fun handleDraggableView(isVisible: Boolean) {
        binding?.apply {
            root.isDraggable = isVisible
            draggableView.setVisibility(isVisible)

            val size = if (isVisible) {
                resources.getDimensionPixelSize(R.dimen.content_separator_visible_size)
            } else {
                resources.getDimensionPixelSize(R.dimen.content_separator_gone_size)
            }

            val layoutParams = separatorWithOffset.layoutParams
            if (requireContext().isLandscape()) {
                layoutParams.width = size
            } else {
                layoutParams.height = size
            }
            // Reassigning the params asks the view to lay out again with the new size.
            separatorWithOffset.layoutParams = layoutParams
        }
    }

    private fun stopSelfButtonsJob() {
        // Does nothing unless a job is running; the view model's self-view buttons are disabled
        // before the cancel, and the cleared reference makes a repeat call a no-op.
        val isActive = selfButtonsJob?.isActive == true
        if (isActive) {
            galleryViewModel.enableSelfViewButtons(false)
            selfButtonsJob?.cancel()
            selfButtonsJob = null
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Without saved state the flag resets to false; onConfigurationChanged sets it to true.
        isNewConfig = savedInstanceState?.getBoolean(IS_NEW_CONFIG_KEY) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_NEW_CONFIG_KEY, isNewConfig)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isNewConfig = true
    }

    /**
     * Quiz content in portrait only. An opening keyboard scales unscaled content and records it as
     * not scaled by the user; once the keyboard closes, scaled content whose last scale was not the
     * user's is scaled back. A null lastScaledByUser triggers nothing.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        if (contentView is KmeQuizContentFragment) {
            if (!requireActivity().isLandscape()) {
                val isScaled = galleryContentViewModel.contentScaleLiveData.value ?: false
                if (height > 0 && !isScaled) {
                    lastScaledByUser = false
                    scaleContent()
                } else if (height <= 0 && isScaled && lastScaledByUser == false) {
                    scaleContent()
                }
            }
        }
    }

    private fun scaleContent() {
        // Keyboard-driven scales also pass through here, so they are logged as clicks too.
        logger.logClick("scaleContent")
        galleryContentViewModel.scaleContent()
    }

    override fun onStop() {
        super.onStop()

        keyboardHeightProvider.setKeyboardHeightObserver(null)
    }

    fun setContent(content: KmeContentView?) {
        contentView = content
        updateView()
    }

    fun setStageView(view: KmeStageView?) {
        stageView = view
        updateView()
    }

    fun setPresenter(presenter: KmeContentView?) {
        presenterView = presenter
        updateView()
    }

    private fun updateView() {
        // Old fragments come off first; a failed removal is printed and ignored so the new views
        // can still be attached.
        try {
            contentView?.run { removeFragment(this) }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            presenterView?.run { removeFragment(this) }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val content = contentView
        val stage = stageView
        // Content takes priority over the stage, and a presenter alone is used only when neither
        // is set.
        if (content != null) {
            binding?.contentFrame?.let {
                showFrame(it.id, content)
            }

            // When the presenter frame exists, showFrame returns non-null and the method returns
            // before the speaker list is shown.
            if (presenterView != null) {
                binding?.rvActiveSpeaker?.gone()
                binding?.presenterCard?.visible()
                // Presenter is shown in its card, so the active speakers list stays hidden
                if (showFrame(binding?.presenterFrame?.id, presenterView!!) != null) return
            }
            // Reached when there is no presenter or no binding for its frame.
            showActiveSpeakers()

        } else if (stage != null) {
            binding?.stageViewFrame?.let { frame ->
                frame.removeAllViews()

                // A view that still has a parent cannot be added elsewhere, so the stage is first
                // taken out of its previous parent.
                stage.parent?.also { parent ->
                    (parent as ViewGroup).removeView(stage)
                }
                frame.addView(stage)

                // A fullscreen stage hides the scale button and puts the view model in interlude
                // mode, then the window size is measured again.
                val isFullscreen = stage.fullscreenContent
                binding?.btnScaleContent.setVisibility(!isFullscreen)
                galleryContentViewModel.toInterludeMode(isFullscreen)
                binding?.root?.let {
                    galleryContentViewModel.calculateWindowSize(requireActivity(), it)
                }
            }

            if (presenterView != null) {
                binding?.rvActiveSpeaker?.gone()
                binding?.presenterCard?.visible()
                if (showFrame(binding?.presenterFrame?.id, presenterView!!) != null) return
            }
            showActiveSpeakers()
        } else {
            showActiveSpeakers()

            // With neither content nor stage, the presenter goes into the main content frame while
            // the speaker list stays visible.
            presenterView?.run {
                binding?.contentFrame?.let {
                    showFrame(it.id, this)
                }
            }
        }
    }

    /**
     * Returns null when frameId is null and Unit once the replace is committed; callers treat
     * non-null as "shown". commitNow applies the change before returning.
     */
    private fun showFrame(frameId: Int?, content: KmeContentView): Unit? {
        return frameId?.run {
            childFragmentManager
                .beginTransaction()
                .replace(frameId, content)
                .commitNow()
        }
    }

    private fun showActiveSpeakers(): FragmentGalleryContentBinding? {
        return binding?.apply {
            // Rebuilds only when the list is hidden or has no adapter, so repeat calls keep the
            // existing layout manager and adapter.
            if (!rvActiveSpeaker.isVisible() || rvActiveSpeaker.adapter == null) {
                presenterCard.gone()
                rvActiveSpeaker.apply {
                    visible()
                    layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    // Uses the galleryPageAdapter inherited from BaseGalleryFragment.
                    adapter = galleryPageAdapter
                }
            }
        }
    }

    private fun removeFragment(fragment: Fragment) {
        // A destroyed FragmentManager rejects transactions, so both remove paths check isDestroyed
        // first.
        if (!childFragmentManager.isDestroyed) {
            childFragmentManager.beginTransaction().remove(fragment).commit()
        }

        // Also removes any fragment under the instance's tag, or under its class's simple name
        // when it has no tag.
        fragment.tag?.let {
            removeFragment(it)
        } ?: run {
            removeFragment(fragment::class.java.simpleName)
        }
        // Runs the queued removals now, so they finish before updateView commits replacements into
        // the same frames.
        childFragmentManager.executePendingTransactions()
    }

    private fun removeFragment(tag: String) {
        val fragment = childFragmentManager.findFragmentByTag(tag)
            ?: return

        if (!childFragmentManager.isDestroyed) {
            childFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops the job and closes the provider before the binding is dropped.
        stopSelfButtonsJob()
        keyboardHeightProvider.close()
        _binding = null
    }

    companion object {
        private const val IS_NEW_CONFIG_KEY = "IS_NEW_CONFIG_KEY"

        @JvmStatic
        fun newInstance() = GalleryContentFragment()
    }
}
