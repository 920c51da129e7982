package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomBrandResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomInfoResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomsResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomLaunchResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomPrepareResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomStopResponse
import com.zenmezo.kaltura.kmesdk.ws.KmeRoomUnavailableReason
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeRoomExitReason
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.room.KmeRoomMetaData
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeXlRoomStatus

/**
 * The room's life: joining, the banners shown before and while joining, terms, the XL room and
 * the end of the session. The REST calls return at once and report to their callbacks on the
 * main thread.
 */
interface IKmeRoomModule : IKmeModule {

    /**
     * Hears how the room goes; set by the room controller when it connects.
     */
    var roomStateListener: IKmeRoomStateListener?

    /**
     * The breakout room while the user is in one, else the main room.
     */
    val currentRoomId: Long

    val mainRoomId: Long

    val mainRoomAlias: String?

    /**
     * Starts following the room's socket messages. Called when a room socket opens.
     */
    fun subscribe()

    /**
     * Joins the room again with the password that a ROOM_HAS_PASSWORD banner asked for.
     */
    fun joinRoom(roomId: Long, companyId: Long, password: String)

    /**
     * Asks for the XL room state; the answer reaches [IKmeRoomStateListener.onXLRoom].
     */
    fun getXlRoomState(roomId: Long, companyId: Long)

    /**
     * The user leaves the session; the others stay.
     */
    fun endSession(roomId: Long, companyId: Long)

    /**
     * The host ends the session for everyone, stopping the room's recording first.
     */
    fun endSessionForEveryone(roomId: Long, companyId: Long)

    /**
     * The brand of the room [roomName] (its alias), for the app to show before joining.
     */
    fun getRoomBrandInfo(
        roomName: String,
        onSuccess: (KmeGetRoomBrandResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    )

    /**
     * One page of the rooms of company [companyId].
     */
    fun getRooms(
        companyId: Long,
        pages: Long,
        limit: Long,
        onSuccess: (KmeGetRoomsResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    )

    /**
     * The room [alias] as the REST API describes it.
     */
    fun getRoomInfo(
        alias: String,
        withFiles: Int,
        checkPermission: Int,
        onSuccess: (KmeGetRoomInfoResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    )

    /**
     * Turns the room [roomId] into an XL room.
     */
    fun launchXlRoom(
        roomId: Long,
        onSuccess: (KmeXlRoomLaunchResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    )

    /**
     * Stops the XL room and turns it back into a plain room.
     */
    fun stopXlRoom(
        roomId: Long,
        companyId: Long,
        onSuccess: (KmeXlRoomStopResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    )

    /**
     * Requests preparation of an XL room for the given numbers of participants and presenters.
     */
    fun prepareXlRoom(
        roomId: Long,
        userId: Long,
        participants: Int,
        presenters: Int,
        regionId: String,
        global: Boolean,
        onSuccess: (KmeXlRoomPrepareResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    )

    /**
     * Puts the content at [url] on the room's stage for everyone.
     */
    fun setActiveContent(contentType: KmeContentType, url: String)

    /**
     * Mutes or unmutes the sound of the active content on this device only.
     */
    fun muteActiveContent(isMute: Boolean)

    /**
     * Generates fullscreen content view.
     *
     * @param content [KmeActiveContentModuleMessage.SetActiveContentPayload]
     */
    fun generateFullscreenContentView(
        content: KmeActiveContentModuleMessage.SetActiveContentPayload
    ): KmeContentView?

    /**
     * How the room goes, from the first connection to the end of the session.
     */
    interface IKmeRoomStateListener {

        /**
         * The user has joined the room.
         */
        fun onRoomJoined()

        /**
         * The room state came: the room is ready to use.
         */
        fun onRoomAvailable(roomData: KmeRoomMetaData)

        /**
         * A banner about joining: password, waiting for approval, instructor presence,
         * participant limit.
         */
        fun onRoomBanner(message: KmeMessage<KmeMessage.Payload>)

        /**
         * The room's terms must be accepted ([message] holds their text, or null when it could
         * not be read), or were accepted or rejected.
         */
        fun onRoomTerms(type: IKmeTermsModule.KmeTermsType, message: String?)

        fun onXLRoom(status: KmeXlRoomStatus)

        /**
         * The session ended for the user.
         */
        fun onRoomExit(reason: KmeRoomExitReason)

        /**
         * The room's socket failed or closed.
         */
        fun onRoomUnavailable(reason: KmeRoomUnavailableReason, throwable: Throwable?)
    }
}
