/*
 * Registers the room's feature modules with Koin so callers can resolve them by interface. The
 * internal data module is one process-wide singleton. Every other definition lives in one of two
 * named scopes, so a caller must create a scope instance before resolving them, and each instance
 * is built on first request. The MODULES scope holds the main room modules, including the main web
 * socket module. The BOR_MODULES scope holds only a second web socket module of breakout type,
 * with its own handler and its own lifetime.
 */
package com.zenmezo.kaltura.kmesdk.di

import com.zenmezo.kaltura.kmesdk.module.IKmeAppsModule
import com.zenmezo.kaltura.kmesdk.module.IKmeAudioModule
import com.zenmezo.kaltura.kmesdk.module.IKmeBreakoutModule
import com.zenmezo.kaltura.kmesdk.module.IKmeChatModule
import com.zenmezo.kaltura.kmesdk.module.IKmeContentModule
import com.zenmezo.kaltura.kmesdk.module.IKmeModeratorModule
import com.zenmezo.kaltura.kmesdk.module.IKmeNoteModule
import com.zenmezo.kaltura.kmesdk.module.IKmeParticipantModule
import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionModule
import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionStatsModule
import com.zenmezo.kaltura.kmesdk.module.IKmePresenterModule
import com.zenmezo.kaltura.kmesdk.module.IKmeRecordingModule
import com.zenmezo.kaltura.kmesdk.module.IKmeRoomModule
import com.zenmezo.kaltura.kmesdk.module.IKmeScreenShareModule
import com.zenmezo.kaltura.kmesdk.module.IKmeSettingsModule
import com.zenmezo.kaltura.kmesdk.module.IKmeStageAccessModule
import com.zenmezo.kaltura.kmesdk.module.IKmeStageContentModule
import com.zenmezo.kaltura.kmesdk.module.IKmeTermsModule
import com.zenmezo.kaltura.kmesdk.module.IKmeUserStatsModule
import com.zenmezo.kaltura.kmesdk.module.IKmeWebSocketModule
import com.zenmezo.kaltura.kmesdk.module.impl.KmeAppsModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeAudioModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeBreakoutModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeChatModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeContentModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeInternalDataModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeModeratorModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeNoteModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeParticipantModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmePeerConnectionModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmePeerConnectionStatsModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmePresenterModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeRecordingModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeRoomModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeScreenShareModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeSettingsModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeStageAccessModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeStageContentModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeTermsModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeUserStatsModuleImpl
import com.zenmezo.kaltura.kmesdk.module.impl.KmeWebSocketModuleImpl
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalParticipantModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalPeerConnectionModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalRoomModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalSettingsModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalStageAccessModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalStageContentModule
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr2.KmeNR2StreamingMessagingImpl
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3.KmeNR3StreamingMessagingImpl
import com.zenmezo.kaltura.kmesdk.ws.KmeWebSocketHandler
import com.zenmezo.kaltura.kmesdk.ws.KmeWebSocketType
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import com.zenmezo.kaltura.kmesdk.content.playkit.IKmePlayerStatesCollector
import com.zenmezo.kaltura.kmesdk.content.playkit.KmePlayerStatesCollectorImpl
import com.zenmezo.kaltura.kmesdk.webrtc.publisher.IKmePublisherMediaStatesManager
import com.zenmezo.kaltura.kmesdk.webrtc.publisher.KmePublisherMediaStatesManager

/**
 * Kept private and handed out only through getRoomModules, so the definitions are loaded as one
 * unit.
 */
private val roomModules = module {
    // Declared outside both scopes, so one instance lives as long as Koin does and is not dropped
    // when either scope closes.
    single<IKmeInternalDataModule> { KmeInternalDataModuleImpl() }

    // These definitions resolve only through a scope instance created with this qualifier; each
    // object is made lazily, once per scope instance, and goes away when that scope is closed.
    scope(named(KmeKoinScope.MODULES)) {
        // The bind adds a second type to the same definition, so asking for IKmeInternalRoomModule
        // in this scope returns the same room module object rather than a new one.
        scoped<IKmeRoomModule> { KmeRoomModuleImpl() }.bind<IKmeInternalRoomModule>()
        scoped<IKmeStageAccessModule> { KmeStageAccessModuleImpl() }.bind<IKmeInternalStageAccessModule>()
        // androidContext() throws when Koin was started without an Android context, so resolving
        // this module needs that setup.
        scoped<IKmeScreenShareModule> { KmeScreenShareModuleImpl(androidContext()) }
        scoped<IKmePeerConnectionModule> { KmePeerConnectionModuleImpl() }.bind<IKmeInternalPeerConnectionModule>()
        scoped<IKmeParticipantModule> { KmeParticipantModuleImpl() }.bind<IKmeInternalParticipantModule>()
        scoped<IKmeSettingsModule> { KmeSettingsModuleImpl() }.bind<IKmeInternalSettingsModule>()
        scoped<IKmeStageContentModule> { KmeStageContentModuleImpl() }.bind<IKmeInternalStageContentModule>()
        scoped<IKmeUserStatsModule> { KmeUserStatsModuleImpl() }
        scoped<IKmePeerConnectionStatsModule> { KmePeerConnectionStatsModuleImpl(androidContext()) }
        // Both qualified dependencies must be defined in some loaded Koin module, or the get calls
        // fail on the first resolution. MAIN is used both to pick the handler and as the socket
        // type argument, so the two always agree.
        scoped<IKmeWebSocketModule> {
            KmeWebSocketModuleImpl(
                get<OkHttpClient>(named("wsOkHttpClient")),
                get<KmeWebSocketHandler>(named(KmeWebSocketType.MAIN)),
                KmeWebSocketType.MAIN
            )
        }
        scoped<IKmeChatModule> { KmeChatModuleImpl() }
        scoped<IKmeNoteModule> { KmeNoteModuleImpl(androidContext()) }
        scoped<IKmeRecordingModule> { KmeRecordingModuleImpl() }
        scoped<IKmeAudioModule> { KmeAudioModuleImpl() }
        scoped<IKmeContentModule> { KmeContentModuleImpl() }
        scoped<IKmeTermsModule> { KmeTermsModuleImpl() }
        scoped<IKmeBreakoutModule> { KmeBreakoutModuleImpl() }
        scoped<IKmeModeratorModule> { KmeModeratorModuleImpl() }
        scoped<IKmePresenterModule> { KmePresenterModuleImpl() }
        scoped<IKmeAppsModule> { KmeAppsModuleImpl() }

        // Registered by concrete class only, so callers must request KmeNR2StreamingMessagingImpl
        // itself rather than an interface.
        scoped { KmeNR2StreamingMessagingImpl() }
        scoped { KmeNR3StreamingMessagingImpl() }
        // Bound to its interface, so injection points ask for IKmePublisherMediaStatesManager and
        // get the single scoped instance.
        scoped<IKmePublisherMediaStatesManager> { KmePublisherMediaStatesManager() }
        scoped<IKmePlayerStatesCollector> { KmePlayerStatesCollectorImpl() }
    }

    // Defines the same IKmeWebSocketModule type as the MODULES scope. Which instance a caller gets
    // depends on the scope it resolves from, so the breakout socket and the main socket can both
    // be open at once. This scope defines nothing else.
    scope(named(KmeKoinScope.BOR_MODULES)) {
        scoped<IKmeWebSocketModule> {
            // Same OkHttpClient qualifier as the main socket, but both the handler and the socket
            // type are BREAKOUT.
            KmeWebSocketModuleImpl(
                get<OkHttpClient>(named("wsOkHttpClient")),
                get<KmeWebSocketHandler>(named(KmeWebSocketType.BREAKOUT)),
                KmeWebSocketType.BREAKOUT
            )
        }
    }
}

/**
 * Returns the same module object on each call, so loading it twice registers identical definitions
 * again.
 */
fun getRoomModules() = roomModules
