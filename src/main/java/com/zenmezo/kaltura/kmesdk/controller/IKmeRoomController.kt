/*
 * Declares what the app can do with a room: read its server answer and metadata, reach each room
 * module, connect to the main room or a breakout room, disconnect, send messages, and register
 * listeners for content, stage content, apps and presenter events. Socket message listeners come
 * from the inherited IKmeMessageManager members. In the implementation here, the room modules
 * begin following messages only after connect or connectToBreakout has opened a socket. So connect
 * comes before anything that waits for room messages, and disconnect ends the session.
 */
package com.zenmezo.kaltura.kmesdk.controller

import android.content.Context
import com.zenmezo.kaltura.kmesdk.analytics.IKmeWebRTCStatisticsModule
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
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeWebRTCServer
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.IKmeStreamingMessaging
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageManager
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.room.KmeRoomMetaData

/**
 * The room the user is in: a new one for each ROOM_CONTROLLER scope.
 * Messages of the room's socket reach listeners through the [IKmeMessageManager] members.
 */
interface IKmeRoomController : IKmeMessageManager {

    /**
     * Null until a server fetch from connect or connectToBreakout succeeds; in the implementation,
     * a breakout fetch replaces the main room's value.
     */
    val webRTCServer: KmeWebRTCServer?
    var roomMetadata: KmeRoomMetaData?

    val roomModule: IKmeRoomModule
    val participantModule: IKmeParticipantModule
    val peerConnectionModule: IKmePeerConnectionModule
    val moderatorModule: IKmeModeratorModule
    val stageAccessModule: IKmeStageAccessModule
    val audioModule: IKmeAudioModule
    val screenShareModule: IKmeScreenShareModule
    val termsModule: IKmeTermsModule
    val chatModule: IKmeChatModule
    val noteModule: IKmeNoteModule
    val recordingModule: IKmeRecordingModule
    val appsModule: IKmeAppsModule
    val webRtcStatisticsModule: IKmeWebRTCStatisticsModule
    val streamingMessaging: IKmeStreamingMessaging

    /**
     * A function rather than a property: the implementation resolves the module again on every
     * call instead of caching it.
     */
    fun getBreakoutModule(): IKmeBreakoutModule

    /**
     * Fetches the room's server for [roomAlias], opens the room socket and joins the room.
     * [listener] hears how the room goes (joined, banners, exit, unavailable).
     */
    fun connect(
        roomId: Long,
        roomAlias: String,
        companyId: Long,
        appVersion: String,
        isReconnect: Boolean,
        listener: IKmeRoomModule.IKmeRoomStateListener
    )

    /**
     * Joins the breakout room [roomId] on a second socket while the main room's stays open.
     */
    fun connectToBreakout(
        roomId: Long,
        roomAlias: String,
        appVersion: String,
        listener: IKmeRoomModule.IKmeRoomStateListener
    )

    /**
     * Ends media, both sockets and all message listeners, then closes the room's dependency
     * scopes, including the one holding this controller.
     */
    fun disconnect()

    /**
     * Goes to the breakout room's socket while a breakout room id is set, and to the main room's
     * socket otherwise.
     */
    fun send(message: KmeMessage<out KmeMessage.Payload>)

    /**
     * Null when the stage content module builds no view.
     */
    fun getStageView(context: Context): KmeStageView?

    fun subscribeForContent(listener: IKmeContentModule.KmeContentListener)

    /**
     * The listener registers with the stage content module, not the content module.
     */
    fun subscribeForStageContent(listener: IKmeStageContentModule.KmeStageContentListener)

    /**
     * The listener registers with the apps module.
     */
    fun subscribeForApps(listener: IKmeAppsModule.KmeAppsStateListener)

    /**
     * In the implementation, the listener is dropped without notice when no presenter module
     * resolves.
     */
    fun subscribeForPresenter(listener: IKmePresenterModule.IKmePresenterListener)
}
