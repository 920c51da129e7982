/*
 * Koin module that registers one shared analytics tracker instance.
 */
package com.zenmezo.kaltura.kmesdk.di

import com.zenmezo.kaltura.kmesdk.analytics.IKmeAnalyticsTracker
import com.zenmezo.kaltura.kmesdk.analytics.KmeAnalyticsTrackerImpl

import org.koin.dsl.module

val trackerModule = module {

    single<IKmeAnalyticsTracker> {
        KmeAnalyticsTrackerImpl(
            get()
        )
    }

}
