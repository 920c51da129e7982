/*
 * Holds the state of one live room session for the screen and turns room SDK callbacks into
 * observable values. The connect and connectToBreakout calls store the room identity, register the
 * content, stage, apps and presenter listeners, and pass this object as the room state and
 * breakout events listener, so the overrides below receive every later room event. Those overrides
 * write into private LiveData and LiveEvent fields that the UI reads through read-only getters.
 * Breakout callbacks rebuild a cached list of mapped rooms from the SDK's breakout state before
 * they emit. A click-to-talk timer and a coroutine scope on the main thread are owned here and are
 * stopped in onCleared.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.data.MappedBreakoutRoom
import com.zenmezo.kaltura.kmeapplication.util.Utils
import com.zenmezo.kaltura.kmeapplication.util.extensions.isAppInBackground
import com.zenmezo.kaltura.kmeapplication.util.extensions.isAppInForeground
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmeapplication.util.session.ISessionManager
import com.zenmezo.kaltura.kmeapplication.view.activity.room.ISessionAware
import com.zenmezo.kaltura.kmeapplication.view.activity.room.SessionAwareDelegate
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent.BorCallHost
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent.BorCancelHostCall
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent.BorMoveToMainRoom
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent.BorMoveToOtherBOR
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent.RoomCoverLowerHand
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent.RoomCoverRaiseHand
import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.module.IKmeAppsModule.KmeAppsStateListener
import com.zenmezo.kaltura.kmesdk.module.IKmeBreakoutModule.IKmeBreakoutEvents
import com.zenmezo.kaltura.kmesdk.module.IKmeContentModule.KmeContentListener
import com.zenmezo.kaltura.kmesdk.module.IKmePresenterModule.IKmePresenterListener
import com.zenmezo.kaltura.kmesdk.module.IKmeRoomModule.IKmeRoomStateListener
import com.zenmezo.kaltura.kmesdk.module.IKmeStageContentModule.KmeStageContentListener
import com.zenmezo.kaltura.kmesdk.module.IKmeTermsModule.KmeTermsType
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeSettingsV2
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent
import com.zenmezo.kaltura.kmesdk.ws.KmeRoomUnavailableReason
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeRoomExitReason
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBannersModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomInitModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.room.KmeRoomMetaData
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeBreakoutRoomMessageType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeXlRoomStatus
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeXlRoomStatus.FINISHED
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeXlRoomStatus.RESTART
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import com.zenmezo.kaltura.resources.util.WindowSizeManager
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as both the Android view model and the SDK listener for room state and breakout events;
 * session awareness is delegated to SessionAwareDelegate built on the same session manager. Most
 * mutators use setValue, so they are expected to run on the main thread, while the listener
 * objects and the timer use postValue where a background thread is possible.
 */
@Suppress("TooManyFunctions")
class RoomViewModel(
    private val context: Context,
    private val kmeSdk: KME,
    private val sessionManager: ISessionManager,
    private val gson: Gson,
    private val windowSizeManager: WindowSizeManager,
    private val logger: IAppEventsLogger,
) : ViewModel(), IKmeRoomStateListener, ISessionAware by SessionAwareDelegate(sessionManager),
    IKmeBreakoutEvents {
    /**
     * Current click-to-talk timer coroutine, or null when none runs; it is read and replaced only
     * inside code that holds this instance's monitor.
     */
    private var cttTimerJob: Job? = null
    /**
     * Set to true once onCleared runs, so callers holding this object after the screen is gone can
     * tell it is finished.
     */
    var isCleared: Boolean = false
        private set

    // Room properties
    private var companyId: Long = 0
    /**
     * A value of 0 for this id or for companyId means no connect call has stored a room yet;
     * reconnect refuses to signal while either is 0.
     */
    private var roomId: Long = 0
    /**
     * Set by connect and connectToBreakout. Any code that reads it before one of them has run
     * throws, which is why reconnect checks isInitialized first.
     */
    private lateinit var roomAlias: String

    // LiveData
    private val _isLoading: LiveEvent<Boolean> = LiveEvent()
    val isLoadingLiveData: LiveEvent<Boolean>
        get() = _isLoading

    /**
     * Stays null until the first room callback. It then becomes true on onRoomAvailable and false
     * on onRoomExit or onRoomUnavailable, and reconnect treats only false as disconnected.
     */
    private val _isConnected = MutableLiveData<Boolean?>()
    val isConnectedLiveData: LiveData<Boolean?>
        get() = _isConnected

    private val _isReconnected: LiveEvent<Boolean> = LiveEvent()
    val isReconnectedLiveData: LiveEvent<Boolean>
        get() = _isReconnected

    /**
     * Unit asks the UI to leave the room and null withdraws that request (see leaveRoom and
     * cancelLeavingRoom).
     */
    private val _leaveRoom = MutableLiveData<Unit?>()
    val leaveRoomLiveData: LiveData<Unit?>
        get() = _leaveRoom

    /**
     * The approval fields below are always set to null. A setValue call still notifies observers,
     * so the emission itself is the signal.
     */
    private val _awaitApproval = MutableLiveData<Unit?>()
    val awaitApprovalLiveData: LiveData<Unit?>
        get() = _awaitApproval

    private val _userApproved = MutableLiveData<Unit?>()
    val userApprovedLiveData: LiveData<Unit?>
        get() = _userApproved

    private val _userRejected = MutableLiveData<Unit?>()
    val userRejectedLiveData: LiveData<Unit?>
        get() = _userRejected

    private val _roomJoined: LiveEvent<Boolean> = LiveEvent()
    val roomJoinedLiveData: LiveEvent<Boolean>
        get() = _roomJoined

    private val _isConnectionFailure: LiveEvent<Pair<KmeRoomUnavailableReason, Throwable?>?> =
        LiveEvent()
    val isConnectionFailureLiveData: LiveEvent<Pair<KmeRoomUnavailableReason, Throwable?>?>
        get() = _isConnectionFailure

    /**
     * The next two fields are mutually exclusive: onRoomBanner nulls one whenever it sets the
     * other.
     */
    private val _roomParticipantLimitReached =
        MutableLiveData<KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.RoomParticipantLimitReachedPayload>?>()
    val roomParticipantLimitReachedLiveData: LiveData<KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.RoomParticipantLimitReachedPayload>?>
        get() = _roomParticipantLimitReached

    private val _anyInstructorsIsConnected =
        MutableLiveData<KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.AnyInstructorsIsConnectedToRoomPayload>?>()
    val anyInstructorsIsConnectedLiveData: LiveData<KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.AnyInstructorsIsConnectedToRoomPayload>?>
        get() = _anyInstructorsIsConnected

    private val _roomHasPassword =
        MutableLiveData<KmeBannersModuleMessage<KmeBannersModuleMessage.BannersPayload>?>()
    val roomHasPasswordLiveData: LiveData<KmeBannersModuleMessage<KmeBannersModuleMessage.BannersPayload>?>
        get() = _roomHasPassword

    private val _roomPasswordStatus =
        LiveEvent<KmeBannersModuleMessage<KmeBannersModuleMessage.RoomPasswordStatusReceivedPayload>?>()
    val roomPasswordStatusLiveData: LiveEvent<KmeBannersModuleMessage<KmeBannersModuleMessage.RoomPasswordStatusReceivedPayload>?>
        get() = _roomPasswordStatus

    private val _instructorIsOffline =
        MutableLiveData<KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.InstructorIsOfflinePayload>?>()
    val instructorIsOfflineLiveData: LiveData<KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.InstructorIsOfflinePayload>?>
        get() = _instructorIsOffline

    /**
     * Starts as false so that the first raiseHand call raises the hand.
     */
    private val _handRaised = MutableLiveData(false)
    val handRaisedLiveData: LiveData<Boolean>
        get() = _handRaised

    private val _closeConnection = MutableLiveData<KmeRoomExitReason>()
    val closeConnectionLiveData: MutableLiveData<KmeRoomExitReason>
        get() = _closeConnection

    private val _roomAvailable: LiveEvent<KmeRoomMetaData?> = LiveEvent()
    val roomAvailableLiveData: LiveEvent<KmeRoomMetaData?>
        get() = _roomAvailable

    /**
     * The four content fields are published through getters further down. Apart from _presenter,
     * the listeners feed them with postValue.
     */
    private val _sharedContent = MutableLiveData<KmeContentView?>()

    private val _stageContent = MutableLiveData<Boolean>()

    private val _appSetup = MutableLiveData<KmeContentView?>()

    private val _presenter = MutableLiveData<KmeContentView?>()

    private val _termsAndCondition: LiveEvent<String?> = LiveEvent()
    val termsAndConditionLiveData: LiveEvent<String?>
        get() = _termsAndCondition

    private val _termsAndConditionRejected: LiveEvent<Unit?> = LiveEvent()
    val termsAndConditionRejectedLiveData: LiveEvent<Unit?>
        get() = _termsAndConditionRejected

    private val _termsAndConditionAgreed: LiveEvent<Unit?> = LiveEvent()
    val termsAndConditionAgreedLiveData: LiveEvent<Unit?>
        get() = _termsAndConditionAgreed

    private val _termsAndConditionError: LiveEvent<String?> = LiveEvent()
    val termsAndConditionErrorLiveData: LiveEvent<String?>
        get() = _termsAndConditionError

    val sharedContentLiveData: LiveData<KmeContentView?>
        get() = _sharedContent

    val stageContentLiveData: LiveData<Boolean?>
        get() = _stageContent

    val appSetupLiveData: LiveData<KmeContentView?>
        get() = _appSetup

    val presenterLiveData: LiveData<KmeContentView?>
        get() = _presenter

    // Bor LiveData
    private val _borStarted: LiveEvent<Triple<Long, String, Boolean>?> = LiveEvent()
    val borStartedLiveData: LiveEvent<Triple<Long, String, Boolean>?>
        get() = _borStarted

    private val _borStopped: LiveEvent<Pair<Long?, String?>?> = LiveEvent()
    val borStoppedLiveData: LiveEvent<Pair<Long?, String?>?>
        get() = _borStopped

    /**
     * Emitted both when the breakout module asks for it and after every onRoomUnavailable, so the
     * UI can save publisher media state before reconnecting.
     */
    private val __savePublisherMediaState: LiveEvent<Boolean> = LiveEvent()
    val breakoutSaveMediaStateLiveData: LiveEvent<Boolean>
        get() = __savePublisherMediaState

    private val _breakoutStateChanged: LiveEvent<KmeBreakoutModuleMessage.BreakoutRoomState?> =
        LiveEvent()
    val borStateChangedLiveData: LiveEvent<KmeBreakoutModuleMessage.BreakoutRoomState?>
        get() = _breakoutStateChanged

    private val _breakoutCalledHostState: LiveEvent<Pair<Long, Long?>?> = LiveEvent()
    val borCalledHostStateLiveData: LiveEvent<Pair<Long, Long?>?>
        get() = _breakoutCalledHostState

    private val _breakoutMessage: LiveEvent<Pair<KmeBreakoutRoomMessageType, KmeBreakoutModuleMessage.BreakoutMessageMetadata>?> =
        LiveEvent()
    val borMessageLiveData: LiveEvent<Pair<KmeBreakoutRoomMessageType, KmeBreakoutModuleMessage.BreakoutMessageMetadata>?>
        get() = _breakoutMessage

    /**
     * Separate from viewModelScope and bound to the main thread. onCleared cancels it, which drops
     * any delayed breakout start that has not yet been emitted.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Cached view of the breakout rooms. Index 0 is always the main room entry, and
     * mapBreakoutRooms rebuilds the list on each breakout state or time change and on each
     * instructor call.
     */
    private val _breakoutRooms: MutableList<MappedBreakoutRoom> by lazy {
        arrayListOf()
    }

    val mappedBreakoutRooms: List<MappedBreakoutRoom>
        get() = _breakoutRooms

    /**
     * Queue of text announcements from breakout instructors. Entries stay until the UI calls
     * removeAnnouncement or the view model is cleared.
     */
    private val _announcementsPoll: LinkedList<KmeBreakoutModuleMessage.BreakoutMessageMetadata> by lazy {
        LinkedList()
    }
    val breakoutAnnouncementsPoll: LinkedList<KmeBreakoutModuleMessage.BreakoutMessageMetadata>
        get() = _announcementsPoll

    private val _xlRoomStatus = MutableLiveData<KmeXlRoomStatus>()
    val xlRoomStatusLiveData: MutableLiveData<KmeXlRoomStatus>
        get() = _xlRoomStatus

    private val _roomRestart = LiveEvent<Any?>()
    val roomRestartLiveData: LiveEvent<Any?>
        get() = _roomRestart

    private val _connectivity = LiveEvent<Boolean>()
    val connectivityLiveData: LiveEvent<Boolean>
        get() = _connectivity

    private val _openEndSessionUrl = LiveEvent<String?>()
    val openEndSessionUrlLiveData: LiveEvent<String?>
        get() = _openEndSessionUrl

    private val _cttTimer = LiveEvent<Int?>()
    val cttTimerLiveData: LiveEvent<Int?>
        get() = _cttTimer

    /**
     * Called by the SDK when shared content changes. postValue lets it be invoked off the main
     * thread, and a null view is forwarded as is.
     */
    private val contentListener: KmeContentListener = object : KmeContentListener {
        override fun onContentAvailable(view: KmeContentView?) {
            logger.logEvent(TAG, "onContentAvailable ${view?.javaClass?.simpleName}")
            logger.logEvent(TAG, "Content payload is: ${view?.getPayloadForFirebase()}")
            _sharedContent.postValue(view)
        }
    }

    /**
     * A content type change reports true, the same as available content, so observers refresh the
     * stage in both cases.
     */
    private val stageContentListener = object : KmeStageContentListener {
        override fun onContentTypeChanged() {
            _stageContent.postValue(true)
        }

        override fun onContentAvailable(isAvailable: Boolean) {
            _stageContent.postValue(isAvailable)
        }
    }

    private val appsListener = object : KmeAppsStateListener {
        override fun onAppSetup(type: KmeContentType, view: KmeContentView?) {
            logger.logEvent(TAG, "onAppSetup ${type.ordinal} ${view?.javaClass?.simpleName}")
            _appSetup.postValue(view)
        }
    }

    /**
     * Uses setValue rather than postValue, so the SDK must deliver this callback on the main
     * thread or LiveData throws.
     */
    private val presenterListener = object : IKmePresenterListener {
        override fun onPresenterSet(view: KmeContentView?) {
            logger.logEvent(TAG, "onPresenterSet ${view?.javaClass?.simpleName}")
            _presenter.value = view
        }
    }

    /**
     * Asks the window size manager to measure the activity and container. The computed size is
     * only written to the log.
     */
    fun calculateWindowSize(activity: Activity, container: ViewGroup) {
        windowSizeManager.getWindowSize(activity, container) {
            Log.e("WindowSizeManager", "computeWindowSize: $it")
        }
    }

    /**
     * Signals the UI to reconnect only after a real disconnect. _isConnected must be false, not
     * null, which is the state before any connection, and a room must have been stored. Example:
     * after onRoomExit sets false with roomId 42, companyId 7 and an alias set, the event fires.
     * Before any connect it does not.
     */
    fun reconnect() {
        logger.logEvent(TAG, "reconnect")
        if (_isConnected.value == false
            && companyId != 0L
            && roomId != 0L
            && this::roomAlias.isInitialized
        ) {
            _isReconnected.value = true
        }
    }

    /**
     * The room identity is stored before the SDK is called, so reconnect and the token-expiry path
     * in onRoomUnavailable can repeat this call with the same values.
     */
    fun connect(companyId: Long, roomId: Long, roomAlias: String) {
        logger.logEvent(TAG, "connect")

        this.companyId = companyId
        this.roomId = roomId
        this.roomAlias = roomAlias

        val version = Utils.version

        _isLoading.value = true

        // Listeners are registered on every call, including the reconnect from onRoomUnavailable.
        // Passing this as the last connect argument routes the outcome to onRoomAvailable,
        // onRoomExit and the other overrides.
        kmeSdk.roomController.subscribeForContent(contentListener)
        kmeSdk.roomController.subscribeForStageContent(stageContentListener)
        kmeSdk.roomController.subscribeForApps(appsListener)
        kmeSdk.roomController.subscribeForPresenter(presenterListener)
        kmeSdk.roomController.connect(roomId, roomAlias, companyId, version, true, this)
        kmeSdk.roomController.getBreakoutModule().setEventsListener(this)
    }

    /**
     * Same sequence as connect for a breakout room, except that the SDK breakout connect is given
     * no company id and no boolean flag.
     */
    fun connectToBreakout(companyId: Long, roomId: Long, roomAlias: String) {
        logger.logEvent(TAG, "connectToBreakout: $roomId, $roomAlias")

        this.companyId = companyId
        this.roomId = roomId
        this.roomAlias = roomAlias

        _isLoading.value = true

        kmeSdk.roomController.subscribeForContent(contentListener)
        kmeSdk.roomController.subscribeForStageContent(stageContentListener)
        kmeSdk.roomController.subscribeForApps(appsListener)
        kmeSdk.roomController.subscribeForPresenter(presenterListener)

        val version = Utils.version

        // The breakout events listener is set after the connect call here and in connect, so
        // breakout callbacks keep reaching this instance after each new connection.
        kmeSdk.roomController.connectToBreakout(roomId, roomAlias, version, this)
        kmeSdk.roomController.getBreakoutModule().setEventsListener(this)
    }

    /**
     * Republishes the device's connectivity change to the UI unchanged.
     */
    fun onConnectivityChanged(isConnected: Boolean) {
        _connectivity.value = isConnected
    }

    /**
     * Accepts lengths from PASSWORD_MIN_LENGTH up to one less than PASSWORD_MAX_LENGTH, that is 8
     * to 24 characters. An 8-character password is sent to joinRoom and returns true. A
     * 25-character or empty one sends nothing and returns false. The result of the join arrives
     * later as a ROOM_PASSWORD_STATUS_RECEIVED banner.
     */
    fun submitPassword(password: String): Boolean {
        logger.logEvent(TAG, "submitPassword")
        val valid = password.length in (PASSWORD_MIN_LENGTH until PASSWORD_MAX_LENGTH)
        if (valid) {
            kmeSdk.roomController.roomModule.joinRoom(roomId, companyId, password)
        }
        return valid
    }

    fun isModerator(): Boolean {
        return kmeSdk.userController.isModerator
    }

    fun isAdmin(): Boolean {
        // Admin rights are checked against the company id stored by the last connect, which is 0
        // before any connect.
        return kmeSdk.userController.isAdminFor(companyId)
    }

    fun getClassMode(): KmePermissionValue? {
        return getRoomSettings()?.general?.classMode
    }

    /**
     * Returns null when there is no WebRTC server, no room info or no settings yet. The getters
     * that read settings then fall back to null or false.
     */
    fun getRoomSettings(): KmeSettingsV2? {
        return kmeSdk.roomController.webRTCServer?.roomInfo?.settingsV2
    }

    /**
     * Moderators can always self-assign. Other users can only when the breakout default settings
     * have selfAssign set to ON.
     */
    fun isSelfAssignToBreakoutRooms(): Boolean {
        return getRoomSettings()?.breakoutModule?.defaultSettings?.selfAssign == KmePermissionValue.ON || isModerator()
    }

    fun getCurrentUserId(): Long {
        // Returns 0 when no user info is loaded, so banner payloads compared with it match only a
        // user id of 0.
        return kmeSdk.userController.currentUserInfo?.userId ?: 0L
    }

    /**
     * Toggles the stored state and tells the SDK the new value. Example: with the value false, it
     * stores true, tracks RoomCoverRaiseHand and calls raiseHand(true). The next call reverses all
     * three. The let skips everything if the value is ever null.
     */
    fun raiseHand() {
        logger.logEvent(TAG, "raiseHand")
        _handRaised.value?.let {
            _handRaised.value = !it
            trackEvent(if (!it) RoomCoverRaiseHand else RoomCoverLowerHand)
            kmeSdk.roomController.participantModule.raiseHand(!it)
        }
    }

    /**
     * Returns null whenever breakouts are inactive, even if an assigned room still records a
     * raised hand.
     */
    fun getAssignedBorRaiseHandUserId(): Long? {
        return if (isBreakoutRoomActive()) getAssignedBreakoutRoom()?.raisedHandUserId else null
    }

    /**
     * Sets the local flag without calling the SDK, for hand state changed from elsewhere.
     */
    fun updateHandRaiseState(isRaise: Boolean) {
        _handRaised.value = isRaise
    }

    /**
     * Only a change to moderator asks the SDK for the XL room state; false does nothing.
     */
    fun changeModeratorState(isModerator: Boolean) {
        logger.logEvent(TAG, "changeModeratorState $isModerator")
        if (isModerator) {
            kmeSdk.roomController.roomModule.getXlRoomState(roomId, companyId)
        }
    }

    fun endSessionForEveryone() {
        logger.logEvent(TAG, "endSessionForEveryone")
        kmeSdk.roomController.roomModule.endSessionForEveryone(roomId, companyId)
    }

    fun endSession() {
        logger.logEvent(TAG, "endSession")
        kmeSdk.roomController.roomModule.endSession(roomId, companyId)
    }

    /**
     * Stops the session updates started in onRoomAvailable before the SDK disconnects.
     */
    fun disconnect() {
        logger.logEvent(TAG, "disconnect")
        stopUpdateSession()
        kmeSdk.roomController.disconnect()
    }

    fun leaveRoom() {
        _leaveRoom.value = Unit
    }

    fun cancelLeavingRoom() {
        _leaveRoom.value = null
    }

    fun termsConditions(agree: Boolean) {
        logger.logEvent(TAG, "termsConditions $agree")
        kmeSdk.roomController.termsModule.setTermsCondition(agree, roomId, companyId)
    }

    /**
     * The room counts as available from onRoomAvailable until onRoomExit or onCleared clears the
     * stored metadata.
     */
    fun isRoomAvailable(): Boolean {
        return _roomAvailable.value != null
    }

    override fun onRoomJoined() {
        _roomJoined.value = true
    }

    /**
     * Marks the connection as finished loading and connected, publishes the metadata and starts
     * the session updates that disconnect later stops.
     */
    override fun onRoomAvailable(roomData: KmeRoomMetaData) {
        logger.logEvent(TAG, "onRoomAvailable")
        _isLoading.value = false
        _isConnected.value = true
        _roomAvailable.value = roomData
        startUpdateSession()
    }

    /**
     * Banners are routed by message name and cast to the payload type for that name. A failed cast
     * yields null and no emission for the approval cases, but a null value for the others.
     * Approval banners act only when the payload's user id equals the current user, and a
     * rejection also disconnects. Unlisted names are ignored.
     */
    override fun onRoomBanner(message: KmeMessage<KmeMessage.Payload>) {
        logger.logEvent(TAG, "onRoomBanner ${message.payload}")
        when (message.name) {
            KmeMessageEvent.AWAIT_INSTRUCTOR_APPROVAL -> {
                (message as? KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.ApprovalPayload>)?.payload?.let { payload ->
                    if (payload.userId == getCurrentUserId()) {
                        _awaitApproval.value = null
                    }
                }
            }

            KmeMessageEvent.USER_APPROVED_BY_INSTRUCTOR -> {
                (message as? KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.ApprovalPayload>)?.payload?.let { payload ->
                    if (payload.userId == getCurrentUserId()) {
                        _userApproved.value = null
                    }
                }
            }

            KmeMessageEvent.USER_REJECTED_BY_INSTRUCTOR -> {
                (message as? KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.ApprovalPayload>)?.payload?.let { payload ->
                    if (payload.userId == getCurrentUserId()) {
                        _userRejected.value = null
                        disconnect()
                    }
                }
            }

            // Clears the offline banner before showing the connected one, so at most one of the
            // two holds a message.
            KmeMessageEvent.ANY_INSTRUCTORS_IS_CONNECTED_TO_ROOM -> {
                _instructorIsOffline.value = null
                _anyInstructorsIsConnected.value =
                    message as? KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.AnyInstructorsIsConnectedToRoomPayload>
            }

            KmeMessageEvent.ROOM_HAS_PASSWORD -> {
                _roomHasPassword.value =
                    message as? KmeBannersModuleMessage<KmeBannersModuleMessage.BannersPayload>
            }

            KmeMessageEvent.ROOM_PASSWORD_STATUS_RECEIVED -> {
                _roomPasswordStatus.value =
                    message as? KmeBannersModuleMessage<KmeBannersModuleMessage.RoomPasswordStatusReceivedPayload>
            }

            // Mirror of the connected case: the connected banner is cleared first.
            KmeMessageEvent.INSTRUCTOR_IS_OFFLINE -> {
                _anyInstructorsIsConnected.value = null
                _instructorIsOffline.value =
                    message as? KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.InstructorIsOfflinePayload>
            }

            KmeMessageEvent.ROOM_PARTICIPANT_LIMIT_REACHED -> {
                _roomParticipantLimitReached.value =
                    message as? KmeRoomInitModuleMessage<KmeRoomInitModuleMessage.RoomParticipantLimitReachedPayload>
            }

            else -> {}
        }
    }

    /**
     * NEEDED with null or empty text reports a localized error instead of showing empty terms.
     * ACCEPTED and REJECTED each emit Unit.
     */
    override fun onRoomTerms(type: KmeTermsType, message: String?) {
        logger.logEvent(TAG, "onRoomTerms $type, $message")
        when (type) {
            KmeTermsType.NEEDED -> {
                if (!message.isNullOrEmpty()) {
                    _termsAndCondition.value = message
                } else {
                    _termsAndConditionError.value =
                        context.getString(R.string.view_banner_text_terms_conditions_error)
                }
            }

            KmeTermsType.ACCEPTED -> {
                _termsAndConditionAgreed.value = Unit
            }

            KmeTermsType.REJECTED -> {
                _termsAndConditionRejected.value = Unit
            }
        }
    }

    /**
     * RESTART is held for RESTART_ROOM_DELAY, 3000 ms, before a null is posted on roomRestart. The
     * launch is on viewModelScope, so the view model being cleared cancels it. Every other status
     * is stored directly.
     */
    override fun onXLRoom(status: KmeXlRoomStatus) {
        logger.logEvent(TAG, "onXLRoom $status")
        when (status) {
            RESTART -> {
                viewModelScope.launch(Dispatchers.Main) {
                    // Signal the room restart after a short delay
                    delay(RESTART_ROOM_DELAY)
                    _roomRestart.postValue(null)
                }
            }

            else -> {
                _xlRoomStatus.value = status
            }
        }
    }

    /**
     * Resets the connection state: connected false, room metadata and failure cleared, loading
     * off. The stored session is cleared only when an instructor or host ended the session; other
     * exit reasons keep it.
     */
    override fun onRoomExit(reason: KmeRoomExitReason) {
        logger.logEvent(TAG, "onRoomExit $reason")
        _closeConnection.value = reason
        _isConnected.value = false
        _roomAvailable.value = null
        _isConnectionFailure.value = null
        _isLoading.value = false
        if (reason == KmeRoomExitReason.INSTRUCTOR_ENDED_SESSION || reason == KmeRoomExitReason.HOST_ENDED_SESSION) {
            sessionManager.clearSession()
        }
    }

    /**
     * Every failure is published and marks the room disconnected. Only an expired-token socket
     * close triggers an automatic reconnect. It rejoins the breakout room when breakouts are
     * active and the user is assigned outside the main room, and the main room otherwise. Both
     * paths reuse the stored company id, room id and alias, so a prior connect call is required.
     * The media state save is requested for every reason.
     */
    override fun onRoomUnavailable(reason: KmeRoomUnavailableReason, throwable: Throwable?) {
        logger.logEvent(
            TAG,
            "onRoomUnavailable reason = $reason, throwable = ${throwable?.localizedMessage}",
        )
        _isConnectionFailure.value = Pair(reason, throwable)
        _isConnected.value = false
        // Reconnect when the socket was closed because the token expired
        if (KmeRoomUnavailableReason.SOCKET_CLOSING_TOKEN_EXPIRED == reason) {
            val isBorActive: Boolean = isBreakoutRoomActive()
            val isInBor: Boolean = inBreakoutRoom()
            val inForeground = isAppInForeground()
            val inBackground = isAppInBackground()

            logger.logEvent(TAG, "isBorActive = $isBorActive")
            logger.logEvent(TAG, "inBor = $isInBor")
            logger.logEvent(TAG, "inForeground = $inForeground")
            logger.logEvent(TAG, "inBackground = $inBackground")

            if (isBorActive && isInBor) {
                logger.logEvent(TAG, "onRoomUnavailable reconnect to bor")
                connectToBreakout(companyId, roomId, roomAlias)
            } else {
                logger.logEvent(TAG, "onRoomUnavailable reconnect to main")
                connect(companyId, roomId, roomAlias)
            }
        }
        logger.logEvent(TAG, "savePublisherMediaState")
        __savePublisherMediaState.value = true
    }

    /**
     * Live breakout state from the SDK. It may be null, and several helpers below read it more
     * than once per call.
     */
    fun getBreakoutState(): KmeBreakoutModuleMessage.BreakoutRoomState? {
        return kmeSdk.roomController.getBreakoutModule().breakoutState
    }

    /**
     * Reads the assignments once for the whole list and maps each room against them. A missing
     * state gives an empty assignment list, so every mapped room has no users.
     */
    fun List<KmeBreakoutModuleMessage.BreakoutRoom?>.mapped(): MutableList<MappedBreakoutRoom> {
        val assignments = getBreakoutState()?.assignments ?: arrayListOf()
        return map {
            // map to breakout room
            mapBreakoutRoom(it, assignments)
        }.toMutableList()
    }

    /**
     * Rebuilds the cached list from scratch. It adds a synthetic main room entry that is assigned
     * only when the user has no assigned breakout room, then one entry per breakout room. Example:
     * rooms 11 and 12 with the user assigned to 12 give main (false), 11 (false), 12 (true). A
     * null state leaves only the main entry.
     */
    private fun mapBreakoutRooms(threadSafeBreakoutState: KmeBreakoutModuleMessage.BreakoutRoomState?) {
        _breakoutRooms.clear()

        val assignedBreakoutRoom = getAssignedBreakoutRoom()

        _breakoutRooms.add(
            MappedBreakoutRoom().apply {
                this.id = getMainRoomId()
                this.alias = getMainRoomAlias()
                this.isMainRoom = true
                this.isAssigned = assignedBreakoutRoom == null
                this.name = context.getString(R.string.view_breakout_text_main_room)
            },
        )

        threadSafeBreakoutState?.run {
            _breakoutRooms.addAll(this.breakoutRooms.mapped())
        }
    }

    /**
     * 1. Map breakout room to mapped breakout room
     * 2. Get assignments for the breakout room
     * 3. Add assignments to the mapped breakout room
     *
     * @param breakoutRoom
     */
    private fun mapBreakoutRoom(
        breakoutRoom: KmeBreakoutModuleMessage.BreakoutRoom?,
        assignments: MutableList<KmeBreakoutModuleMessage.BreakoutRoomAssignment?>,
    ): MappedBreakoutRoom {
        // The Gson round trip copies every field whose JSON name also exists in
        // MappedBreakoutRoom, and the fields set after it override the copied values.
        val breakoutRoomJson = gson.toJson(breakoutRoom, KmeBreakoutModuleMessage.BreakoutRoom::class.java)
        val mappedBreakoutRoom = gson.fromJson(breakoutRoomJson, MappedBreakoutRoom::class.java)

        // Users of a room are the assignments whose breakoutRoomId equals the room id; null
        // assignments are dropped.
        val newAssignments =
            assignments.filter { it?.breakoutRoomId == breakoutRoom?.id }.toMutableList()
        mappedBreakoutRoom.users = newAssignments.filterNotNull()

        // if user assigned breakout room
        val assignedBreakoutRoom = getAssignedBreakoutRoom()

        // set whether room id assigned
        mappedBreakoutRoom.isAssigned = assignedBreakoutRoom?.id == breakoutRoom?.id

        return mappedBreakoutRoom
    }

    fun getMainRoomId(): Long {
        return kmeSdk.roomController.roomModule.mainRoomId
    }

    fun getMainRoomAlias(): String? {
        return kmeSdk.roomController.roomModule.mainRoomAlias
    }

    fun isBreakoutRoomActive(): Boolean {
        return kmeSdk.roomController.getBreakoutModule().isActive
    }

    fun getAssignedBreakoutRoom(): KmeBreakoutModuleMessage.BreakoutRoom? {
        return kmeSdk.roomController.getBreakoutModule().assignedBreakoutRoom
    }

    /**
     * True only when an assigned room exists and its id differs from the main room id. An
     * assignment to the main room or no assignment gives false.
     */
    fun inBreakoutRoom(): Boolean {
        return if (getAssignedBreakoutRoom() != null) {
            getAssignedBreakoutRoom()?.id != getMainRoomId()
        } else {
            false
        }
    }

    /**
     * Returns null when there is no breakout state or no room has the id. Otherwise the room is
     * mapped with its users and assignment flag, without touching the cached list.
     */
    fun getBorRoomById(roomId: Long): MappedBreakoutRoom? {
        return getBreakoutState()?.breakoutRooms?.firstOrNull {
            it?.id == roomId
        }
            ?.let { room ->
                val roomAssignments = getBreakoutState()?.assignments ?: arrayListOf()
                mapBreakoutRoom(room, roomAssignments)
            }
    }

    /**
     * Selects rooms that record a raised-hand user and maps them. With no breakout state the
     * result is an empty list.
     */
    fun getBorCalledInstructorRooms(): MutableList<MappedBreakoutRoom> {
        val calledRooms = getBreakoutState()?.breakoutRooms?.filter {
            it?.raisedHandUserId != null
        } ?: arrayListOf()
        return calledRooms.mapped()
    }

    /**
     * Assign self to a breakout room
     *
     * @param breakoutRoomId
     */
    fun assignSelfToBor(breakoutRoomId: Long) {
        // Moving to the main room id tracks BorMoveToMainRoom and any other id tracks
        // BorMoveToOtherBOR. The SDK call is the same in both cases.
        logger.logEvent(TAG, "assignSelfToBor $breakoutRoomId")
        val event = if (breakoutRoomId == getMainRoomId()) BorMoveToMainRoom else BorMoveToOtherBOR
        trackEvent(event)
        kmeSdk.roomController.getBreakoutModule().assignSelfToBor(breakoutRoomId)
    }

    /**
     * Call to breakout room instructor
     */
    fun callToBorInstructor() {
        // The tracked event depends on who currently holds the assigned room's call. If it is the
        // current user, the action is logged as a cancel; with no assigned room or another user's
        // call, it is logged as a call. The same SDK method is invoked either way.
        logger.logEvent(TAG, "callToBorInstructor")
        val event = getAssignedBreakoutRoom()
            ?.let { room ->
                val raisedId = room.raisedHandUserId
                val currentUserId = getCurrentUserId()

                if (raisedId != null && raisedId == currentUserId) {
                    // Cancel call host in a room
                    BorCancelHostCall
                } else {
                    BorCallHost
                }
            }
            ?: BorCallHost
        trackEvent(event)
        kmeSdk.roomController.getBreakoutModule().callToInstructor()
    }

    /**
     * Part of breakout module flow
     * Listen to save publisher states
     */
    override fun onBreakoutSaveMediaState() {
        // Asks the UI to save publisher media state during a breakout transition.
        logger.logEvent(TAG, "onBreakoutSaveMediaState")
        __savePublisherMediaState.value = true
    }

    /**
     * Part of breakout module flow
     * Listen to breakout room start action
     *
     * @param roomId
     * @param roomAlias
     * @param selfAssigned
     */
    override fun onBreakoutRoomStart(roomId: Long, roomAlias: String, selfAssigned: Boolean) {
        // A self-assigned start is emitted after CONNECT_TO_BREAKOUT_DELAY, 3000 ms, on uiScope,
        // and is lost if onCleared cancels that scope first. Any other start is emitted at once.
        logger.logEvent(TAG, "onBreakoutRoomStart $roomId, $roomAlias, $selfAssigned")
        // A self-assigned start is published only after a short delay
        if (selfAssigned) {
            uiScope.launch {
                delay(CONNECT_TO_BREAKOUT_DELAY)
                _borStarted.value = Triple(roomId, roomAlias, selfAssigned)
            }
        } else {
            _borStarted.value = Triple(roomId, roomAlias, selfAssigned)
        }
    }

    /**
     * Part of breakout module flow
     * Listen to breakout room stop action
     */
    override fun onBreakoutRoomStop() {
        // When the connected room id differs from the main room, the stop carries the main room id
        // and alias so the UI can move back. Already in the main room, it emits a pair of nulls.
        logger.logEvent(TAG, "onBreakoutRoomStop")
        if (roomId != getMainRoomId()) {
            _borStopped.value = Pair(getMainRoomId(), getMainRoomAlias())
        } else {
            _borStopped.value = Pair(null, null)
        }
    }

    /**
     * Call to the breakout room instructor
     *
     * @param roomId is the identifier of the breakout room
     * @param userId is the identifier of a user that raised hand
     */
    override fun onBreakoutCallInstructor(roomId: Long, userId: Long?) {
        // The cached room list is rebuilt before the called-host pair is emitted, so observers see
        // the updated raised-hand data.
        logger.logEvent(TAG, "onBreakoutCallInstructor $roomId, $userId")
        mapBreakoutRooms(getBreakoutState())
        _breakoutCalledHostState.value = Pair(roomId, userId)
    }

    /**
     * Instructor message sent to the breakout rooms.
     *
     * @param messageType specifies the type of the message
     * @param messageMetadata contains metadata for a message
     */
    override fun onBreakoutInstructorMessage(
        messageType: KmeBreakoutRoomMessageType,
        messageMetadata: KmeBreakoutModuleMessage.BreakoutMessageMetadata,
    ) {
        // The message is queued, if it is text, before the event fires, so an observer can already
        // find it in the poll.
        logger.logEvent(TAG, "onBreakoutInstructorMessage $messageType")
        addAnnouncement(messageType, messageMetadata)
        _breakoutMessage.value = Pair(messageType, messageMetadata)
    }

    private fun addAnnouncement(
        messageType: KmeBreakoutRoomMessageType,
        messageMetadata: KmeBreakoutModuleMessage.BreakoutMessageMetadata,
    ) {
        // Other message types are emitted but never stored.
        logger.logEvent(TAG, "addAnnouncement")
        // Only text announcements are kept in the poll
        if (messageType == KmeBreakoutRoomMessageType.TEXT) {
            _announcementsPoll.add(messageMetadata)
        }
    }

    /**
     * Removes the first entry equal to the given one; a missing entry leaves the poll unchanged.
     */
    fun removeAnnouncement(announcement: KmeBreakoutModuleMessage.BreakoutMessageMetadata) {
        logger.logEvent(TAG, "removeAnnouncement")
        _announcementsPoll.remove(announcement)
    }

    /**
     * Extend Time Breakout Event.
     *
     */
    override fun onBreakoutTimeExtended() {
        // Same handling as a state change: the room list is rebuilt from the current state, and
        // that state is then emitted.
        logger.logEvent(TAG, "onBreakoutTimeExtended")
        getBreakoutState().also {
            mapBreakoutRooms(it)
            _breakoutStateChanged.value = it
        }
    }

    /**
     * Breakout room state sent.
     */
    override fun onBreakoutRoomStateChanged() {
        logger.logEvent(TAG, "onBreakoutRoomStateChanged")
        getBreakoutState().also {
            mapBreakoutRooms(it)
            _breakoutStateChanged.value = it
        }
    }

    /**
     * Shows loading until the SDK calls back. On success the XL status becomes FINISHED; on
     * failure only loading is cleared and the error is logged.
     */
    fun stopXlRoom() {
        logger.logEvent(TAG, "stopXlRoom")
        _isLoading.value = true
        kmeSdk.roomController.roomModule.stopXlRoom(
            roomId = roomId,
            companyId = companyId,
            onSuccess = {
                logger.logEvent(TAG, "stopXlRoom success")
                _isLoading.value = false
                _xlRoomStatus.value = FINISHED
            },
            onFailure = { throwable ->
                logger.logEvent(TAG, "stopXlRoom error ${throwable.message}")
                _isLoading.value = false
            },
        )
    }

    /**
     * Follows the same loading pattern as stopXlRoom, and a successful launch also sets the status
     * to FINISHED.
     */
    fun joinXlRoom() {
        logger.logEvent(TAG, "joinXlRoom")
        _isLoading.value = true
        kmeSdk.roomController.roomModule.launchXlRoom(
            roomId = roomId,
            onSuccess = {
                logger.logEvent(TAG, "joinXlRoom success")
                _isLoading.value = false
                _xlRoomStatus.value = FINISHED
            },
            onFailure = { throwable ->
                logger.logEvent(TAG, "joinXlRoom error ${throwable.message}")
                _isLoading.value = false
            },
        )
    }

    /**
     * Emits the mobile logout URL only when every level of the settings chain is present;
     * otherwise nothing is emitted.
     */
    fun checkEndSessionUrl() {
        kmeSdk.roomController
            .webRTCServer
            ?.roomInfo
            ?.settingsV2
            ?.mobileAppModule
            ?.defaultSettings
            ?.mobileLogoutUrl
            ?.let {
                _openEndSessionUrl.value = it
            }
    }

    /**
     * Restarts the click-to-talk timer while the media device is live, stops it otherwise
     */
    fun handleClickToTalkAnimation(state: KmeMediaDeviceState) {
        // Any live state restarts the timer from 0: the running one is stopped first, so repeated
        // live states never leave two timers. Every other state stops it.
        when (state) {
            KmeMediaDeviceState.LIVE,
            KmeMediaDeviceState.LIVE_SUCCESS,
            KmeMediaDeviceState.LIVE_INIT,
            -> {
                stopClickToTalkTimer()
                startClickToTalkTimer()
            }

            else -> {
                stopClickToTalkTimer()
            }
        }
    }

    /**
     * Runs on Dispatchers.IO in a scope not tied to the view model, so it posts values and must be
     * stopped explicitly. It posts 0, 10 and so on up to 100, which is 11 values with
     * CTT_TIMER_DELAY, 1000 ms, after each, or about 11 seconds.
     */
    @Synchronized
    private fun startClickToTalkTimer() {
        cttTimerJob = CoroutineScope(Dispatchers.IO).launch {
            for (i in 0..100 step 10) {
                _cttTimer.postValue(i)
                delay(CTT_TIMER_DELAY)
            }

            // Locks the same monitor as the @Synchronized methods. The identity check stops the
            // timer only if this coroutine is still the current job, so a timer that has been
            // replaced cannot stop its replacement.
            synchronized(this@RoomViewModel) {
                if (cttTimerJob === coroutineContext[Job]) stopClickToTalkTimer()
            }
        }
    }

    @Synchronized
    private fun stopClickToTalkTimer() {
        // Only an active job is cancelled and reported. Null is posted so observers can hide the
        // animation, and when no timer runs nothing is posted.
        if (cttTimerJob?.isActive == true) {
            cttTimerJob?.cancel()
            cttTimerJob = null
            _cttTimer.postValue(null)
        }
    }

    /*
     * Generate fullscreen content view
     */
    fun generateFullscreenContentView(
        contentPayload: KmeActiveContentModuleMessage.SetActiveContentPayload,
    ) = kmeSdk.roomController.roomModule.generateFullscreenContentView(contentPayload)

    /**
     * Forwards the event to the SDK tracker unchanged.
     */
    fun trackEvent(event: KmeAnalyticsEvent) {
        kmeSdk.tracker.trackEvent(event)
    }

    // Simulates a paused web socket connection
    fun simulatePauseWs(simulatePause: Boolean = true) {
        // Passes the flag to the SDK; false is expected to resume the socket.
        kmeSdk.roomController.simulatePauseWs(simulatePause)
    }

    fun getStageView(context: Context): KmeStageView? {
        return kmeSdk.roomController.getStageView(context)
    }

    /**
     * Releases everything this object started. It clears the room metadata, marks the view model
     * as cleared, removes the SDK listeners, empties the announcements, cancels uiScope so delayed
     * breakout starts are dropped, and stops the click-to-talk timer, which no framework scope
     * would cancel.
     */
    override fun onCleared() {
        super.onCleared()
        _roomAvailable.value = null
        isCleared = true
        kmeSdk.roomController.removeListeners()
        _announcementsPoll.clear()
        uiScope.cancel()
        stopClickToTalkTimer()
        logger.logEvent(TAG, "onCleared")
    }

    companion object {
        private const val TAG = "RoomViewModel"
        private const val PASSWORD_MIN_LENGTH = 8 // min quantity characters for password
        /**
         * With until in submitPassword, a length of exactly 25 is rejected.
         */
        private const val PASSWORD_MAX_LENGTH = 25 // exclusive upper bound of password length
        /**
         * Public because the delay before a self-assigned breakout start is emitted is also
         * available to other classes.
         */
        const val CONNECT_TO_BREAKOUT_DELAY = 3000L
        private const val RESTART_ROOM_DELAY = 3000L
        private const val CTT_TIMER_DELAY = 1000L
    }
}
