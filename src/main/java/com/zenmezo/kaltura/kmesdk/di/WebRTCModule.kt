/*
 * Koin definitions for the WebRTC layer, exposed through getWebRTCModule for registration. The
 * peer connection is a factory, while the audio manager and statistics module are singletons; Gson
 * is resolved from the same Koin graph.
 */
package com.zenmezo.kaltura.kmesdk.di

import com.google.gson.Gson
import com.zenmezo.kaltura.kmesdk.analytics.IKmeWebRTCStatisticsModule
import com.zenmezo.kaltura.kmesdk.analytics.KmeWebRTCStatisticsModuleImpl
import com.zenmezo.kaltura.kmesdk.webrtc.audio.IKmeAudioManager
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioManagerImpl
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.impl.KmePeerConnectionImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

private val webRTCModule = module {
    // A factory, so each injection point gets its own peer connection rather than sharing one.
    factory<IKmePeerConnection> {
        KmePeerConnectionImpl(androidContext(), get<Gson>())
    }
    // One audio manager is shared by every consumer for the container's lifetime.
    single<IKmeAudioManager> {
        KmeAudioManagerImpl(androidContext())
    }
    single<IKmeWebRTCStatisticsModule> {
        KmeWebRTCStatisticsModuleImpl()
    }
}

fun getWebRTCModule(): Module {
    return webRTCModule
}
