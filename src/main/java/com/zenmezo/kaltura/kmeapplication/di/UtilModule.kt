/*
 * Declares the app's shared helpers as Koin definitions: JSON parsing, time, window and gallery
 * sizing, preferences, branding, session handling and event logging. Each definition is built
 * lazily on first request, and its get() calls resolve other definitions in the same container.
 * That way the session and brand managers share one preferences store, and the logger and Gson are
 * shared too. Declaration order does not affect this wiring.
 */
package com.zenmezo.kaltura.kmeapplication.di

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.zenmezo.kaltura.kmeapplication.prefs.AppPreferencesImpl
import com.zenmezo.kaltura.kmeapplication.prefs.IAppPreferences
import com.zenmezo.kaltura.kmeapplication.util.TimeUtil
import com.zenmezo.kaltura.kmeapplication.util.brand.BrandManager
import com.zenmezo.kaltura.kmeapplication.util.brand.BrandManagerImpl
import com.zenmezo.kaltura.kmeapplication.util.logging.AppEventsLoggerImpl
import com.zenmezo.kaltura.kmeapplication.util.logging.CrashlyticsWriter
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.util.logging.LogcatWriter
import com.zenmezo.kaltura.kmeapplication.util.session.ISessionManager
import com.zenmezo.kaltura.kmeapplication.util.session.SessionManager
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.GalleryPagesMediator
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.IGalleryPagesMediator
import com.zenmezo.kaltura.resources.util.GalleryPageSizeManager
import com.zenmezo.kaltura.resources.util.WindowSizeManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val utilModule = module {

    single<Gson> {
        Gson()
    }

    single<TimeUtil> {
        TimeUtil()
    }

    single<WindowSizeManager> {
        WindowSizeManager()
    }

    single<GalleryPageSizeManager> {
        // Reuses the single WindowSizeManager, so gallery sizing and window sizing work from the
        // same instance.
        GalleryPageSizeManager(get<WindowSizeManager>())
    }

    // Uses factory rather than single, so every injection receives a fresh mediator.
    factory<IGalleryPagesMediator> {
        GalleryPagesMediator()
    }

    single<ISessionManager> {
        SessionManager(
            get<IAppPreferences>(),
            get<IAppEventsLogger>(),
        )
    }

    single<IAppPreferences> {
        // androidContext() throws unless Koin start-up registered an Android context.
        AppPreferencesImpl(androidContext())
    }

    single<BrandManager> {
        BrandManagerImpl(
            get<IAppPreferences>(),
            get<Gson>(),
        )
    }

    single<IAppEventsLogger> {
        // Built with two writers, one wrapping the Crashlytics instance and one for Logcat, both
        // held for this singleton's lifetime.
        AppEventsLoggerImpl(
            CrashlyticsWriter(
                FirebaseCrashlytics.getInstance(),
            ),
            LogcatWriter(),
        )
    }

}
