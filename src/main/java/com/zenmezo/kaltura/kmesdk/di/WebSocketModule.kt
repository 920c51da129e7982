/*
 * Koin singletons for the WebSocket layer: an OkHttp client, a Gson-backed message parser, a
 * message manager, and two socket handlers. The handlers are told apart by KmeWebSocketType named
 * qualifiers.
 */
package com.zenmezo.kaltura.kmesdk.di

import com.google.gson.Gson
import com.zenmezo.kaltura.kmesdk.logger.IKmeLogger
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageManager
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageParser
import com.zenmezo.kaltura.kmesdk.ws.KmeWebSocketHandler
import com.zenmezo.kaltura.kmesdk.ws.KmeWebSocketType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

private val webSocketModule = module {
    // A read timeout of 0 disables the timeout, so a socket that sits idle between messages is not
    // dropped. The named qualifier keeps this client apart from other OkHttpClient definitions.
    single(named("wsOkHttpClient")) {
        OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .addInterceptor(get<HttpLoggingInterceptor>())
            .retryOnConnectionFailure(true)
            .build()
    }
    single {
        KmeMessageParser(get<Gson>())
    }
    single {
        KmeMessageManager(get<IKmeInternalDataModule>(), get<IKmeLogger>())
    }
    // MAIN and BREAKOUT both register KmeWebSocketHandler, so injection must name the qualifier.
    // Both handlers share the same resolved dependencies and differ only in their type argument.
    single(named(KmeWebSocketType.MAIN)) {
        KmeWebSocketHandler(get(), get(), KmeWebSocketType.MAIN, get<IKmeLogger>())
    }
    single(named(KmeWebSocketType.BREAKOUT)) {
        KmeWebSocketHandler(get(), get(), KmeWebSocketType.BREAKOUT, get<IKmeLogger>())
    }
}

fun getWebSocketModule(): Module {
    return webSocketModule
}
