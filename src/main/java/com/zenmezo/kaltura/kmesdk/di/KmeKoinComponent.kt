package com.zenmezo.kaltura.kmesdk.di

import org.koin.core.Koin
import org.koin.core.KoinComponent

/**
 * Resolves from the SDK's own Koin application instead of the app's global one.
 */
interface KmeKoinComponent : KoinComponent {
    override fun getKoin(): Koin = KmeKoinContext.getKoin()
}
