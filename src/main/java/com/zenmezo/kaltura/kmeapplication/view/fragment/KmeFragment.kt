/*
 * Base for the app's fragments. Through the Koin-injected logger, it logs one open-screen event on
 * creation and one lifecycle event for each later step. Each event is named after the concrete
 * subclass.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger.Companion.EVENT_LIFECYCLE_SCREEN
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger.Companion.EVENT_OPEN_SCREEN
import org.koin.android.ext.android.inject

/**
 * Base fragment that logs screen opening and each lifecycle step through the injected logger,
 * like KmeActivity. The logger stays private so subclasses can declare their own `logger`.
 */
abstract class KmeFragment : Fragment() {

    /**
     * Resolved lazily by inject(), on its first use in onCreate.
     */
    private val lifecycleLogger: IAppEventsLogger by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged after super, so the fragment is created first; the name is the runtime subclass's
        // name, not KmeFragment.
        lifecycleLogger.logEvent(EVENT_OPEN_SCREEN, this.javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()
        logLifecycle("onStart()")
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume()")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause()")
    }

    override fun onStop() {
        super.onStop()
        logLifecycle("onStop()")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle("onDestroy()")
    }

    private fun logLifecycle(step: String) {
        // For example, the message reads ChatFragment.onStart().
        lifecycleLogger.logEvent(EVENT_LIFECYCLE_SCREEN, "${this.javaClass.simpleName}.$step")
    }
}
