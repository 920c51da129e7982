/*
 * Registers the SDK's app-wide singletons in Koin: preferences, logger, analytics and one Retrofit
 * proxy per REST interface. Each single is built once per Koin application, on first lookup. Most
 * services use the unqualified Retrofit, and a few take a Retrofit registered under a name. Those
 * names must match definitions in a loaded module, or the lookup fails.
 */
package com.zenmezo.kaltura.kmesdk.di

import com.zenmezo.kaltura.kmesdk.analytics.IKmeAnalytics
import com.zenmezo.kaltura.kmesdk.analytics.KmeAnalyticsImpl
import com.zenmezo.kaltura.kmesdk.logger.IKmeLogger
import com.zenmezo.kaltura.kmesdk.logger.KmeLoggerImpl
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.prefs.KmePreferencesImpl
import com.zenmezo.kaltura.kmesdk.rest.service.KmeAppsApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeFilesApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeQuizApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeAppVersionApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeKavaApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeMetadataApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomApiService
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis.DefaultApi
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis.GenerateEventsApi
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis.SidecarApi
import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomRecordingApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomNotesApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeStageApi
import com.zenmezo.kaltura.kmesdk.rest.service.KmeFileLoaderApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeSettingsApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeSignInApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeUserApiService
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The SDK's preferences, logger, analytics and REST services; each service on the Retrofit of its
 * server.
 */
val coreModule = module {
    single<IKmePreferences> { KmePreferencesImpl(androidContext()) }
    single<IKmeLogger> { KmeLoggerImpl() }

    // The service itself is also registered under the CheckAppVersion qualifier, so an unqualified
    // lookup of KmeAppVersionApiService finds nothing. The sign-in controller asks for it by that
    // name.
    single(named("CheckAppVersion")) {
        get<Retrofit>(named("CheckAppVersion")).create(KmeAppVersionApiService::class.java)
    }
    // Registered without a qualifier, so it is built on the default Retrofit, and a plain inject()
    // returns it.
    single { get<Retrofit>().create(KmeSignInApiService::class.java) }
    single { get<Retrofit>().create(KmeUserApiService::class.java) }
    single { get<Retrofit>().create(KmeMetadataApiService::class.java) }
    single { get<Retrofit>().create(KmeRoomApiService::class.java) }
    // Analytics calls go through the Retrofit named Analytics, not the default one.
    single { get<Retrofit>(named("Analytics")).create(KmeKavaApiService::class.java) }
    single { get<Retrofit>().create(KmeRoomRecordingApiService::class.java) }
    single { get<Retrofit>().create(KmeRoomNotesApiService::class.java) }
    single { get<Retrofit>().create(KmeStageApi::class.java) }
    // File downloads use the Retrofit named Downloader.
    single { get<Retrofit>(named("Downloader")).create(KmeFileLoaderApiService::class.java) }
    // These three streaming-infrastructure APIs share the Retrofit named Core.
    single { get<Retrofit>(named("Core")).create(DefaultApi::class.java) }
    single { get<Retrofit>(named("Core")).create(SidecarApi::class.java) }
    single { get<Retrofit>(named("Core")).create(GenerateEventsApi::class.java) }
    single { get<Retrofit>().create(KmeSettingsApiService::class.java) }
    single { get<Retrofit>().create(KmeAppsApiService::class.java) }
    single { get<Retrofit>().create(KmeQuizApiService::class.java) }
    single { get<Retrofit>().create(KmeFilesApiService::class.java) }

    // The analytics implementation gets its single constructor argument from Koin by type.
    single<IKmeAnalytics> { KmeAnalyticsImpl(get()) }
}
