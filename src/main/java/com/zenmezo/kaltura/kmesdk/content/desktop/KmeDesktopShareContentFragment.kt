package com.zenmezo.kaltura.kmesdk.content.desktop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.databinding.FragmentDesktopShareContentBinding
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.resources.util.extension.setVisibility

/**
 * A shared screen as the room's content, which can be pinched to zoom. Until the screen's stream
 * is ready, a message says the screen share is awaited.
 */
internal class KmeDesktopShareContentFragment : KmeContentView() {

    private var _binding: FragmentDesktopShareContentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView
     */
    private val binding: FragmentDesktopShareContentBinding get() = checkNotNull(_binding)

    private val viewModel by scopedInject<KmeDesktopShareViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDesktopShareContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharerId = arguments?.takeIf { it.containsKey(SHARER_ID) }?.getLong(SHARER_ID)
        viewModel.subscribe(sharerId)
        viewModel.screenShareReadyLiveData.observe(viewLifecycleOwner) { isReady ->
            binding.zoomLayout.setVisibility(isReady)
            binding.viewerGroup.setVisibility(!isReady)
            if (isReady) viewModel.setRenderer(binding.desktopShareRenderer)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onClosed()
        _binding = null
    }

    companion object {
        private const val SHARER_ID = "SHARER_ID"

        /**
         * @param sharerId the user sharing the screen when the content was set, if known
         */
        @JvmStatic
        fun newInstance(sharerId: Long?) = KmeDesktopShareContentFragment().apply {
            arguments = Bundle().apply { sharerId?.let { putLong(SHARER_ID, it) } }
        }
    }
}
