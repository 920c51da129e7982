/*
 * Connects the SDK's stage access module to the UI. At construction it subscribes to the module
 * and registers itself as the listener. Each callback then becomes a value posted to one of five
 * private holders, which the screen reads through the read-only properties. User actions are
 * recorded with the SDK tracker and passed on to the module. Because values are posted, callbacks
 * may come from any thread, and only the latest posted value reaches observers.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.analytics.events.KmeAnalyticsEvent
import com.zenmezo.kaltura.kmesdk.module.IKmeStageAccessModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeStageTypePermissionValue

class StageAccessViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger,
) : ViewModel(), IKmeStageAccessModule.IKmeStageAccessListener {

    companion object {
        private val TAG = "StageAccessViewModel"
    }

    private val stageAccessMode = MutableLiveData<KmeStageTypePermissionValue>()
    /**
     * The first flag is true while the publish setup should show. The second is true only when the
     * setup was opened by onInviteReceived, and false when it was opened by onReadyToJoinStage.
     */
    private val stageAccessShowPublishSetup =
        MutableLiveData(Pair(first = false, second = false))
    private val stageAccessRequestSent = MutableLiveData(false)
    private val stageAccessRequestRibbon = MutableLiveData(false)
    private val stageAccessOnStage = MutableLiveData(false)

    /**
     * The listener is registered here, once per instance, so the holders follow the module from
     * construction on.
     */
    init {
        kmeSdk.roomController.stageAccessModule.apply {
            subscribe()
            setStageAccessListener(this@StageAccessViewModel)
        }
    }

    val stageAccessModeLiveData: LiveData<KmeStageTypePermissionValue>
        get() = stageAccessMode

    val stageAccessShowPublishSetupLiveData: LiveData<Pair<Boolean, Boolean>>
        get() = stageAccessShowPublishSetup

    val stageAccessRequestSentLiveData: LiveData<Boolean>
        get() = stageAccessRequestSent

    val stageAccessRequestRibbonLiveData: LiveData<Boolean>
        get() = stageAccessRequestRibbon

    val stageAccessOnStageLiveData: LiveData<Boolean>
        get() = stageAccessOnStage

    /**
     * Sending a new request hides the ribbon left by an admin cancel. The request-sent flag is not
     * set here; it turns true only when the module calls onJoinStageRequest.
     */
    fun requestJoinStage() {
        trackEvent(KmeAnalyticsEvent.StageAccessAskToJoin)
        kmeSdk.roomController.stageAccessModule.requestJoinStage()
        clearRequestRibbon()
    }

    fun declineJoinStage() {
        trackEvent(KmeAnalyticsEvent.StageAccessCancelAskToJoin)
        kmeSdk.roomController.stageAccessModule.declineJoinStage()
    }

    fun setInitialDevicesStates(
        micState: KmeMediaDeviceState,
        camState: KmeMediaDeviceState,
        frontCamEnabled: Boolean,
    ) {
        kmeSdk.roomController.stageAccessModule.setInitialDevicesStates(
            micState,
            camState,
            frontCamEnabled
        )
    }

    fun declineInvite() {
        trackEvent(KmeAnalyticsEvent.EntrancePopupUserDeclineInvite)
        kmeSdk.roomController.stageAccessModule.declineInvite()
    }

    fun clearRequestRibbon() {
        stageAccessRequestRibbon.postValue(false)
    }

    override fun onStageAccessMode(accessMode: KmeStageTypePermissionValue) {
        stageAccessMode.postValue(accessMode)
        // The mode is reported only while the user does not publish, NR2 rooms aside, where no
        // stage access control shows.
        stageAccessOnStage.postValue(false)
    }

    /**
     * Joining the stage resets the setup, request and ribbon flags, so no pending prompt stays
     * visible once the user is on stage.
     */
    override fun onStageJoined() {
        stageAccessOnStage.postValue(true)

        stageAccessShowPublishSetup.postValue(Pair(false, false))
        stageAccessRequestSent.postValue(false)
        stageAccessRequestRibbon.postValue(false)
    }

    override fun onJoinStageRequest() {
        stageAccessRequestSent.postValue(true)
    }

    /**
     * Only a cancel by an admin shows the ribbon; when the user cancels, only the request flag is
     * cleared.
     */
    override fun onJoinStageCanceled(byAdmin: Boolean) {
        stageAccessRequestSent.postValue(false)

        if (byAdmin) {
            stageAccessRequestRibbon.postValue(true)
        }
    }

    override fun onInviteReceived() {
        stageAccessShowPublishSetup.postValue(Pair(true, true))
    }

    /**
     * A cancelled invite hides the setup and also clears any pending request.
     */
    override fun onInviteCanceled() {
        stageAccessShowPublishSetup.postValue(Pair(false, false))
        stageAccessRequestSent.postValue(false)
    }

    override fun onReadyToJoinStage() {
        stageAccessShowPublishSetup.postValue(Pair(true, false))
    }

    /**
     * This only logs the event; no state is reset here.
     */
    override fun onCleared() {
        super.onCleared()
        logger.logEvent(TAG, "onCleared")
    }

    private fun trackEvent(event: KmeAnalyticsEvent) {
        kmeSdk.tracker.trackEvent(event)
    }
}
