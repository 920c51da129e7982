/*
 * Registers the KME SDK instance from KME.getInstance() as a Koin singleton.
 */
package com.zenmezo.kaltura.kmeapplication.di

import com.zenmezo.kaltura.kmesdk.KME
import org.koin.dsl.module

val sdk = module {
    single<KME> {
        KME.getInstance()
    }
}
