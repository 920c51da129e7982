/*
 * Hosts a web page where the user picks a board, then hands the picked link to a view model.
 * setupUI configures the WebView, registers MobileInterface under the JavaScript name
 * mobileInterface and loads the integration page with the token as query parameter t. When
 * KmeWebViewClient sees that page finish, openBoardsPicker calls the page's openBoardsPicker
 * function. Windows the page opens become a popup WebView in popupFrame, created by
 * KmeChromeClient, and while one exists, navigations are routed into it. The page reports back
 * through MobileInterface: success puts the board on stage, cancel or error closes the selector.
 */
package com.zenmezo.kaltura.kmesdk.content.miro

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.os.bundleOf

import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.databinding.FragmentMiroBoardsSelectorBinding
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.logger.IKmeLogger
import com.zenmezo.kaltura.kmesdk.rest.KmeChangeableBaseUrlInterceptor
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.visible

import org.koin.core.inject

class KmeMiroBoardsSelectorFragment : KmeContentView() {

    companion object {
        private const val TAG = "KmeMiroBoardsSelectorFragment"
        private const val TOKEN = "TOKEN"
        private const val INTEGRATION_PAGE_PATH = "apps/kme-room/v3.54.0/miro_integration_mobile.html"
        private const val TEAM_ID = "YOUR_MIRO_CLIENT_ID"

        /**
         * The token goes into arguments, so a recreated fragment still finds it under TOKEN.
         */
        @JvmStatic
        fun newInstance(token: String) =
            KmeMiroBoardsSelectorFragment().apply { arguments = bundleOf(TOKEN to token) }
    }

    private val viewModel: KmeMiroBoardViewModel by scopedInject()
    private val urlInterceptor: KmeChangeableBaseUrlInterceptor by inject()
    private val logger: IKmeLogger by inject()
    /**
     * Read on first use. It becomes an empty string when arguments or the TOKEN entry is missing,
     * and that empty value is still sent to the page and the picker.
     */
    private val token by lazy { arguments?.getString(TOKEN) ?: "" }

    private var _binding: FragmentMiroBoardsSelectorBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    /**
     * Child WebView created by onCreateWindow, or null when no window is open. Page navigation and
     * onDestroyView both check this null to choose routing and cleanup.
     */
    private var popup: WebView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentMiroBoardsSelectorBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
    }

    private fun setupUI(): FragmentMiroBoardsSelectorBinding {
        return binding.apply {
            val webView = webView
            webView.apply<WebView> {
                settings.javaScriptEnabled = true
                // Together with multiple-window support, this lets window.open in the page reach
                // onCreateWindow rather than navigating the main view.
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.setSupportMultipleWindows(true)

                webViewClient = KmeWebViewClient()
                webChromeClient = KmeChromeClient()

                val mobileInterface = MobileInterface(
                    onSuccess = { boardAccessLink ->
                        viewModel.setMiroBoardOnStage(boardAccessLink)
                    },
                    onError = {
                        viewModel.closeBoardSelector()
                    }
                )
                // Registered before loadUrl so the page's scripts can find the mobileInterface
                // object.
                addJavascriptInterface(mobileInterface, "mobileInterface")
                val url = "${urlInterceptor.serverBaseUrl}${INTEGRATION_PAGE_PATH}?t=$token"
                loadUrl(url)
            }

            close.setOnClickListener {
                viewModel.closeBoardSelector()
            }
        }
    }

    private fun openBoardsPicker(): WebView {
        val webView: WebView = binding.webView
        // Builds a script call that passes TEAM_ID and the token as two quoted string arguments.
        // post defers evaluation to the view's message queue, so it runs after the current
        // callback has returned.
        val message = "openBoardsPicker('$TEAM_ID', '$token');"
        return webView.apply {
            post {
                evaluateJavascript(message, null)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup is detached and destroyed before the binding is cleared, because binding
        // cannot be read after that.
        popup?.let {
            binding.popupFrame.removeView(it)
            it.destroy()
        }
        popup = null
        // Swapping in plain clients stops late callbacks from the old page from reaching
        // KmeWebViewClient and KmeChromeClient, which would read the cleared binding.
        binding.webView.apply {
            webViewClient = WebViewClient()
            webChromeClient = null
            _binding = null
        }
    }

    inner class KmeWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Only the part before '?' is logged, so the t parameter carrying the token stays out
            // of the log.
            logger.d(TAG, "onPageStarted ${url?.substringBefore('?')}")
            binding.progressBar.visible()
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            logger.d(TAG, "onPageCommitVisible ${url?.substringBefore('?')}")

            binding.progressBar.gone()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            logger.d(TAG, "onPageFinished ${url?.substringBefore('?')}")

            // Matches only the integration page. Other pages, including ones loaded in the popup
            // (which uses this same client class), don't start the picker.
            if (url?.contains("miro_integration_mobile") == true) {
                openBoardsPicker()
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            logger.e(TAG, "onReceivedError")
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request turns into the string "null" here.
            val url = request?.url.toString()
            logger.e(TAG, "shouldOverrideUrlLoading $url")
            // While a popup window is open, navigation is routed into it
            return popup?.apply {
                loadUrl(url)
            } != null || super.shouldOverrideUrlLoading(view, request)
        }
    }

    inner class KmeChromeClient : WebChromeClient() {

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            logger.e(TAG, "onConsoleMessage ${consoleMessage?.message()}")
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onCloseWindow(window: WebView?) {
            super.onCloseWindow(window)
            // Only the tracked popup is cleaned up. _binding is read as nullable because the page
            // may close its window after onDestroyView.
            if (window != null && window == popup) {
                _binding?.popupFrame?.removeView(window)
                window.destroy()
                popup = null
            }
        }

        /**
         * Returning true accepts the window. The new WebView is attached to popupFrame and placed
         * in the transport carried by message. Sending the message lets WebView load the new
         * window's content into it.
         */
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, message: Message): Boolean {
            logger.e(TAG, "onCreateWindow")

            val newWindow = WebView(view.context).apply {
                settings.javaScriptEnabled = true
                settings.setSupportMultipleWindows(true)

                webViewClient = KmeWebViewClient()
                webChromeClient = KmeChromeClient()
            }
            popup = newWindow

            binding.popupFrame.addView(newWindow)

            val transport = message.obj as WebView.WebViewTransport
            transport.webView = newWindow
            message.sendToTarget()

            return true
        }
    }

    /**
     * WebView calls these methods on its own background thread, not the main thread, so both
     * callbacks run there too. Cancel and error both go to onError; their string is only logged.
     */
    inner class MobileInterface(
        private val onSuccess: (String) -> Unit,
        private val onError: (String) -> Unit,
    ) {

        @JavascriptInterface
        fun onBoardsPickerSuccess(accessLink: String) {
            logger.e(TAG, "onBoardsPickerSuccess $accessLink")
            onSuccess.invoke(accessLink)
        }

        @JavascriptInterface
        fun onBoardsPickerCancel(reason: String) {
            logger.e(TAG, "onBoardsPickerCancel $reason")
            onError.invoke(reason)
        }

        @JavascriptInterface
        fun onBoardsPickerError(message: String) {
            logger.e(TAG, "onBoardsPickerError $message")
            onError.invoke(message)
        }
    }
}
