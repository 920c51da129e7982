/*
 * Base activity that logs screen opening and each lifecycle step through an injected events
 * logger, and offers helpers to set up the support action bar. A lazily built orientation listener
 * routes sensor changes into handleOrientation, which logs rotations only while the activity's own
 * configuration is not portrait. Subclasses have to enable that listener themselves; onDestroy
 * here disables it. Up navigation hides the keyboard and goes back before deferring to the default
 * handling.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zenmezo.kaltura.kmeapplication.util.SimpleOrientationListener
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.util.extensions.isLandscape
import com.zenmezo.kaltura.resources.util.extension.hideKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

abstract class KmeActivity : AppCompatActivity() {

    /**
     * Lazily created on first focus change in landscape; coroutines launched here run on the main
     * thread.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main) }
    /**
     * Resolved through Koin on first access, so it is usable from onCreate onward.
     */
    val logger: IAppEventsLogger by inject()

    private val kmeSdk: KME by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The simple class name of the concrete subclass identifies which screen was opened.
        val className = this.javaClass.simpleName
        logger.logEvent("EVENT_OPEN_SCREEN", className)
    }

    override fun onStart() {
        super.onStart()
        logger.logEvent("EVENT_LIFECYCLE_SCREEN", "onStart()")
    }

    override fun onResume() {
        super.onResume()
        logger.logEvent("EVENT_LIFECYCLE_SCREEN", "onResume()")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isLandscape()) {
            scope.launch { autoHideSystemUI() }
        }
    }

    /**
     * Created on first access; reading it in onDestroy builds the listener even if no subclass
     * ever enabled it.
     */
    val orientationListener by lazy {
        @Suppress("LeakingThis")
        object : SimpleOrientationListener(this) {
            override fun onSimpleOrientationChanged(orientation: Int) {
                handleOrientation(orientation)
            }
        }
    }

    internal fun handleOrientation(orientation: Int) {
        // Returns early while the current configuration is portrait, so sensor rotations are
        // logged only when the activity is laid out in landscape; any value other than the two
        // orientation constants is ignored by the when.
        if (ORIENTATION_PORTRAIT == resources.configuration.orientation) {
            return
        }
        when (orientation) {
            ORIENTATION_PORTRAIT -> logger.logEvent("EVENT_ROTATE_SCREEN", "ORIENTATION_PORTRAIT")
            ORIENTATION_LANDSCAPE -> logger.logEvent("EVENT_ROTATE_SCREEN", "ORIENTATION_LANDSCAPE")
        }
    }

    private suspend fun autoHideSystemUI() {
    }

    fun setCustomToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    fun toolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    fun hideToolbarTitle() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun showHomeButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun hideHomeButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The keyboard is hidden before going back so it does not stay open over the previous
        // screen.
        this.hideKeyboard()
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onPause() {
        super.onPause()
        logger.logEvent("EVENT_LIFECYCLE_SCREEN", "onPause()")
    }

    override fun onStop() {
        super.onStop()
        logger.logEvent("EVENT_LIFECYCLE_SCREEN", "onStop()")
    }

    override fun onDestroy() {
        // Stops sensor callbacks before the activity is torn down.
        orientationListener.disable()
        super.onDestroy()
        logger.logEvent("EVENT_LIFECYCLE_SCREEN", "onDestroy()")
    }
}
