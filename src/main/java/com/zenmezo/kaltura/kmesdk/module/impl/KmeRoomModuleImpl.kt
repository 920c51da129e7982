package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.InternalDataModuleLookup
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.controller.impl.ScopedInjectContentModule
import com.zenmezo.kaltura.kmesdk.controller.impl.RoomApiServiceLookup
import com.zenmezo.kaltura.kmesdk.module.IKmeContentModule
import com.zenmezo.kaltura.kmesdk.module.IKmeRecordingModule
import com.zenmezo.kaltura.kmesdk.module.IKmeRoomModule
import com.zenmezo.kaltura.kmesdk.module.IKmeTermsModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalRoomModule
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.request.xlroom.XlRoomLaunchRequest
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomBrandResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomInfoResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeGetRoomsResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomLaunchResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomPrepareResponse
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeXlRoomStopResponse
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomApiService
import com.zenmezo.kaltura.kmesdk.util.messages.buildEndSessionForEveryoneMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildEndSessionMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildGetXlRoomStateMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildJoinRoomMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildSetActiveContentMessage
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeRoomExitReason
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomInitModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeXLRoomModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.room.KmeRoomMetaData
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.inject

/**
 * Drives the room's life from its socket: the room state, the banners before and while joining,
 * the terms, the XL room and the end of the session reach [roomStateListener]. The REST calls run
 * on the main dispatcher; Retrofit moves the requests off it.
 */
internal class KmeRoomModuleImpl : KmeController(), IKmeInternalRoomModule {

    private val roomController: IKmeRoomController by lazy(LazyThreadSafetyMode.NONE) {
        KmeRoomControllerScopeLookup(null)()
    }
    private val internalDataModule: IKmeInternalDataModule by lazy(LazyThreadSafetyMode.NONE) {
        InternalDataModuleLookup(this, null, null)()
    }
    internal val roomApiService: KmeRoomApiService by lazy(LazyThreadSafetyMode.NONE) {
        RoomApiServiceLookup(this, null, null)()
    }
    private val termsModule: IKmeTermsModule by lazy(LazyThreadSafetyMode.NONE) {
        KmeRoomModuleTermsModuleProvider(null)() as IKmeTermsModule
    }
    private val recordingModule: IKmeRecordingModule by lazy(LazyThreadSafetyMode.NONE) {
        KmeRoomModuleRecordingModuleProvider(null)() as IKmeRecordingModule
    }
    private val contentModule: IKmeContentModule by lazy(LazyThreadSafetyMode.NONE) {
        ScopedInjectContentModule(null)()
    }
    private val userController by inject<IKmeUserController>()
    private val uiScope = CoroutineScope(Dispatchers.Main)

    override var roomStateListener: IKmeRoomModule.IKmeRoomStateListener? = null

    override val currentRoomId: Long
        get() = internalDataModule.activeRoomId

    override val mainRoomId: Long
        get() = internalDataModule.mainRoomId

    override val mainRoomAlias: String?
        get() = internalDataModule.mainRoomAlias

    private val roomStateHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            val listener = roomStateListener ?: return
            when (message.name) {
                KmeMessageEvent.ROOM_STATE -> {
                    // The room state answers the join: the room is there and the user is in it
                    val metaData = (message as? KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.RoomStatePayload>)
                        ?.payload?.metaData
                    listener.onRoomAvailable(metaData ?: KmeRoomMetaData())
                    listener.onRoomJoined()
                }
                KmeMessageEvent.ROOM_HAS_PASSWORD,
                KmeMessageEvent.ROOM_PASSWORD_STATUS_RECEIVED,
                KmeMessageEvent.ROOM_PARTICIPANT_LIMIT_REACHED,
                KmeMessageEvent.AWAIT_INSTRUCTOR_APPROVAL,
                KmeMessageEvent.USER_APPROVED_BY_INSTRUCTOR,
                KmeMessageEvent.USER_REJECTED_BY_INSTRUCTOR,
                KmeMessageEvent.INSTRUCTOR_IS_OFFLINE,
                KmeMessageEvent.ANY_INSTRUCTORS_IS_CONNECTED_TO_ROOM -> listener.onRoomBanner(message)
                KmeMessageEvent.TERMS_NEEDED -> requestTerms()
                KmeMessageEvent.TERMS_AGREED ->
                    listener.onRoomTerms(IKmeTermsModule.KmeTermsType.ACCEPTED, null)
                KmeMessageEvent.TERMS_REJECTED ->
                    listener.onRoomTerms(IKmeTermsModule.KmeTermsType.REJECTED, null)
                KmeMessageEvent.XL_ROOM_STATE -> {
                    (message as? KmeXLRoomModuleMessage<KmeXLRoomModuleMessage.XLRoomPayload>)
                        ?.payload?.status?.let { listener.onXLRoom(it) }
                }
                KmeMessageEvent.INSTRUCTOR_ENDED_SESSION ->
                    listener.onRoomExit(KmeRoomExitReason.INSTRUCTOR_ENDED_SESSION)
                KmeMessageEvent.HOST_ENDED_SESSION ->
                    listener.onRoomExit(KmeRoomExitReason.HOST_ENDED_SESSION)
                // Told that the user left without leaving: a moderator removed them
                KmeMessageEvent.USER_LEFT_ROOM -> {
                    val userId = (message as? KmeParticipantsModuleMessage<KmeParticipantsModuleMessage.ParticipantLeftPayload>)
                        ?.payload?.userId
                    if (userId != null && userId == userController.currentUserInfo?.userId) {
                        listener.onRoomExit(KmeRoomExitReason.REMOVED_BY_MODERATOR)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Application priority, so the SDK's modules have taken in the room state before the app
     * hears of it.
     */
    override fun subscribe() {
        roomController.listen(
            roomStateHandler,
            KmeMessageEvent.ROOM_STATE,
            KmeMessageEvent.ROOM_HAS_PASSWORD,
            KmeMessageEvent.ROOM_PASSWORD_STATUS_RECEIVED,
            KmeMessageEvent.ROOM_PARTICIPANT_LIMIT_REACHED,
            KmeMessageEvent.AWAIT_INSTRUCTOR_APPROVAL,
            KmeMessageEvent.USER_APPROVED_BY_INSTRUCTOR,
            KmeMessageEvent.USER_REJECTED_BY_INSTRUCTOR,
            KmeMessageEvent.INSTRUCTOR_IS_OFFLINE,
            KmeMessageEvent.ANY_INSTRUCTORS_IS_CONNECTED_TO_ROOM,
            KmeMessageEvent.TERMS_NEEDED,
            KmeMessageEvent.TERMS_AGREED,
            KmeMessageEvent.TERMS_REJECTED,
            KmeMessageEvent.XL_ROOM_STATE,
            KmeMessageEvent.INSTRUCTOR_ENDED_SESSION,
            KmeMessageEvent.HOST_ENDED_SESSION,
            KmeMessageEvent.USER_LEFT_ROOM,
            priority = KmeMessagePriority.APPLICATION
        )
    }

    /**
     * The terms text is fetched for the room the user is joining. A failed fetch still reports
     * NEEDED, with no text, so the app can say the terms could not be read.
     */
    private fun requestTerms() {
        termsModule.getTermsMessage(
            internalDataModule.activeRoomId,
            internalDataModule.companyId,
            success = { response ->
                roomStateListener?.onRoomTerms(IKmeTermsModule.KmeTermsType.NEEDED, response.data?.terms)
            },
            error = {
                roomStateListener?.onRoomTerms(IKmeTermsModule.KmeTermsType.NEEDED, null)
            }
        )
    }

    override fun joinRoom(roomId: Long, companyId: Long, password: String) {
        roomController.send(buildJoinRoomMessage(roomId, companyId, password))
    }

    override fun getXlRoomState(roomId: Long, companyId: Long) {
        roomController.send(buildGetXlRoomStateMessage(roomId, companyId))
    }

    override fun endSession(roomId: Long, companyId: Long) {
        roomController.send(buildEndSessionMessage(roomId, companyId))
    }

    /**
     * A running recording is stopped first, so it completes and gets processed rather than being
     * cut off with the session.
     */
    override fun endSessionForEveryone(roomId: Long, companyId: Long) {
        if (recordingModule.isRecording) {
            recordingModule.stopRecording()
        }
        roomController.send(buildEndSessionForEveryoneMessage(roomId, companyId))
    }

    /**
     * Try to get room branding info based on room alias.
     *
     * @param roomName the alias of room that is needed to get brand info.
     *
     * @param onSuccess callback if call success.
     * @param onFailure callback if call fail.
     */
    override fun getRoomBrandInfo(
        roomName: String,
        onSuccess: (KmeGetRoomBrandResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // The request is passed as a lambda rather than called here, so safeApiCall runs it and hands
            // the outcome to success or error.
            safeApiCall(
                { roomApiService.getRoomBrandInfo(roomName) },
                onSuccess, onFailure
            )
        }
    }

    /**
     * Get list of rooms with pagination.
     *
     * @param companyId id of company to get rooms.
     * @param pages the page parameter of the request.
     * @param limit the limit parameter of the request.
     *
     *  @param onSuccess callback if call success.
     *  @param onFailure callback if call fail.
     */
    override fun getRooms(
        companyId: Long,
        pages: Long,
        limit: Long,
        onSuccess: (KmeGetRoomsResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // companyId, pages and limit reach roomApiService exactly as given; zero or negative values
            // are not rejected here, so paging bounds are up to the caller.
            safeApiCall(
                { roomApiService.getRooms(companyId, pages, limit) },
                onSuccess, onFailure
            )
        }
    }

    /**
     * Try to get room info based on room alias.
     *
     * @param alias room alias.
     * @param withFiles set included files to result or no.
     * @param checkPermission passed on to the room info request.
     *
     * @param onSuccess callback if call success.
     * @param onFailure callback if call fail.
     */
    override fun getRoomInfo(
        alias: String,
        withFiles: Int,
        checkPermission: Int,
        onSuccess: (KmeGetRoomInfoResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // withFiles and checkPermission are plain Int values forwarded unchanged; nothing here limits
            // their range, so callers must pass what the request accepts.
            safeApiCall(
                { roomApiService.getRoomInfo(alias, withFiles, checkPermission) },
                onSuccess, onFailure
            )
        }
    }

    /**
     * Launch the XL room with the given id. The result will be returned to success.
     *
     * @param roomId the id of XL room.
     * @param onSuccess callback if call success.
     * @param onFailure callback if call fail.
     */
    override fun launchXlRoom(
        roomId: Long,
        onSuccess: (KmeXlRoomLaunchResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // Unlike the alias-based calls, roomId is wrapped in an XlRoomLaunchRequest, so it is sent as
            // a request object rather than a bare parameter.
            safeApiCall(
                { roomApiService.launchXlRoom(XlRoomLaunchRequest(roomId)) },
                onSuccess, onFailure
            )
        }
    }

    override fun stopXlRoom(
        roomId: Long,
        companyId: Long,
        onSuccess: (KmeXlRoomStopResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            stopXlRoomSafely(roomId, companyId, onSuccess, onFailure)
        }
    }

    override fun prepareXlRoom(
        roomId: Long,
        userId: Long,
        participants: Int,
        presenters: Int,
        regionId: String,
        global: Boolean,
        onSuccess: (KmeXlRoomPrepareResponse) -> Unit,
        onFailure: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            callPrepareXlRoom(
                roomId, userId, participants, presenters, regionId, global,
                onSuccess, onFailure
            )
        }
    }

    override fun setActiveContent(contentType: KmeContentType, url: String) {
        roomController.send(buildSetActiveContentMessage(contentType, url))
    }

    override fun muteActiveContent(isMute: Boolean) {
        contentModule.muteActiveContent(isMute)
    }

    override fun generateFullscreenContentView(
        content: KmeActiveContentModuleMessage.SetActiveContentPayload
    ): KmeContentView? = contentModule.generateFullscreenContentView(content)

    /**
     * Stops following the room's messages and forgets the listener.
     */
    override fun destroy() {
        roomController.removeListener(roomStateHandler)
        roomStateListener = null
    }
}
