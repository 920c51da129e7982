package com.zenmezo.kaltura.kmeapplication.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.ActivitySignInBinding
import com.zenmezo.kaltura.kmeapplication.util.Utils
import com.zenmezo.kaltura.kmeapplication.util.extensions.openPlayMarket
import com.zenmezo.kaltura.kmeapplication.util.extensions.shareLogFile
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity
import com.zenmezo.kaltura.kmeapplication.view.fragment.signin.JoinRoomFragment
import com.zenmezo.kaltura.kmeapplication.viewmodel.SignInViewModel
import com.zenmezo.kaltura.kmesdk.report.core.LogReport
import com.zenmezo.kaltura.kmesdk.report.core.ReportType
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.hideKeyboard
import com.zenmezo.kaltura.resources.util.extension.isVisible
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.util.extension.visible
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the sign-in flow (R.xml.sign_in_navigation: choose, sign in, join as guest, register,
 * reset password) and shares SignInViewModel with its fragments. Opened in "app not supported"
 * mode it shows only the update screen. The app-info sheet (version, libraries, send logs) is
 * there in both modes.
 */
class SignInActivity : KmeActivity() {

    private lateinit var binding: ActivitySignInBinding
    private val viewModel: SignInViewModel by viewModel()
    private val logReport: LogReport by inject()

    /**
     * Valid once the nav host exists, i.e. after setupNavigation (it is restored with the
     * activity's fragments on recreation).
     */
    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.signInNavHostFragment) as NavHostFragment)
            .navController

    private val openRoomObserver = Observer<String> { roomAlias ->
        openRoom(roomAlias)
    }

    private val openRoomsListObserver = Observer<Unit> {
        openRoomsList()
    }

    private val loadingObserver = Observer<Boolean> { isLoading ->
        if (isLoading == true) binding.progressBar.show() else binding.progressBar.hide()
    }

    /**
     * The reset password screen shows its own errors, so they are not shown twice.
     */
    private val errorObserver = Observer<String> { error ->
        if (navController.currentDestination?.id != R.id.resetPasswordFragment) {
            binding.root.showRibbon(messageString = error ?: getString(R.string.common_error_text_error))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignInBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupAppInfo()
        if (intent.getBooleanExtra(APP_NOT_SUPPORTED_EXTRA, false)) {
            setupOldApp()
        } else {
            setupNavigation(savedInstanceState)
            setupViewModel()
        }
    }

    private fun setupAppInfo() {
        with(binding) {
            appInfoSheet.root.gone()
            tvAppInfo.text = getString(R.string.screen_sign_in_text_app_info)
            tvAppInfo.setTimeBlockedClick {
                logger.logClick("appInfo")
                appInfoSheet.root.setVisibility(!appInfoSheet.root.isVisible())
            }
            appInfoSheet.tvAppVersion.text =
                String.format(getString(R.string.screen_sign_in_text_app_version), Utils.version)
            appInfoSheet.tvLibraries.text = getString(R.string.screen_sign_in_text_libraries)
            appInfoSheet.tvSentLogs.text = getString(R.string.screen_sign_in_button_send_logs)
            appInfoSheet.tvSentLogs.setTimeBlockedClick {
                logger.logClick("sendLogs")
                val log = logReport.reportAction(ReportType.FULL_REPORT, this@SignInActivity)
                shareLogFile(log, getString(R.string.support_email))
            }
        }
    }

    /**
     * The installed version is below the server's minimum: only the update screen is shown.
     */
    private fun setupOldApp() {
        logger.logEvent(IAppEventsLogger.EVENT_NAVIGATION, "App version is not supported")
        with(binding) {
            joinContainer.gone()
            signInNavHostFragment.gone()
            back.gone()
            progressBar.hide()
            oldAppContainer.visible()
            tvOldAppTitle.text = getString(R.string.screen_sign_in_text_old_app_title)
            tvOldAppDescription.text = getString(R.string.screen_sign_in_text_old_app_description)
            btnUpdateNow.text = getString(R.string.screen_sign_in_button_update_now)
            btnUpdateNow.setTimeBlockedClick {
                logger.logClick("updateNow")
                openPlayMarket()
            }
        }
    }

    /**
     * The graph lives in res/xml, so the nav host is made here rather than in the layout. On
     * recreation the fragment manager restores the host with its back stack.
     */
    private fun setupNavigation(savedInstanceState: Bundle?) {
        binding.oldAppContainer.gone()
        if (savedInstanceState == null) {
            val navHost = NavHostFragment.create(R.xml.sign_in_navigation)
            supportFragmentManager.beginTransaction()
                .replace(R.id.signInNavHostFragment, navHost)
                .setPrimaryNavigationFragment(navHost)
                .commitNow()
            // A link opened from outside goes straight to the join form with the link filled in;
            // the choice screen stays below it for back.
            intent.getStringExtra(ROOM_URL_EXTRA)?.let { url ->
                navController.navigate(
                    R.id.action_signInNavigationFragment_to_joinRoomFragment,
                    bundleOf(JoinRoomFragment.ROOM_URL to url)
                )
            }
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.back.setVisibility(destination.id != R.id.signInNavigationFragment)
        }
        binding.back.setTimeBlockedClick {
            logger.logClick("back")
            hideKeyboard()
            navController.navigateUp()
        }
    }

    private fun setupViewModel() {
        with(viewModel) {
            isLoadingLiveData.observe(this@SignInActivity, loadingObserver)
            loginErrorLiveData.observe(this@SignInActivity, errorObserver)
            openRoomLiveData.observe(this@SignInActivity, openRoomObserver)
            openRoomsListLiveData.observe(this@SignInActivity, openRoomsListObserver)
        }
    }

    /**
     * The one hand-off to the room after a guest has joined: RoomActivity reads the alias from
     * ROOM_ALIAS_EXTRA. This screen stays below the room, which finishes back to it.
     */
    private fun openRoom(roomAlias: String) {
        logger.logEvent(IAppEventsLogger.EVENT_NAVIGATION, "Open room $roomAlias")
        startActivity(
            Intent(this, RoomActivity::class.java)
                .putExtra(ROOM_ALIAS_EXTRA, roomAlias)
        )
    }

    /**
     * The one hand-off after a user has signed in: the rooms list replaces sign-in.
     */
    private fun openRoomsList() {
        logger.logEvent(IAppEventsLogger.EVENT_NAVIGATION, "Open rooms list")
        startActivity(Intent(this, RoomsListActivity::class.java))
        finish()
    }

    companion object {
        private const val ROOM_URL_EXTRA = "ROOM_URL_EXTRA"
        private const val APP_NOT_SUPPORTED_EXTRA = "APP_NOT_SUPPORTED_EXTRA"
        private const val ROOM_ALIAS_EXTRA = "ROOM_ALIAS_EXTRA"

        /**
         * Opens sign-in on the guest join form with the invite or room link filled in.
         */
        fun joinWithHash(context: Context, url: String) {
            context.startActivity(intentFor(context).putExtra(ROOM_URL_EXTRA, url))
        }

        fun openSignInActivity(context: Context) {
            context.startActivity(intentFor(context))
        }

        /**
         * Opens the "update now" screen for an app version the server no longer allows.
         */
        fun appIsNotSupported(context: Context) {
            context.startActivity(intentFor(context).putExtra(APP_NOT_SUPPORTED_EXTRA, true))
        }

        private fun intentFor(context: Context): Intent {
            val intent = Intent(context, SignInActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }
}
