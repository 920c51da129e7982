package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.distinctUntilChanged
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.data.ActivityStatesStore
import com.zenmezo.kaltura.kmeapplication.data.PublisherState
import com.zenmezo.kaltura.kmeapplication.data.RoomActivityState
import com.zenmezo.kaltura.kmeapplication.databinding.ActivityRoomBinding
import com.zenmezo.kaltura.kmeapplication.databinding.LayoutRoomMainTabsBinding
import com.zenmezo.kaltura.kmeapplication.util.ConnectivityHelper
import com.zenmezo.kaltura.kmeapplication.util.extensions.AlertDialogHelper
import com.zenmezo.kaltura.kmeapplication.util.extensions.alert
import com.zenmezo.kaltura.kmeapplication.util.extensions.hideIfExist
import com.zenmezo.kaltura.kmeapplication.util.extensions.openBrowser
import com.zenmezo.kaltura.kmeapplication.util.extensions.radioDialog
import com.zenmezo.kaltura.kmeapplication.view.activity.AudioSheetCallback
import com.zenmezo.kaltura.kmeapplication.view.activity.CancelRecordingAction
import com.zenmezo.kaltura.kmeapplication.view.activity.MenuSheetCallback
import com.zenmezo.kaltura.kmeapplication.view.activity.ParticipantLimitReachedAction
import com.zenmezo.kaltura.kmeapplication.view.activity.RecordingStoppedObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RestorableActivity
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityAwaitApprovalFinish
import com.zenmezo.kaltura.kmeapplication.view.activity.TabsSelectedListener
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityBackPressedCancel
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityBackPressedLeave
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityCallEndedHandler
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityCallReceiverProvider
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityCallStartedHandler
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityEndedByInstructorFinish
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityEndedByHostFinish
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityUserRejectedFinish
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityTermsRejectedFinish
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityConnectionFailureFinish
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityConversionCompletedObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityDisableAllRaiseHandsObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityIsReconnectedObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityMenuSelectedHandler
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityRecordCompletedObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityRecordInitializingObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityRecordReadyToStopObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityRecordStartingObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityRecordUploadObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityRecordingStartedBeforeObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityRecordingStartedObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomActivityRemovedByAdminObserver
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomAliasProvider
import com.zenmezo.kaltura.kmeapplication.view.activity.RoomHasPasswordAction
import com.zenmezo.kaltura.kmeapplication.view.activity.SheetCallback
import com.zenmezo.kaltura.kmeapplication.view.activity.StartRecordingAction
import com.zenmezo.kaltura.kmeapplication.view.activity.StopRecordingAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.PublishSetupDialog
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.api.ModeratorMenuAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.dialog.ModeratorActionDialog
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeChatModuleMessage.Conversation
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.chat.ChatFragment
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.chat.ConversationsFragment
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.GalleryFragment
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.notes.RoomNotesFragment
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.SelfViewFragment
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.participants.ParticipantsFragment
import com.zenmezo.kaltura.kmeapplication.view.widget.BannerType
import com.zenmezo.kaltura.kmeapplication.view.widget.announcement.AnnouncementsLayout
import com.zenmezo.kaltura.kmeapplication.viewmodel.AnalyticsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.AudioControlViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ChatViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ConversationsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ModeratorActionsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ParticipantsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.PeerConnectionViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomInfoViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomMenuViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomRecordingViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomSettingsViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.ScreenShareViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.SelfViewViewModel
import com.zenmezo.kaltura.kmeapplication.viewmodel.StageAccessViewModel
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeBaseRoom
import com.zenmezo.kaltura.kmesdk.util.livedata.ConsumableValue
import com.zenmezo.kaltura.kmesdk.util.extensions.enabled
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.kmesdk.ws.KmeRoomUnavailableReason
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.KmeRoomExitReason
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeStageTypePermissionValue
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeXlRoomStatus
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.widget.snack_bar.SnackBarView
import com.zenmezo.kaltura.resources.widget.snack_bar.showRibbon

/**
 * The room screen. It is opened with the room's alias in ROOM_ALIAS_EXTRA, loads the room's ids
 * and company through RoomInfoViewModel and connects with them through RoomViewModel. It shows
 * the room's banners, dialogs and ribbons (waiting for the host, password, terms, participant
 * limit, session ended, connection lost, recording, stage access, webinar), keeps the publisher
 * state across a reconnect restart, and forwards phone calls and network changes to the view
 * models. Its smaller jobs are the classes named RoomActivity* and the actions, observers and
 * ribbon listeners beside it.
 */
class RoomActivity : RestorableActivity<RoomActivityState>(), IRoomBottomSheetCallback,
    PublishSetupDialog.PublishSetupListener, AnnouncementsLayout.AnnouncementsCallback {

    lateinit var binding: ActivityRoomBinding
        private set

    val viewModel: RoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        RoomViewModelProvider(this, null, null)() as RoomViewModel
    }

    val audioControlViewModel: AudioControlViewModel by lazy(LazyThreadSafetyMode.NONE) {
        AudioControlViewModelProvider(this, null, null)() as AudioControlViewModel
    }

    val peerConnectionViewModel: PeerConnectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        PeerConnectionViewModelProvider(this, null, null)() as PeerConnectionViewModel
    }

    val recordingViewModel: RoomRecordingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        RoomRecordingViewModelProvider(this, null, null)() as RoomRecordingViewModel
    }

    val stageAccessViewModel: StageAccessViewModel by lazy(LazyThreadSafetyMode.NONE) {
        StageAccessViewModelProvider(this, null, null)() as StageAccessViewModel
    }

    val moderatorActionsViewModel: ModeratorActionsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ModeratorActionsViewModelProvider(this, null, null)() as ModeratorActionsViewModel
    }

    val roomSettingsViewModel: RoomSettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        RoomSettingsViewModelProvider(this, null, null)() as RoomSettingsViewModel
    }

    private val roomInfoViewModel: RoomInfoViewModel by lazy(LazyThreadSafetyMode.NONE) {
        RoomInfoViewModelProvider(this, null, null)() as RoomInfoViewModel
    }

    private val participantsViewModel: ParticipantsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ParticipantsViewModelProvider(this, null, null)() as ParticipantsViewModel
    }

    private val conversationsViewModel: ConversationsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ConversationsViewModelProvider(this, null, null)() as ConversationsViewModel
    }

    private val chatViewModel: ChatViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ChatViewModelProvider(this, null, null)() as ChatViewModel
    }

    private val analyticsViewModel: AnalyticsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        AnalyticsViewModelProvider(this, null, null)() as AnalyticsViewModel
    }

    private val roomMenuViewModel: RoomMenuViewModel by lazy(LazyThreadSafetyMode.NONE) {
        RoomMenuViewModelProvider(this, null, null)() as RoomMenuViewModel
    }

    private val selfViewModel: SelfViewViewModel by lazy(LazyThreadSafetyMode.NONE) {
        SelfViewViewModelProvider(this, null, null)() as SelfViewViewModel
    }

    private val screenShareViewModel: ScreenShareViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ScreenShareViewModelProvider(this, null, null)() as ScreenShareViewModel
    }

    /**
     * Asks the user to let the app capture the screen; sharing starts with the capture the answer
     * carries, and a refusal starts nothing.
     */
    private val screenCaptureRequest =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val capture = result.data
            if (result.resultCode == RESULT_OK && capture != null) screenShareViewModel.startScreenShare(capture)
        }

    private val roomAlias: String by lazy(LazyThreadSafetyMode.NONE, RoomAliasProvider(this))

    /**
     * The dialog shown last; a new dialog replaces it, and it is closed with the screen.
     */
    var alertDialog: AlertDialog? = null

    /**
     * The ribbon shown last by a ribbon listener, kept so that it can be dismissed later.
     */
    var snackbar: SnackBarView? = null

    /**
     * The moderator actions shown, if any; ModeratorMenuActionListener forgets it on close.
     */
    var moderatorActionDialog: ModeratorActionDialog? = null

    /**
     * The click-to-talk countdown running on the auto-mute progress, if any.
     */
    var cttAnimatorSet: AnimatorSet? = null

    /**
     * True once the user accepted the publish setup (or it was restored after a restart).
     */
    var previewSettingsAccepted = false

    /**
     * The shared content shown over the gallery, if any.
     */
    var contentFragment: Fragment? = null

    fun hideContentFragment() {
        contentFragment?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        contentFragment = null
    }

    /**
     * For OverlapSwitchListener, which swaps the overlap card's fragment with the gallery frame's:
     * what the card shows, and the renderers' fragment. Nothing sets that listener (the card holds
     * only the self view), so both keep their first values.
     */
    var overlapState = RoomActivityState.OverlapState.GONE
    var renderersFragment: Fragment? = null

    /**
     * Shows the content, or the renderers, in the gallery frame.
     */
    fun showContentFragment() = showInGalleryFrame(contentFragment)

    fun showRenderersFragment() = showInGalleryFrame(renderersFragment)

    private fun showInGalleryFrame(fragment: Fragment?) {
        fragment ?: return
        supportFragmentManager.beginTransaction().replace(R.id.galleryFrame, fragment).commitAllowingStateLoss()
        binding.galleryFrame.setVisibility(true)
    }

    val onCallStarted: () -> Unit = RoomActivityCallStartedHandler(this)
    val onCallEnded: () -> Unit = RoomActivityCallEndedHandler(this)

    private val phoneCallReceiver by lazy(LazyThreadSafetyMode.NONE, RoomActivityCallReceiverProvider(this))

    val bottomSheetHandler: IRoomBottomSheet = RoomBottomSheetHandler(this)
    private val audioSheetCallback = AudioSheetCallback(this)
    private val menuSheetCallback = MenuSheetCallback()
    private val sheetCallback = SheetCallback(this)
    private val tabsSelectedListener = TabsSelectedListener(this)
    private val contentHandler = RoomContentHandler(this)

    /**
     * The tabs sheet, for TabsSelectedListener.
     */
    val tabsSheet = RoomMenuType.TABS

    /**
     * The room menu sheet and the navigation of its pages, for RoomActivityMenuSelectedHandler.
     */
    val menuSheet = RoomMenuType.SETTINGS
    val menuNavController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.menuHostFragment) as NavHostFragment).navController
    private val menuSelectedHandler = RoomActivityMenuSelectedHandler(this)

    /**
     * The room's ids, 0 until the room info is loaded; kept in the activity state across
     * rotation.
     */
    private var roomId = 0L
    var companyId = 0L
        private set

    /**
     * True once this screen started its own successor (a restart after a reconnect), which goes
     * on with the room's connection.
     */
    private var restarting = false

    private val isReconnectedObserver = RoomActivityIsReconnectedObserver(this)
    private val disableAllRaiseHandsObserver = RoomActivityDisableAllRaiseHandsObserver(this)
    private val breakoutHandler = RoomActivityBreakoutHandler(this)

    override val announcementsPoll: List<KmeBreakoutModuleMessage.BreakoutMessageMetadata>
        get() = viewModel.breakoutAnnouncementsPoll

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupSheets()
        setupControls()
        setupRoomViewModel()
        setupRecording()
        setupStageAccess()
        setupMedia()
        setupSelfView()
        setupScreenShare()
        setupModeratorActions()
        setupMenu(savedInstanceState)
        setupApps()
        setupContent()
        breakoutHandler.setup()
        setupXlRoom()
        setupAnalytics()

        // A publish setup dialog restored with the activity has lost its listener.
        (supportFragmentManager.findFragmentByTag(PublishSetupDialog.TAG) as? PublishSetupDialog)
            ?.setListener(this)
        phoneCallReceiver.register(this, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        ConnectivityHelper(this, this) { viewModel.onConnectivityChanged(it) }

        // On recreation the view models still hold the connection, or the room's description
        // still loading, which this screen then waits for.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.galleryFrame, GalleryFragment.newInstance())
                .commit()
            loadRoom()
        } else if (roomInfoViewModel.isLoadingLiveData.value == true) loadRoom()
    }

    private fun setupSheets() {
        bottomSheetHandler.init(binding.audioBottomSheet.root, RoomMenuType.AUDIO)
        bottomSheetHandler.init(binding.menuBottomSheet.root, RoomMenuType.SETTINGS)
        bottomSheetHandler.init(binding.bottomSheet.root, RoomMenuType.TABS)
        tabs?.addOnTabSelectedListener(tabsSelectedListener)
        conversationsViewModel.openConversationLiveData.observe(this) { showChatFragment(it) }
    }

    /**
     * Shows the tab at [position] in the tabs sheet, again if it is the one selected.
     */
    private fun openTab(position: Int) {
        if (tabs?.selectedTabPosition == position) {
            tabsSelectedListener.onTabSelected(tabs?.getTabAt(position))
        } else {
            tabs?.getTabAt(position)?.select()
        }
        bottomSheetHandler.open(RoomMenuType.TABS)
    }

    private val tabs: TabLayout?
        get() = binding.bottomSheet.bottomTabs?.roomTabLayout

    /**
     * Selects the tab at [position] without showing its fragment.
     */
    private fun selectTabQuietly(position: Int) {
        tabs?.removeOnTabSelectedListener(tabsSelectedListener)
        tabs?.getTabAt(position)?.select()
        tabs?.addOnTabSelectedListener(tabsSelectedListener)
    }

    fun isShown(type: RoomMenuType) = bottomSheetHandler.isShown(type)

    fun showSheet(type: RoomMenuType, expand: Boolean) {
        if (expand) bottomSheetHandler.open(type) else bottomSheetHandler.close(type)
    }

    /**
     * The menu sheet shows the pages of R.xml.room_menu_navigation (kept by the fragment manager
     * across a restart); choosing an item closes it.
     */
    private fun setupMenu(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.menuHostFragment, NavHostFragment.create(R.xml.room_menu_navigation))
                .commitNow()
        }
        binding.bottomControls.btnMenu.setTimeBlockedClick { bottomSheetHandler.toggle(menuSheet, null) }
        roomMenuViewModel.menuOptionSelectedLiveData.observe(this) { menuSelectedHandler(ConsumableValue(it), it) }
    }

    /**
     * The selected tab's title is bold.
     */
    fun setSelectedTabText(tab: TabLayout.Tab?, isSelected: Boolean) {
        tab?.view?.children?.filterIsInstance<TextView>()?.forEach {
            it.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    private fun setupControls() {
        binding.borAnnouncementsLayout.callback = this
        binding.toolbarMain.btnLeaveRoom.setTimeBlockedClick {
            logger.logClick("leaveRoom")
            viewModel.leaveRoom()
        }
        with(binding.bottomControls) {
            btnRaiseHand.setTimeBlockedClick { viewModel.raiseHand() }
            btnToggleMicro.setTimeBlockedClick { peerConnectionViewModel.toggleMic() }
            btnToggleCamera.setTimeBlockedClick { peerConnectionViewModel.toggleCamera() }
            btnAudio.setTimeBlockedClick { bottomSheetHandler.toggle(RoomMenuType.AUDIO, null) }
            btnChat?.setTimeBlockedClick { openTab(CHAT_TAB) }
            btnParticipants?.setTimeBlockedClick { openTab(PARTICIPANTS_TAB) }
            btnNotes?.setTimeBlockedClick { openTab(NOTES_TAB) }
            btnRecording.setTimeBlockedClick {
                logger.logClick("recording")
                recordingViewModel.askForRecordingAction()
            }
            btnAskToJoin.setTimeBlockedClick {
                if (stageAccessViewModel.stageAccessRequestSentLiveData.value == true) {
                    stageAccessViewModel.declineJoinStage()
                } else {
                    stageAccessViewModel.requestJoinStage()
                }
            }
            btnJoinStage.setTimeBlockedClick { showPublishSetup(false) }
        }
    }

    /**
     * The room's ids come from its description; a room that can't be described shows why on a
     * ribbon under the toolbar.
     */
    private fun loadRoom() {
        roomInfoViewModel.roomInfoLiveData.observe(this) { room -> connect(room) }
        roomInfoViewModel.roomInfoErrorLiveData.observe(this) { error ->
            binding.root.addOnLayoutChangeListener(RoomInfoErrorLayoutListener(error, this))
            binding.root.requestLayout()
        }
        roomInfoViewModel.isLoadingLiveData.observe(this) { binding.progressBar.setVisibility(it == true) }
        if (roomInfoViewModel.isLoadingLiveData.value != true) roomInfoViewModel.getRoomInfo(roomAlias)
    }

    private fun connect(room: KmeBaseRoom) {
        val id = room.id ?: return
        // The description is delivered again after a rotation, but the room is joined once.
        if (roomId != 0L) return
        roomId = id
        companyId = room.companyId ?: 0L
        binding.roomBannerView?.setup(room)
        participantsViewModel.setRoomData(companyId, roomId)
        viewModel.connect(companyId, roomId, room.alias ?: roomAlias)
    }

    private fun setupRoomViewModel() = with(viewModel) {
        val activity = this@RoomActivity
        isLoadingLiveData.observe(activity) { binding.progressBar.setVisibility(it == true) }
        roomJoinedLiveData.observe(activity) {
            analyticsViewModel.joinSession()
            analyticsViewModel.startTracking()
            restorePublisherState(forMain = breakoutHandler.inMainRoom)
        }
        awaitApprovalLiveData.observe(activity) {
            binding.roomBannerView?.showView(
                BannerType.WAITING_HOST,
                R.string.room_banner_waiting_host,
                RoomActivityAwaitApprovalFinish(activity)
            )
        }
        userApprovedLiveData.observe(activity) { binding.roomBannerView?.hideView() }
        userRejectedLiveData.observe(activity) {
            binding.roomBannerView?.hideView()
            showInfo(R.string.room_user_rejected, RoomActivityUserRejectedFinish(activity))
        }
        roomHasPasswordLiveData.observe(activity) { showPasswordDialog(null) }
        // A status arriving before the room state means the password was not taken.
        roomPasswordStatusLiveData.observe(activity) {
            if (!isRoomAvailable()) showPasswordDialog(getString(R.string.room_password_not_accepted))
        }
        termsAndConditionLiveData.observe(activity) { terms -> showTerms(terms) }
        anyInstructorsIsConnectedLiveData.observe(activity) {
            if (it != null) binding.root.showRibbon(messageRes = R.string.room_instructor_online, marginTop = verticalRibbonMargin())
        }
        instructorIsOfflineLiveData.observe(activity) {
            if (it != null) binding.root.showRibbon(messageRes = R.string.room_instructor_offline, marginTop = verticalRibbonMargin())
        }
        termsAndConditionRejectedLiveData.observe(activity) { RoomActivityTermsRejectedFinish(activity)() }
        termsAndConditionErrorLiveData.observe(activity) { error ->
            binding.root.showRibbon(messageString = error ?: getString(R.string.common_error_text_error))
        }
        roomParticipantLimitReachedLiveData.observe(activity) {
            showInfo(R.string.room_participant_limit_reached, ParticipantLimitReachedAction(activity))
        }
        closeConnectionLiveData.observe(activity) { reason ->
            checkEndSessionUrl()
            when (reason) {
                KmeRoomExitReason.INSTRUCTOR_ENDED_SESSION ->
                    showInfo(R.string.room_ended_by_instructor, RoomActivityEndedByInstructorFinish(activity))
                KmeRoomExitReason.HOST_ENDED_SESSION ->
                    showInfo(R.string.room_ended_by_host, RoomActivityEndedByHostFinish(activity))
                KmeRoomExitReason.REMOVED_BY_MODERATOR -> RoomActivityRemovedByAdminObserver(activity).onChanged(null)
                else -> {}
            }
        }
        openEndSessionUrlLiveData.observe(activity) { url -> url?.let { openBrowser(it) } }
        // An expired token is reconnected by the view model itself, and a lost network when it is
        // back; a room that was closed has already said why.
        isConnectionFailureLiveData.observe(activity) { failure ->
            if (failure != null && failure.first != KmeRoomUnavailableReason.SOCKET_CLOSING_TOKEN_EXPIRED &&
                closeConnectionLiveData.value == null && connectivityLiveData.value != false
            ) {
                showInfo(R.string.common_error_cant_connect_to_the_server, RoomActivityConnectionFailureFinish(activity))
            }
        }
        connectivityLiveData.observe(activity) { isConnected ->
            if (isConnected) {
                reconnect()
            } else {
                binding.root.showRibbon(messageRes = R.string.common_error_connection_lost)
            }
        }
        isReconnectedLiveData.observe(activity) { isReconnectedObserver.onChanged(null) }
        roomRestartLiveData.observe(activity) { isReconnectedObserver.onChanged(null) }
        leaveRoomLiveData.observe(activity) { leave -> if (leave != null) showLeaveDialog() }
        handRaisedLiveData.observe(activity) { binding.bottomControls.btnRaiseHand.isSelected = it == true }
        participantsViewModel.allHandsDownByAdminLiveData.observe(activity) {
            disableAllRaiseHandsObserver.onChanged(null)
        }
        participantsViewModel.handDownByAdminLiveData.observe(activity) {
            disableAllRaiseHandsObserver.onChanged(null)
        }
        participantsViewModel.participantsCounterLiveData.observe(activity) {
            binding.bottomControls.tvParticipants?.text = it.toString()
        }
        participantsViewModel.allNewParticipantCounterLiveData.observe(activity) {
            binding.bottomSheet.ivBadge?.setVisibility(!it.isNullOrEmpty())
        }
        borMessageLiveData.observe(activity) { binding.borAnnouncementsLayout.checkAnnouncements() }
        cttTimerLiveData.observe(activity) { progress -> onClickToTalkProgress(progress) }
    }

    private fun setupRecording() = with(recordingViewModel) {
        val activity = this@RoomActivity
        recordInitializingLiveData.observe(activity, RoomActivityRecordInitializingObserver(activity))
        recordReadyToStopLiveData.observe(activity, RoomActivityRecordReadyToStopObserver(activity))
        recordStartingLiveData.observe(activity, RoomActivityRecordStartingObserver(activity))
        recordingStartedLiveData.observe(activity, RoomActivityRecordingStartedObserver(activity))
        recordingStartedBeforeLiveData.observe(activity, RoomActivityRecordingStartedBeforeObserver(activity))
        recordingStoppedLiveData.observe(activity, RecordingStoppedObserver(activity))
        recordCompletedLiveData.observe(activity, RoomActivityRecordCompletedObserver(activity))
        conversionCompletedLiveData.observe(activity, RoomActivityConversionCompletedObserver(activity))
        recordUploadLiveData.observe(activity, RoomActivityRecordUploadObserver(activity))
        recordingDurationLiveData.observe(activity) { binding.toolbarMain.tvRecDuration.setSeconds(it) }
        recordingStatusLiveData.observe(activity) { isRecorded ->
            if (isRecorded) {
                binding.root.showRibbon(
                    messageRes = R.string.room_recording_ribbon,
                    buttonRes = R.string.room_ok,
                    tag = RECORDING_RIBBON_TAG,
                    onDismiss = RecordingRibbonWithCloseAction(activity),
                    action = RecordingRibbonWithButtonAction(activity)
                )
            }
        }
    }

    private fun setupStageAccess() = with(stageAccessViewModel) {
        val activity = this@RoomActivity
        stageAccessRequestSentLiveData.observe(activity) {
            binding.bottomControls.btnAskToJoin.isSelected = it == true
        }
        stageAccessRequestRibbonLiveData.observe(activity) { show ->
            if (show == true) {
                binding.root.addOnLayoutChangeListener(StageAccessRibbonLayoutListener(activity, STAGE_ACCESS_TAG))
                binding.root.requestLayout()
            } else if (snackbar?.tag == STAGE_ACCESS_TAG) {
                snackbar?.dismiss()
                snackbar = null
            }
        }
        stageAccessShowPublishSetupLiveData.observe(activity) { (show, isInvite) ->
            if (show) showPublishSetup(isInvite) else closePreviewSettings()
        }
        stageAccessModeLiveData.observe(activity) { showStageAccessControls() }
        stageAccessOnStageLiveData.observe(activity) { showStageAccessControls() }
        roomSettingsViewModel.youModeratorLiveData.observe(activity) { showStageAccessControls() }
    }

    /**
     * Off the stage, a participant asks to join it in an ask-to-join room, and a moderator, or
     * anyone in an open-stage room, joins it; NR2 rooms put users on the stage themselves.
     */
    private fun showStageAccessControls() = with(binding.bottomControls) {
        val mode = stageAccessViewModel.stageAccessModeLiveData.value
        val offStage = stageAccessViewModel.stageAccessOnStageLiveData.value != true &&
            mode != null && mode != KmeStageTypePermissionValue.NR2
        val isModerator = roomSettingsViewModel.youModeratorLiveData.value == true
        btnAskToJoin.setVisibility(offStage && !isModerator && mode == KmeStageTypePermissionValue.ASK_TO_JOIN_STAGE)
        btnJoinStage.setVisibility(offStage && (isModerator || mode == KmeStageTypePermissionValue.OPEN_STAGE))
    }

    /**
     * The microphone and camera buttons show the own devices as the room reports them. In a
     * webinar the audience's microphone is click-to-talk: each time it comes on, a countdown runs
     * that turns it off at its end.
     */
    private fun setupMedia() {
        peerConnectionViewModel.micStateLiveData.distinctUntilChanged().observe(this) { state ->
            binding.bottomControls.btnToggleMicro.isSelected = state.enabled()
            if (viewModel.getClassMode() == KmePermissionValue.WEBINAR && !viewModel.isModerator()) {
                viewModel.handleClickToTalkAnimation(state)
            }
        }
        peerConnectionViewModel.camStateLiveData.observe(this) { state ->
            binding.bottomControls.btnToggleCamera.isSelected = state.enabled()
        }
        peerConnectionViewModel.webinarMessageLiveData.observe(this) { show ->
            if (show == true) {
                binding.root.showRibbon(
                    messageRes = R.string.room_webinar_ribbon,
                    onDismiss = WebinarRibbonAction(this)
                )
            }
        }
    }

    /**
     * Shared content, the stage and the presenter, in place of the gallery.
     */
    private fun setupContent() = contentHandler.setup()

    /**
     * The self view is shown in the overlap layout's card while it is on.
     */
    private fun setupSelfView() {
        selfViewModel.selfViewEnabledLiveData.observe(this) { enabled ->
            showOverlappedFragment(if (enabled == true) SelfViewFragment.newInstance() else null)
        }
    }

    /**
     * A moderator hears how the room's XL room goes: while it is prepared a ribbon offers to stop
     * it, and once it is ready the moderator launches it (the room then restarts).
     */
    private fun setupXlRoom() = with(viewModel) {
        val activity = this@RoomActivity
        roomJoinedLiveData.observe(activity) { changeModeratorState(isModerator()) }
        xlRoomStatusLiveData.observe(activity) { status ->
            when (status) {
                KmeXlRoomStatus.INIT -> {
                    binding.root.addOnLayoutChangeListener(XlRoomStartedRibbonLayoutListener(activity))
                    binding.root.requestLayout()
                }
                KmeXlRoomStatus.READY -> joinXlRoom()
                else -> if (snackbar?.tag == KmeMessageModule.XL_ROOM.toString()) {
                    snackbar?.dismiss()
                    snackbar = null
                }
            }
        }
    }

    /**
     * Shows [fragment] in the overlap layout's card; null empties the card and hides it.
     */
    fun showOverlappedFragment(fragment: Fragment?) {
        val card = binding.overlapLayout.overlapContainer
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.replace(card.id, fragment)
        } else {
            supportFragmentManager.findFragmentById(card.id)?.let { transaction.remove(it) }
        }
        transaction.commitAllowingStateLoss()
        card.setVisibility(fragment != null)
    }

    /**
     * Sharing the screen, asked for from the room menu, waits for the user's permission; while the
     * screen is shared a message says so, with a button that stops sharing, as the menu does.
     */
    private fun setupScreenShare() {
        roomMenuViewModel.askForStartScreenShareLiveData.observe(this) {
            val projection = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            screenCaptureRequest.launch(projection.createScreenCaptureIntent())
        }
        roomMenuViewModel.askForStopScreenShareLiveData.observe(this) { screenShareViewModel.stopScreenShare() }
        binding.screenSharingMessage.init { screenShareViewModel.stopScreenShare() }
        screenShareViewModel.isYourScreenSharedLiveData().observe(this) { shared ->
            binding.screenSharingMessage.setVisibility(shared == true)
        }
    }

    /**
     * The analytics pings carry the user's media states.
     */
    private fun setupAnalytics() {
        peerConnectionViewModel.micStateLiveData.observe(this) { analyticsViewModel.microphoneMode = it.enabled() }
        peerConnectionViewModel.camStateLiveData.observe(this) { analyticsViewModel.cameraMode = it.enabled() }
        audioControlViewModel.lastSelectedAudioDeviceLiveData.observe(this) {
            analyticsViewModel.soundMode = it != KmeAudioDevice.OFF
        }
    }

    /**
     * The click-to-talk timer starts at 0 and ends with null: the progress runs for the countdown
     * and mutes the mic at its end (CttAnimatorListener), unless the timer stopped first.
     */
    private fun onClickToTalkProgress(progress: Int?) {
        when (progress) {
            null -> cttAnimatorSet?.cancel()
            0 -> {
                cttAnimatorSet?.cancel()
                cttAnimatorSet = AnimatorSet().apply {
                    play(ObjectAnimator.ofInt(binding.bottomControls.progressAutoMute, "progress", 0, 100))
                    duration = CTT_COUNTDOWN_MS
                    addListener(CttAnimatorListener(binding.bottomControls, this@RoomActivity))
                    start()
                }
            }
            else -> {}
        }
    }

    /**
     * An app the room opens (the Miro board picker) shows in the apps frame until it closes.
     */
    private fun setupApps() {
        viewModel.appSetupLiveData.observe(this) { app ->
            val shown = supportFragmentManager.findFragmentById(R.id.appsFrame)
            if (app != null) {
                supportFragmentManager.beginTransaction().replace(R.id.appsFrame, app).commitAllowingStateLoss()
            } else if (shown != null) {
                supportFragmentManager.beginTransaction().remove(shown).commitAllowingStateLoss()
            }
        }
    }

    /**
     * A dialog restored with the screen has lost its menu and listener: it is closed, and the menu
     * the view model still holds opens a new one.
     */
    private fun setupModeratorActions() {
        (supportFragmentManager.findFragmentByTag(ModeratorActionDialog.TAG) as? ModeratorActionDialog)
            ?.dismissAllowingStateLoss()
        moderatorActionsViewModel.moderatorMenuActionLiveData.observe(this) { action ->
            if (action != null) showModeratorActionDialog(action)
        }
    }

    private fun showModeratorActionDialog(action: ModeratorMenuAction) {
        moderatorActionDialog?.dismissAllowingStateLoss()
        moderatorActionDialog = ModeratorActionDialog().apply {
            setModeratorAction(action)
            setListener(ModeratorMenuActionListener(this@RoomActivity))
            show(supportFragmentManager, ModeratorActionDialog.TAG)
        }
    }

    /**
     * The room chat and the private conversations in the tabs sheet.
     */
    fun showConversationFragment() {
        showInTabsSheet(ConversationsFragment.newInstance())
    }

    /**
     * One conversation in the chat tab of the tabs sheet.
     */
    private fun showChatFragment(conversation: Conversation) {
        selectTabQuietly(CHAT_TAB)
        chatViewModel.openConversation(conversation)
        showInTabsSheet(ChatFragment.newInstance())
        bottomSheetHandler.open(RoomMenuType.TABS)
    }

    /**
     * The participants list in the tabs sheet.
     */
    fun showParticipantsFragment() {
        participantsViewModel.resetParticipantNotification()
        showInTabsSheet(ParticipantsFragment.newInstance())
    }

    /**
     * The notes list in the tabs sheet.
     */
    fun showNotesFragment() {
        showInTabsSheet(RoomNotesFragment.newInstance())
    }

    /**
     * The fragment shown last in the tabs sheet, or the one restored there with the screen; null
     * while the sheet has none.
     */
    var currentSheetLayoutFragment: Fragment? = null
        get() = field ?: supportFragmentManager.findFragmentById(binding.bottomSheet.bottomSheetFrame.id)
        private set

    private fun showInTabsSheet(fragment: Fragment) {
        currentSheetLayoutFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(binding.bottomSheet.bottomSheetFrame.id, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * The selected tab's title is bold while the tabs sheet is open or moving, and plain once it
     * is closed.
     */
    fun updateTabsLayout(tabsBinding: LayoutRoomMainTabsBinding, state: Int) = with(tabsBinding.roomTabLayout) {
        setSelectedTabText(getTabAt(selectedTabPosition), state != BottomSheetBehavior.STATE_COLLAPSED && state != BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Ribbons are placed below the room's toolbar.
     */
    fun verticalRibbonMargin(): Int = binding.toolbarMain.root.bottom

    fun showRecInitializingDialog() {
        alertDialog.hideIfExist()
        val labels = RECORDING_VARIANTS.map { seconds ->
            getString(R.string.view_recording_text_format_time, seconds / 3600, seconds % 3600 / 60, seconds % 60)
        }
        alertDialog = radioDialog(titleResource = R.string.room_recording_choose_duration, variants = labels) {
            positiveButton(R.string.room_recording_start, StartRecordingAction(this@RoomActivity, RECORDING_VARIANTS, this))
            negativeButton(R.string.room_cancel, CancelRecordingAction(this@RoomActivity))
        }
        alertDialog?.show()
    }

    fun showStopRecDialog() {
        alertDialog.hideIfExist()
        alertDialog = alert(titleResource = R.string.room_recording_stop_title) {
            positiveButton(R.string.room_recording_stop, StopRecordingAction(this@RoomActivity))
            negativeButton(R.string.room_cancel, CancelRecordingAction(this@RoomActivity))
        }
        alertDialog?.show()
    }

    /**
     * A moderator chooses between leaving and ending the session for everyone; the end comes back
     * from the room as the session-ended message.
     */
    private fun showLeaveDialog() {
        alertDialog.hideIfExist()
        val variants = if (viewModel.isModerator()) {
            listOf(getString(R.string.room_leave_only), getString(R.string.room_end_for_everyone))
        } else {
            null
        }
        val leave = RoomActivityBackPressedLeave(this)
        AlertDialogHelper(this, getString(R.string.room_leave_title), null, false, false, variants).apply {
            positiveButton(R.string.leave) {
                if (variants != null && radioGroup.checkedRadioButtonId == 1) viewModel.endSessionForEveryone() else leave()
            }
            negativeButton(R.string.room_cancel, RoomActivityBackPressedCancel(this@RoomActivity))
        }.also {
            alertDialog = it.create().apply {
                setOnDismissListener { viewModel.cancelLeavingRoom() }
                show()
            }
        }
    }

    private fun showPasswordDialog(error: String?) {
        alertDialog.hideIfExist()
        AlertDialogHelper(this, getString(R.string.room_password_title), error, true, false, null).apply {
            positiveButton(R.string.room_password_join, RoomHasPasswordAction(this@RoomActivity, this))
            negativeButton(R.string.leave) { finish() }
            setCancelable(false)
        }.also {
            alertDialog = it.create()
            alertDialog?.show()
        }
    }

    private fun showTerms(terms: String?) {
        alertDialog.hideIfExist()
        alertDialog = alert(title = getString(R.string.room_terms_title), message = terms) {
            positiveButton(R.string.room_terms_agree) { viewModel.termsConditions(true) }
            negativeButton(R.string.room_terms_decline) { viewModel.termsConditions(false) }
            isCancelable = false
        }
        alertDialog?.show()
    }

    /**
     * A message whose only button closes the room.
     */
    private fun showInfo(message: Int, onClose: () -> Unit) {
        alertDialog.hideIfExist()
        alertDialog = alert(messageResource = message) {
            positiveButton(R.string.room_ok, onClose)
            isCancelable = false
        }
        alertDialog?.show()
    }

    private fun showPublishSetup(isInvite: Boolean) {
        if (supportFragmentManager.findFragmentByTag(PublishSetupDialog.TAG) != null) return
        PublishSetupDialog.newInstance(isInvite).apply {
            setListener(this@RoomActivity)
        }.show(supportFragmentManager, PublishSetupDialog.TAG)
    }

    fun closePreviewSettings() {
        (supportFragmentManager.findFragmentByTag(PublishSetupDialog.TAG) as? PublishSetupDialog)
            ?.dismissAllowingStateLoss()
    }

    override fun onPublishSettingsAccepted(
        micState: KmeMediaDeviceState,
        camState: KmeMediaDeviceState,
        frontCamEnabled: Boolean,
    ) {
        previewSettingsAccepted = true
        stageAccessViewModel.setInitialDevicesStates(micState, camState, frontCamEnabled)
    }

    /**
     * Cancelling an invitation declines it; otherwise the user stays a viewer.
     */
    override fun onPublishSettingsCanceled(initiatedByAdmin: Boolean, leftSession: Boolean) {
        logger.logEvent(TAG, "publish setup canceled, invite $initiatedByAdmin, open stage $leftSession")
        if (initiatedByAdmin) {
            stageAccessViewModel.declineInvite()
        }
    }

    override fun onAnnouncementShown(announcement: KmeBreakoutModuleMessage.BreakoutMessageMetadata) {
        viewModel.removeAnnouncement(announcement)
    }

    override fun onSlide(bottomSheet: View, type: RoomMenuType, orientation: Int, slideOffset: Float) {
        when (type) {
            RoomMenuType.AUDIO -> audioSheetCallback.onSlide(bottomSheet, slideOffset)
            RoomMenuType.SETTINGS -> menuSheetCallback.onSlide(bottomSheet, slideOffset)
            RoomMenuType.TABS -> sheetCallback.onSlide(bottomSheet, slideOffset)
        }
    }

    override fun onStateChanged(bottomSheet: View, type: RoomMenuType, orientation: Int, newState: Int) {
        when (type) {
            RoomMenuType.AUDIO -> audioSheetCallback.onStateChanged(bottomSheet, newState)
            RoomMenuType.SETTINGS -> menuSheetCallback.onStateChanged(bottomSheet, newState)
            RoomMenuType.TABS -> sheetCallback.onStateChanged(bottomSheet, newState)
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        if (contentHandler.closeFullscreen()) {
            return
        }
        // Back in the menu sheet goes to the menu's previous page first.
        if (isShown(menuSheet) && menuNavController.currentDestination?.id != menuNavController.graph.startDestination) {
            menuNavController.popBackStack()
        } else if (bottomSheetHandler.isShown()) {
            bottomSheetHandler.onBackPressed()
        } else {
            viewModel.leaveRoom()
        }
    }

    /**
     * Another app took the camera or gave it back while the room was in the background: the own
     * camera goes off for the others meanwhile.
     */
    override fun onCameraAvailable() {
        logger.logEvent(TAG, "camera available")
        peerConnectionViewModel.forceOnCameraIfNeed()
    }

    override fun onCameraUnavailable() {
        logger.logEvent(TAG, "camera unavailable")
        peerConnectionViewModel.forceOffCameraIfNeed()
    }

    override fun initializeState(type: ActivityStatesStore.Type) = RoomActivityState()

    override fun onSaveActivityState(): RoomActivityState = RoomActivityState().also { state ->
        state.roomId = roomId
        state.companyId = companyId
        state.roomAlias = roomAlias
        state.previewSettingsAccepted = previewSettingsAccepted
        bottomSheetHandler.onSaveActivityState(state)
        state.selectedTabPosition = tabs?.selectedTabPosition ?: CHAT_TAB
    }

    override fun onRestoreActivityState(state: RoomActivityState?) {
        state ?: return
        roomId = state.roomId
        companyId = state.companyId
        previewSettingsAccepted = state.previewSettingsAccepted
        bottomSheetHandler.onRestoreActivityState(state)
        // The tab's fragment is restored with the screen.
        selectTabQuietly(state.selectedTabPosition)
    }

    /**
     * After a restart the user goes on with the devices, hand and audio route chosen before.
     */
    override fun onPublishingStateRestored(publisherState: PublisherState) {
        previewSettingsAccepted = publisherState.previewAccepted
        stageAccessViewModel.setInitialDevicesStates(
            publisherState.micState,
            publisherState.camState,
            publisherState.frontCamera
        )
        viewModel.updateHandRaiseState(publisherState.handRaised)
        when (publisherState.audioDevice) {
            KmeAudioDevice.OFF -> audioControlViewModel.audioOff()
            KmeAudioDevice.NONE -> {}
            else -> audioControlViewModel.routeTo(publisherState.audioDevice)
        }
    }

    override fun startActivity(intent: Intent?) {
        restarting = restarting || intent?.component?.className == javaClass.name
        super.startActivity(intent)
    }

    /**
     * Leaving the room closes its connection, unless a restarted room screen took it over.
     */
    override fun onDestroy() {
        cttAnimatorSet?.cancel()
        alertDialog.hideIfExist()
        snackbar?.dismiss()
        phoneCallReceiver.unregister(this)
        if (isFinishing && !restarting) {
            analyticsViewModel.leftSession()
            viewModel.disconnect()
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "RoomActivity"
        private const val STAGE_ACCESS_TAG = "STAGE_ACCESS"
        private const val RECORDING_RIBBON_TAG = "RECORDING"
        private const val CHAT_TAB = 0
        private const val PARTICIPANTS_TAB = 1
        private const val NOTES_TAB = 2

        /**
         * Length of the click-to-talk countdown, as the view model's timer counts it (0 to 100 in
         * steps of 10, one a second).
         */
        private const val CTT_COUNTDOWN_MS = 10_000L

        /**
         * Recording lengths offered, in seconds: 30 minutes, 1, 2 and 3 hours.
         */
        private val RECORDING_VARIANTS = listOf(1_800L, 3_600L, 7_200L, 10_800L)
    }
}
