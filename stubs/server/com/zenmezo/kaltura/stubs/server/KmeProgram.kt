package com.zenmezo.kaltura.stubs.server

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the program for a person to watch (README): the stand-in server, then the app in
 * Robolectric as Android starts it, from its manifest: the application class, then the launcher
 * activity, following each activity that the app starts, with the stand-in peer connections in
 * place of WebRTC's native ones. Every few seconds it prints the visible texts of the screen on
 * top. Run with:
 * `mvn -q test -Dtest=KmeProgram -Dsurefire.failIfNoSpecifiedTests=false -Dkme.seconds=20`
 */
@RunWith(RobolectricTestRunner::class)
class KmeProgram {

    @Test
    fun run() {
        val server = KmeStandInServer().apply { start() }
        val app = RuntimeEnvironment.getApplication()
        useStandInPeerConnections()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var top: Activity = start(launch)
        val seconds = System.getProperty("kme.seconds", "20").toLong()
        var last = "${top.javaClass.simpleName}: ${texts(top.window.decorView).joinToString(" | ")}"
        println("[0s] $last")
        for (second in 1..seconds) {
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(app).nextStartedActivity?.let { top = start(it) }
            val screen = "${top.javaClass.simpleName}: ${texts(top.window.decorView).joinToString(" | ")}"
            if (screen != last) println("[${second}s] $screen")
            last = screen
        }
        server.shutdown()
        stopKoin()
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
