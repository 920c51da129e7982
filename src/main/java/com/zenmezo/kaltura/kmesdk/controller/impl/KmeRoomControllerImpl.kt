/*
 * Drives one room session. connect fetches the room's WebRTC server over REST and opens the main
 * socket with the stored access token. Once that socket opens, it subscribes the room modules and
 * sends the join message. connectToBreakout opens a second socket the same way. While a non-zero
 * breakoutRoomId sits in the internal data module, send routes to that socket. Modules come from
 * Koin scopes on first access, and disconnect stops media and sockets, empties listeners and data,
 * then closes four scopes. Message listener calls all pass to messageManager.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import android.content.Context
import com.zenmezo.kaltura.kmesdk.analytics.IKmeAnalytics
import com.zenmezo.kaltura.kmesdk.analytics.IKmeWebRTCStatisticsModule
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeAppsModule
import com.zenmezo.kaltura.kmesdk.module.IKmeAudioModule
import com.zenmezo.kaltura.kmesdk.module.IKmeBreakoutModule
import com.zenmezo.kaltura.kmesdk.module.IKmeChatModule
import com.zenmezo.kaltura.kmesdk.module.IKmeContentModule
import com.zenmezo.kaltura.kmesdk.module.IKmeModeratorModule
import com.zenmezo.kaltura.kmesdk.module.IKmeNoteModule
import com.zenmezo.kaltura.kmesdk.module.IKmeParticipantModule
import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionModule
import com.zenmezo.kaltura.kmesdk.module.IKmePresenterModule
import com.zenmezo.kaltura.kmesdk.module.IKmeRecordingModule
import com.zenmezo.kaltura.kmesdk.module.IKmeRoomModule
import com.zenmezo.kaltura.kmesdk.module.IKmeScreenShareModule
import com.zenmezo.kaltura.kmesdk.module.IKmeStageAccessModule
import com.zenmezo.kaltura.kmesdk.module.IKmeStageContentModule
import com.zenmezo.kaltura.kmesdk.module.IKmeTermsModule
import com.zenmezo.kaltura.kmesdk.module.IKmeWebSocketModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.prefs.KmePrefsKeys
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeWebRTCServer
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomApiService
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.IKmeStreamingMessaging
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.IKmeWSConnectionListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageManager
import com.zenmezo.kaltura.kmesdk.ws.KmeRoomUnavailableReason
import com.zenmezo.kaltura.kmesdk.ws.KmeWebSocketCode
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageFilter
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.room.KmeRoomMetaData
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeRtcVersion
import com.zenmezo.kaltura.kmesdk.util.messages.buildJoinRoomMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.get
import org.koin.core.scope.Scope
import java.net.UnknownHostException

/**
 * The room controller: fetches the room's server, keeps the main room socket (and a breakout
 * room's one) and hands the room's modules to the app. A new one lives in each ROOM_CONTROLLER
 * scope; [disconnect] releases it with the modules.
 */
class KmeRoomControllerImpl(private val context: Context) : KmeController(), IKmeRoomController {

    /**
     * With LazyThreadSafetyMode.NONE no lookup takes a lock, so a property resolves once only
     * while first accesses do not race across threads.
     */
    internal val messageManager: KmeMessageManager by lazy(LazyThreadSafetyMode.NONE, MessageManagerLookup(this, null, null))
    internal val internalDataModule: IKmeInternalDataModule by lazy(LazyThreadSafetyMode.NONE, InternalDataModuleLookup(this, null, null))
    internal val roomApiService: KmeRoomApiService by lazy(LazyThreadSafetyMode.NONE, RoomApiServiceLookup(this, null, null))
    internal val userController: IKmeUserController by lazy(LazyThreadSafetyMode.NONE, UserControllerLookup(this, null, null))
    override val webRtcStatisticsModule: IKmeWebRTCStatisticsModule by lazy(LazyThreadSafetyMode.NONE, WebRtcStatisticsModuleLookup(this, null, null))
    /**
     * Comes from the MODULES scope, which disconnect closes.
     */
    private val analytics: IKmeAnalytics by lazy(LazyThreadSafetyMode.NONE, ScopedAnalyticsResolver(KmeKoinScope.MODULES))

    /**
     * The main socket resolves with no scope argument, while the breakout socket below comes from
     * BOR_MODULES. The two are separate instances, so both rooms can stay open at once.
     */
    internal val mainRoomSocketModule: IKmeWebSocketModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectWebSocketModule(null)() }
    private val breakoutRoomSocketModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectWebSocketModule(KmeKoinScope.BOR_MODULES)() }

    override val roomModule: IKmeRoomModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectRoomModule(null)() }
    override val participantModule: IKmeParticipantModule by scopedInject()
    override val peerConnectionModule: IKmePeerConnectionModule by scopedInject()
    override val stageAccessModule: IKmeStageAccessModule by scopedInject()
    override val audioModule: IKmeAudioModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectAudioModule(null)() }
    override val screenShareModule: IKmeScreenShareModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectScreenShareModule(null)() }
    override val chatModule: IKmeChatModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectChatModule(null)() }
    override val noteModule: IKmeNoteModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectNoteModule(null)() }
    override val recordingModule: IKmeRecordingModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectRecordingModule(null)() }
    override val appsModule: IKmeAppsModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectAppsModule(null)() }
    /**
     * The !! makes first access throw NullPointerException when the lookup gives null; termsModule
     * and getBreakoutModule behave the same way.
     */
    override val moderatorModule: IKmeModeratorModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectKmeModeratorModule(null)()!! }
    override val termsModule: IKmeTermsModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectKmeTermsModule(null)()!! }
    /**
     * The internal settings, internal participant and presenter lookups may give null.
     * subscribeInternalModules and subscribeForPresenter skip those modules with ?. when they are
     * null.
     */
    private val internalSettingsModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectKmeInternalSettingsModule(null)() }
    private val internalParticipantModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectKmeInternalParticipantModule(null)() }
    private val internalPeerConnectionModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectInternalPeerConnectionModule(null)() }
    private val contentModule: IKmeContentModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectContentModule(null)() }
    private val stageContentModule: IKmeStageContentModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectStageContentModule(null)() }
    private val presenterModule by lazy(LazyThreadSafetyMode.NONE) { ScopedInjectKmePresenterModule(null)() }

    /**
     * NR3 (the new streaming infrastructure) where the room's settings name it, else NR2
     */
    override val streamingMessaging: IKmeStreamingMessaging by lazy(LazyThreadSafetyMode.NONE) {
        // Evaluated once, on first access, normally in subscribeInternalModules after a fetch has
        // set webRTCServer. For example, rtcVersion NEW_INFRA picks NR3, while a null server or
        // version picks NR2. That choice then stays for the controller's whole life.
        when (webRTCServer?.roomInfo?.settingsV2?.general?.rtcVersion) {
            KmeRtcVersion.NEW_INFRA, KmeRtcVersion.NEW_INFRA_AND_ROOM_SERVER ->
                ScopedInjectNR3StreamingMessaging(null)()
            else -> ScopedInjectNR2StreamingMessaging(null)()
        }
    }

    /**
     * Registered for ROOM_STATE and GOT_ROOM_SESSION_ID only when the main socket opens.
     */
    internal val roomStateHandler: IKmeMessageListener = RoomStateMessageListener(this)

    /**
     * Resolved eagerly at construction from the global Koin context, unlike the scoped lazies
     * above.
     */
    private val prefs: IKmePreferences = get()
    /**
     * disconnect cancels this scope's children but not the scope itself, so it can still launch
     * fetches.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Set by both fetches. A breakout fetch overwrites the main room's value, and only a later
     * connect sets it back.
     */
    override var webRTCServer: KmeWebRTCServer? = null
        private set

    override var roomMetadata: KmeRoomMetaData? = null

    /**
     * Nothing is cached, so each call runs the lookup again.
     */
    override fun getBreakoutModule(): IKmeBreakoutModule = ScopedInjectKmeBreakoutModule(null)()!!

    override fun connect(
        roomId: Long,
        roomAlias: String,
        companyId: Long,
        appVersion: String,
        isReconnect: Boolean,
        listener: IKmeRoomModule.IKmeRoomStateListener
    ) {
        // The REST failure path below reports to this listener directly. Socket events reach it
        // through MainRoomConnectionListener.
        roomModule.roomStateListener = listener
        // Back from a breakout room: its socket is left and the main room is joined again
        if (internalDataModule.breakoutRoomId != 0L) {
            // The id is zeroed before the breakout socket is told to disconnect.
            // CurrentBreakoutListener then sees that room as no longer current and drops the
            // close, so it is not reported as a lost room.
            internalDataModule.breakoutRoomId = 0
            breakoutRoomSocketModule.disconnect()
        }
        // These ids must be stored before the socket connects, because onOpen reads mainRoomId and
        // companyId to build the join message.
        internalDataModule.mainRoomId = roomId
        internalDataModule.mainRoomAlias = roomAlias
        internalDataModule.companyId = companyId
        internalDataModule.appVersion = appVersion
        // The join beacon counts the time the join takes from here, and carries the room's ids
        analytics.setVersion(appVersion)
        analytics.beaconSetStartPointForJoin(System.currentTimeMillis())
        // If disconnect runs before the answer arrives, cancelChildren stops this coroutine and no
        // socket is opened.
        uiScope.launch {
            safeApiCall(
                { fetchWebRtcServer(roomAlias) },
                { response ->
                    // The stage's clips are synced from the server clock as of this answer
                    response.data?.serverResponseTime = System.currentTimeMillis()
                    webRTCServer = response.data
                    val kaltura = response.data?.roomInfo?.integrations?.kaltura?.company
                    // Passes the Kaltura company id and the entry id when present; a missing one
                    // goes through as null.
                    analytics.setBaseParams(kaltura?.id, null, response.data?.entryId, null)
                    // A missing wssUrl or access token goes through as an empty string.
                    mainRoomSocketModule.connect(
                        response.data?.wssUrl.orEmpty(),
                        roomId,
                        isReconnect,
                        prefs.getString(KmePrefsKeys.ACCESS_TOKEN).orEmpty(),
                        MainRoomConnectionListener(listener)
                    )
                },
                { listener.onRoomUnavailable(KmeRoomUnavailableReason.NO_CONNECTION, it) }
            )
        }
    }

    override fun connectToBreakout(
        roomId: Long,
        roomAlias: String,
        appVersion: String,
        listener: IKmeRoomModule.IKmeRoomStateListener
    ) {
        // Unlike connect, this listener hears only a failed fetch, because breakout socket events
        // go to BreakoutConnectionListener.
        roomModule.roomStateListener = listener
        // Set before the fetch, so from here on send targets the breakout socket, even before it
        // has connected.
        internalDataModule.breakoutRoomId = roomId
        uiScope.launch {
            safeApiCall(
                { fetchBreakoutWebRtcServer(roomAlias, appVersion) },
                { response ->
                    webRTCServer = response.data
                    // Always connects as a first connection (isReconnect false). The roomId
                    // wrapper drops events once the user has left this breakout room.
                    breakoutRoomSocketModule.connect(
                        response.data?.wssUrl.orEmpty(),
                        roomId,
                        false,
                        prefs.getString(KmePrefsKeys.ACCESS_TOKEN).orEmpty(),
                        CurrentBreakoutListener(roomId, BreakoutConnectionListener(this@KmeRoomControllerImpl))
                    )
                },
                { listener.onRoomUnavailable(KmeRoomUnavailableReason.NO_CONNECTION, it) }
            )
        }
    }

    /**
     * Starts the modules that follow the room's messages, and the audio route of the room's media
     * (stopped on disconnect). Called when a room socket opens.
     */
    internal fun subscribeInternalModules() {
        // Called from MainRoomConnectionListener.onOpen, after roomStateHandler is registered and
        // before the join message goes out.
        roomModule.subscribe()
        internalParticipantModule?.subscribe()
        internalSettingsModule?.subscribe()
        internalPeerConnectionModule.subscribe()
        audioModule.start()
        // Usually the first access to streamingMessaging, so NR2 or NR3 is chosen here from the
        // webRTCServer the fetch just stored.
        streamingMessaging.subscribe()
        contentModule.subscribe()
        stageContentModule.subscribe()
        // Resolves a module afresh; it throws if the lookup gives null.
        getBreakoutModule().subscribe()
        recordingModule.subscribe()
    }

    override fun disconnect() {
        // Pending server fetches stop first, so no socket connects after teardown has begun.
        uiScope.coroutineContext.cancelChildren()
        peerConnectionModule.disconnectAll()
        audioModule.stop()
        // Called even when no breakout room was joined. First access here resolves the breakout
        // socket from BOR_MODULES just before that scope closes.
        breakoutRoomSocketModule.disconnect()
        mainRoomSocketModule.disconnect()
        messageManager.removeListeners()
        internalDataModule.clear()
        // getScope gives a Lazy, and releaseScope reads its value, so a scope not yet created is
        // created only to be closed. ROOM_CONTROLLER, the scope holding this controller, closes
        // last.
        releaseScope(getScope(KmeKoinScope.BOR_MODULES))
        releaseScope(getScope(KmeKoinScope.MODULES))
        releaseScope(getScope(KmeKoinScope.HELPERS))
        releaseScope(getScope(KmeKoinScope.ROOM_CONTROLLER))
    }

    internal fun releaseScope(scope: Lazy<Scope>) {
        scope.value.close()
    }

    /**
     * Sends to the breakout room while the user is in one, else to the main room
     */
    override fun send(message: KmeMessage<out KmeMessage.Payload>) {
        // For example, breakoutRoomId 42 sends through the breakout socket, while 0 sends through
        // the main one.
        val socket = if (internalDataModule.breakoutRoomId != 0L) breakoutRoomSocketModule else null
        (socket ?: mainRoomSocketModule).send(message)
    }

    override fun getStageView(context: Context): KmeStageView? = stageContentModule.initStageView(context)

    override fun subscribeForContent(listener: IKmeContentModule.KmeContentListener) {
        contentModule.subscribe(listener)
    }

    override fun subscribeForStageContent(listener: IKmeStageContentModule.KmeStageContentListener) {
        stageContentModule.subscribe(listener)
    }

    override fun subscribeForApps(listener: IKmeAppsModule.KmeAppsStateListener) {
        appsModule.subscribe(listener)
    }

    override fun subscribeForPresenter(listener: IKmePresenterModule.IKmePresenterListener) {
        // When no presenter module resolves, the listener is silently not registered.
        presenterModule?.subscribe(listener)
    }

    /**
     * Affects only the main room's socket, never a breakout socket.
     */
    override fun simulatePauseWs(simulatePause: Boolean) {
        mainRoomSocketModule.simulatePause(simulatePause)
    }

    /**
     * All registrations live in messageManager, which disconnect empties with removeListeners.
     */
    override fun addListener(
        event: KmeMessageEvent,
        listener: IKmeMessageListener,
        priority: KmeMessagePriority,
        filter: KmeMessageFilter
    ) = messageManager.addListener(event, listener, priority, filter)

    override fun addListener(
        listener: IKmeMessageListener,
        priority: KmeMessagePriority,
        filter: KmeMessageFilter
    ) = messageManager.addListener(listener, priority, filter)

    override fun listen(
        listener: IKmeMessageListener,
        vararg events: KmeMessageEvent,
        priority: KmeMessagePriority,
        filter: KmeMessageFilter
    ): IKmeMessageListener = messageManager.listen(listener, *events, priority = priority, filter = filter)

    override fun remove(listener: IKmeMessageListener, vararg events: KmeMessageEvent) =
        messageManager.remove(listener, *events)

    override fun removeListener(listener: IKmeMessageListener) = messageManager.removeListener(listener)

    override fun removeListeners(filter: KmeMessageFilter?) = messageManager.removeListeners(filter)

    override fun removeListeners() = messageManager.removeListeners()

    /**
     * Passes on what the breakout socket of [roomId] reports while the user is in that room; the
     * close of a socket left for the main room is not a loss of the room.
     */
    private inner class CurrentBreakoutListener(
        private val roomId: Long,
        private val listener: IKmeWSConnectionListener
    ) : IKmeWSConnectionListener by listener {

        // onOpen and every callback not overridden below pass through unfiltered through the
        // delegation. For example, after joining breakout 7 and then 9, a close from 7's socket
        // finds id 9 and is dropped.
        private fun isCurrent() = internalDataModule.breakoutRoomId == roomId

        override fun onFailure(throwable: Throwable, isReconnect: Boolean) {
            if (isCurrent()) listener.onFailure(throwable, isReconnect)
        }

        override fun onClosing(code: Int, reason: String) {
            if (isCurrent()) listener.onClosing(code, reason)
        }

        override fun onClosed(code: Int, reason: String) {
            if (isCurrent()) listener.onClosed(code, reason)
        }
    }

    /**
     * The main room socket: joins the room when it opens and reports failures and closes to the
     * room state listener.
     */
    private inner class MainRoomConnectionListener(
        private val listener: IKmeRoomModule.IKmeRoomStateListener
    ) : IKmeWSConnectionListener {

        /**
         * Registered before the join message is sent, so the room's reply to the join reaches
         * roomStateHandler.
         */
        override fun onOpen() {
            messageManager.listen(
                roomStateHandler,
                KmeMessageEvent.ROOM_STATE,
                KmeMessageEvent.GOT_ROOM_SESSION_ID,
                priority = KmeMessagePriority.NORMAL
            )
            subscribeInternalModules()
            // Sent on the main socket directly rather than through send, using the ids stored by
            // connect.
            mainRoomSocketModule.send(buildJoinRoomMessage(internalDataModule.mainRoomId, internalDataModule.companyId))
        }

        override fun onFailure(throwable: Throwable, isReconnect: Boolean) {
            // A reconnect takes priority over the exception type. For example,
            // UnknownHostException during a reconnect gives SOCKET_RECONNECTION_FAILURE, while the
            // same exception on a first connect gives NO_CONNECTION.
            val reason = when {
                isReconnect -> KmeRoomUnavailableReason.SOCKET_RECONNECTION_FAILURE
                throwable is UnknownHostException -> KmeRoomUnavailableReason.NO_CONNECTION
                else -> KmeRoomUnavailableReason.SOCKET_FAILURE
            }
            listener.onRoomUnavailable(reason, throwable)
        }

        override fun onClosing(code: Int, reason: String) {
            listener.onRoomUnavailable(
                if (code == KmeWebSocketCode.CLOSE_TOKEN_EXPIRED.code) {
                    KmeRoomUnavailableReason.SOCKET_CLOSING_TOKEN_EXPIRED
                } else {
                    KmeRoomUnavailableReason.SOCKET_CLOSING
                },
                null
            )
        }

        override fun onClosed(code: Int, reason: String) {
            // Reports SOCKET_CLOSED whatever the code and reason.
            listener.onRoomUnavailable(KmeRoomUnavailableReason.SOCKET_CLOSED, null)
        }
    }
}
