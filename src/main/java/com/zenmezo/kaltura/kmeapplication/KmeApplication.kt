/*
 * Initializes the KME SDK with the application context, then starts Koin with the SDK, report,
 * view-model and utility modules. Last, it wraps process-wide uncaught-exception handling.
 */
package com.zenmezo.kaltura.kmeapplication

import androidx.multidex.MultiDexApplication
import com.zenmezo.kaltura.kmeapplication.di.sdk
import com.zenmezo.kaltura.kmeapplication.di.utilModule
import com.zenmezo.kaltura.kmeapplication.di.viewModels
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.report.di.reportModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import kotlin.system.exitProcess

class KmeApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        // KME.init runs before startKoin, so the SDK is set up before any Koin module is
        // registered.
        KME.init(applicationContext)

        startKoin {
            androidContext(applicationContext)

            modules(sdk)
            modules(reportModule("com.zenmezo.kaltura.kmeapplication"))
            modules(viewModels)
            modules(utilModule)
        }

        addUnCaughtExceptionHandling()
    }

    private fun addUnCaughtExceptionHandling() {
        // Captures the handler installed before this one so the new handler can delegate to it.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            defaultUncaughtExceptionHandler?.uncaughtException(thread, ex) ?: run {
                val exitStatus = 2
                exitProcess(exitStatus)
            }
        }
    }
}
