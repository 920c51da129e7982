package com.zenmezo.kaltura.kmesdk.content.slides

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.controller.IKmeMetadataController
import com.zenmezo.kaltura.kmesdk.databinding.FragmentSlidesContentBinding
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage.SetActiveContentPayload
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import org.koin.core.inject

/**
 * Shared slides: the page the presenter shows, with the file's title and the page counter; the
 * page can be pinched to zoom. A tap on the title asks for the slides full screen; the full
 * screen copy (fullscreen = true) has a close button, which goes back.
 */
internal class KmeSlidesContentFragment : KmeContentView() {

    private var _binding: FragmentSlidesContentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView
     */
    private val binding: FragmentSlidesContentBinding get() = checkNotNull(_binding)

    private val viewModel by scopedInject<KmeSlidesContentViewModel>()
    private val metadataController: IKmeMetadataController by inject()
    private val prefs: IKmePreferences by inject()

    private val payload: SetActiveContentPayload? by lazy { arguments?.getParcelable(CONTENT_PAYLOAD) }
    private val isFullscreen: Boolean by lazy { arguments?.getBoolean(FULLSCREEN) ?: false }

    private var fullscreenListener: ((SetActiveContentPayload) -> Unit)? = null

    override fun setFullscreenListener(onActiveContent: (SetActiveContentPayload) -> Unit) {
        fullscreenListener = onActiveContent
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSlidesContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.slideControls) {
            tvContentName.text = payload?.metadata?.title
            // Participants follow the presenter's page
            groupSlidesNavigation.gone()
            ivClose.setVisibility(isFullscreen)
            ivClose.setOnClickListener { requireActivity().onBackPressed() }
            if (!isFullscreen) {
                topContainer.setOnClickListener { payload?.let { fullscreenListener?.invoke(it) } }
            }
        }
        binding.slidesView.setZoomEnabled(true)

        // The copy shown full screen follows the slides the content view subscribed to
        if (!isFullscreen) {
            viewModel.subscribe(payload?.metadata?.fileId, payload?.metadata?.slides)
        }
        viewModel.slidesLiveData.observe(viewLifecycleOwner) { showSlide() }
        viewModel.activeSlideLiveData.observe(viewLifecycleOwner) { showSlide() }
        viewModel.slidesErrorLiveData.observe(viewLifecycleOwner) { error ->
            if (error != null) binding.slideControls.tvSlideCounter.setText(R.string.slides_not_loaded)
        }
    }

    /**
     * Shows the active page, when the pages are loaded. Content that brings its pages (a quiz's
     * file, an image) shows them, also full screen, where the content view's are not subscribed.
     */
    private fun showSlide() {
        val slides = (payload?.metadata?.slides ?: viewModel.slidesLiveData.value)?.takeIf { it.isNotEmpty() } ?: return
        val page = (viewModel.activeSlideLiveData.value ?: 0).coerceIn(0, slides.size - 1)
        val slide = slides.firstOrNull { it.slideNumber == page.toString() } ?: slides[page]
        binding.slideControls.tvSlideCounter.text = getString(R.string.slides_counter, page + 1, slides.size)
        binding.slidesView.init(
            KmeSlidesView.Config(
                contentType = KmeContentType.SLIDES,
                cookie = prefs.getString(COOKIE_PREF_KEY).toNonNull(),
                filesUrl = metadataController.getMetadata().filesUrl.toNonNull()
            ).apply {
                fileType = payload?.metadata?.type
                src = slide.url
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (!isFullscreen) viewModel.onClosed()
        _binding = null
    }

    companion object {
        private const val CONTENT_PAYLOAD = "CONTENT_PAYLOAD"
        private const val FULLSCREEN = "FULLSCREEN"
        private const val COOKIE_PREF_KEY = "COOKIE"

        @JvmStatic
        fun newInstance(payload: SetActiveContentPayload, isFullscreen: Boolean = false) =
            KmeSlidesContentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CONTENT_PAYLOAD, payload)
                    putBoolean(FULLSCREEN, isFullscreen)
                }
            }
    }
}
