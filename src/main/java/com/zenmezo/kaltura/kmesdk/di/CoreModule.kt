package com.zenmezo.kaltura.kmesdk.di

import com.zenmezo.kaltura.kmesdk.analytics.IKmeAnalytics
import com.zenmezo.kaltura.kmesdk.analytics.KmeAnalyticsImpl
import com.zenmezo.kaltura.kmesdk.logger.IKmeLogger
import com.zenmezo.kaltura.kmesdk.logger.KmeLoggerImpl
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.prefs.KmePreferencesImpl
import com.zenmezo.kaltura.kmesdk.rest.service.KmeAppVersionApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeKavaApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeMetadataApiService
import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomApiService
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

    single(named("CheckAppVersion")) {
        get<Retrofit>(named("CheckAppVersion")).create(KmeAppVersionApiService::class.java)
    }
    single { get<Retrofit>().create(KmeSignInApiService::class.java) }
    single { get<Retrofit>().create(KmeUserApiService::class.java) }
    single { get<Retrofit>().create(KmeMetadataApiService::class.java) }
    single { get<Retrofit>().create(KmeRoomApiService::class.java) }
    single { get<Retrofit>(named("Analytics")).create(KmeKavaApiService::class.java) }

    single<IKmeAnalytics> { KmeAnalyticsImpl(get()) }
}
