/*
 * Shows a web page in a WebView, loading the link handed to newInstance with JavaScript enabled.
 * The view binding exists only between onCreateView and onDestroyView, and the link is read from
 * the fragment arguments on first use.
 */
package com.zenmezo.kaltura.kmesdk.content.miro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.databinding.FragmentMiroBoardContentBinding
import com.zenmezo.kaltura.kmesdk.logger.IKmeLogger
import org.koin.core.inject

/**
 * Fragment that displays a Miro board.
 */
internal class KmeMiroBoardFragment : KmeContentView() {

    private var _binding: FragmentMiroBoardContentBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMiroBoardContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private val logger: IKmeLogger by inject()
    /**
     * Evaluated once, so later changes to arguments are ignored; missing arguments give an empty
     * string instead of null.
     */
    private val accessLink: String by lazy { arguments?.getString(ACCESS_LINK).orEmpty() }

    private fun setupUI() = binding.webView.apply {
        logger.d("KmeMiroBoardFragment", "Access link: $accessLink")
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(false)
        loadUrl(accessLink)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here releases the destroyed
        // view hierarchy.
        _binding = null
    }

    companion object {
        private const val ACCESS_LINK = "ACCESS_LINK"

        @JvmStatic
        fun newInstance(accessLink: String) = KmeMiroBoardFragment().apply {
            // Stored under the same key that accessLink reads back.
            arguments = bundleOf(
                ACCESS_LINK to accessLink
            )
        }
    }
}
