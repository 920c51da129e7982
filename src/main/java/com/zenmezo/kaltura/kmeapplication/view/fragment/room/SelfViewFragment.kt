/*
 * Shows the local camera preview as an overlay. The view binding is kept from creation until the
 * view is destroyed. Once the view exists, the renderer is set to aspect-fill and handed to the
 * shared view model. Before the binding is released, the same renderer is taken back from the view
 * model.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenmezo.kaltura.kmeapplication.databinding.FragmentGallerySelfViewBinding
import com.zenmezo.kaltura.kmeapplication.viewmodel.SelfViewViewModel
import com.zenmezo.kaltura.kmesdk.content.KmeOverlapFragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.webrtc.RendererCommon

class SelfViewFragment : KmeOverlapFragment() {

    private var _binding: FragmentGallerySelfViewBinding? = null

    // Viewmodel
    private val viewModel: SelfViewViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentGallerySelfViewBinding.inflate(inflater, container, false).apply {
        _binding = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupViewModel()
    }

    /**
     * Setup UI
     */
    private fun setupUI() = _binding?.apply {
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        btnSwitchCamera.setOnClickListener { viewModel.switchCamera() }
        // Closing does not remove this fragment itself; it only reports the disabled state to the
        // view model.
        btnCloseSelfView.setOnClickListener { viewModel.enableSelfView(false) }
    }

    /**
     * Initialize viewmodel and connect to views
     */
    private fun setupViewModel() {
        _binding?.apply {
            renderer?.let { viewModel.addSelfRenderer(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding?.apply {
            // This must run before the binding is cleared, because the binding is this fragment's
            // only reference to the renderer it registered.
            renderer?.let { viewModel.removeSelfRenderer(it) }
        }
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance() = SelfViewFragment()
    }
}
