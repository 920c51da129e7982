/*
 * Splash screen that plays a looping logo animation, feeds animation and dynamic-link results into
 * SplashViewModel, and reacts to the view model's UI states. onCreate builds the view binding,
 * then wires the UI and starts collecting outputUiState. Everything after that is driven by the
 * collected states. Loading starts the logo, AppSupported looks up a dynamic link, Success fades
 * the logo out and opens sign-in, and Error shows a ribbon or leaves the screen. The activity
 * writes into the view model's input properties; its output state is only read here.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.util.Log
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieDrawable
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.ActivitySplashBinding
import com.zenmezo.kaltura.kmeapplication.util.Utils
import com.zenmezo.kaltura.kmeapplication.util.extensions.hideIfExist
import com.zenmezo.kaltura.kmeapplication.util.extensions.shareLogFile
import com.zenmezo.kaltura.kmeapplication.viewmodel.SplashViewModel
import com.zenmezo.kaltura.kmesdk.report.core.LogReport
import com.zenmezo.kaltura.kmesdk.report.core.ReportType
import com.zenmezo.kaltura.resources.util.WindowSizeManager
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.visible
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon
import org.koin.android.ext.android.inject

class SplashActivity : KmeActivity() {

    private lateinit var binding: ActivitySplashBinding
    private val viewModel: SplashViewModel by inject()

    private val windowSizeManager: WindowSizeManager by inject()
    private val logReport: LogReport by inject()

    private var alertDialog: AlertDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setupUi and setupViewModel, because both read its
        // views.
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUi()
        setupViewModel()
    }

    private fun setupUi() {
        // The computed window size is only logged here.
        windowSizeManager.getWindowSize(this, binding.root) {
            Log.e("WindowSizeManager", "computeWindowSize: $it")
        }

        binding.tvVersion.text = String.format(getString(R.string.screen_sign_in_text_app_version), Utils.version)
        // Long press on the version label shares the full log report with support
        binding.tvVersion.setOnLongClickListener {
            // A full report is built on each long press, and the resulting log is shared to the
            // support email address.
            val log = logReport.reportAction(ReportType.FULL_REPORT, this)
            shareLogFile(log, getString(R.string.support_email))

            // Returning true consumes the long press.
            true
        }
    }


    /**
     * launchWhenStarted suspends collection while the activity is below STARTED and resumes it
     * when the activity is started again.
     */
    private fun setupViewModel() = lifecycleScope.launchWhenStarted {
        viewModel.outputUiState.collect {
            when (it) {
                is SplashViewModel.UiState.Loading -> {
                    // Loading starts the looping logo, and its listener reports the animation
                    // progress back to the view model.
                    startAnimation()
                }

                is SplashViewModel.UiState.AppSupported -> {
                    // The dynamic-link result comes back to the view model through
                    // inputFirebaseState rather than through this state.
                    handleDeepLink()
                }

                is SplashViewModel.UiState.Success -> {
                    // Navigation waits until the logo fade-out finishes, and finish() then closes
                    // the splash after the next activity is launched.
                    hideAnimation {
                        // Both a null url and "" go to the plain sign-in screen; only a non-empty
                        // url joins by hash.
                        if (!it.url.isNullOrEmpty()) {
                            logger.logEvent("EVENT_NAVIGATION", "Join by deep link ${it.url}")
                            SignInActivity.joinWithHash(this@SplashActivity, it.url)
                        } else {
                            logger.logEvent("EVENT_NAVIGATION", "Open Sign In")
                            SignInActivity.openSignInActivity(this@SplashActivity)
                        }
                        finish()
                    }
                }

                is SplashViewModel.UiState.Error -> {
                    when (it.errorType) {
                        SplashViewModel.UiState.Error.Type.NO_INTERNET -> {
                            logger.logEvent("EVENT_NAVIGATION", "Init error")
                            // The logo is stopped and hidden while the connection ribbon is shown.
                            binding.ivAnimationLogo.pauseAnimation()
                            binding.ivAnimationLogo.gone()
                            binding.root.showRibbon(
                                messageRes = R.string.common_error_connection_lost,
                                buttonRes = R.string.screen_splash_ribbon_button_retry,
                                duration = -1L
                            ) {
                                // The retry button sets alpha back to 1 before retrying, so the
                                // logo is fully opaque when Loading makes it visible again.
                                binding.ivAnimationLogo.alpha = 1f
                                viewModel.retry()
                            }
                        }

                        SplashViewModel.UiState.Error.Type.APP_VERSION -> {
                            // An unsupported app version hands off to the sign-in screen's
                            // not-supported flow and closes the splash.
                            SignInActivity.appIsNotSupported(this@SplashActivity)
                            finish()
                        }

                        SplashViewModel.UiState.Error.Type.WEB_PACKAGE_MISSED -> {
                            logger.logEvent("EVENT_NAVIGATION", "Web package is not installed")
                            // This ribbon has no button, and the activity finishes only when the
                            // ribbon is dismissed.
                            binding.root.showRibbon(
                                messageRes = R.string.common_error_web_package,
                                duration = -1L,
                                onDismiss = { finish() }
                            )
                        }
                    }
                }
            }
        }
    }

    private fun startAnimation() {
        binding.ivAnimationLogo.visible()
        // With an infinite repeat count, each completed loop reports Repeated through the listener
        // below.
        binding.ivAnimationLogo.repeatCount = LottieDrawable.INFINITE
        binding.ivAnimationLogo.playAnimation()
        // A new listener is attached on every call, and its callbacks write the animation state
        // into the view model.
        binding.ivAnimationLogo.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                logger.logEvent("EVENT_NAVIGATION", "Start splash animation")
                viewModel.inputAnimationState.value = SplashViewModel.AnimationState.Started
            }

            override fun onAnimationEnd(animation: Animator) {
                logger.logEvent("EVENT_NAVIGATION", "End splash animation")
                viewModel.inputAnimationState.value = SplashViewModel.AnimationState.End
            }

            override fun onAnimationCancel(animation: Animator) {
                logger.logEvent("EVENT_NAVIGATION", "Cancel splash animation")
            }

            override fun onAnimationRepeat(animation: Animator) {
                logger.logEvent("EVENT_NAVIGATION", "Repeat splash animation")
                viewModel.inputAnimationState.value = SplashViewModel.AnimationState.Repeated
            }
        })
    }

    /**
     * Freezes the Lottie frame, then fades the view's alpha to 0 linearly over 250 ms and runs the
     * callback from the end listener. For example, alpha goes from 1 to 0.5 at 125 ms.
     */
    private fun hideAnimation(onAnimationEnd: () -> Unit): ViewPropertyAnimator {
        return binding.ivAnimationLogo.run {
            pauseAnimation()
            this.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(250L)
                    .alpha(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            onAnimationEnd.invoke()
                        }
                    }).also { it.start() }
        }
    }

    private fun handleDeepLink(): Task<PendingDynamicLinkData> {
        // Resolves any dynamic link carried by the intent that launched this activity.
        return FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener { firebaseDynamicLinkPendingData ->
                    logger.logEvent("EVENT_NAVIGATION", "FirebaseDynamicLinks: Success")
                    viewModel.inputFirebaseState.value =
                        when (val link = firebaseDynamicLinkPendingData?.link) {
                            null -> SplashViewModel.FirebaseState.Empty
                            else -> SplashViewModel.FirebaseState.Deeplink(link)
                        }
                }
                .addOnFailureListener {
                    logger.logEvent("EVENT_NAVIGATION", "FirebaseDynamicLinks: Failure")
                    // A failed lookup is reported as Empty so the splash flow continues instead of
                    // stalling.
                    viewModel.inputFirebaseState.value = SplashViewModel.FirebaseState.Empty
                }
    }


    override fun onDestroy() {
        // Any dialog still held is hidden and the reference dropped before the activity is torn
        // down.
        alertDialog.hideIfExist()
        alertDialog = null
        super.onDestroy()
    }
}
