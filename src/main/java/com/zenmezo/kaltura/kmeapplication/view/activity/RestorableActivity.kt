/*
 * Activity base that keeps one state object per orientation in an ActivityStatesStore and carries
 * it across recreation. A fresh launch seeds portrait and landscape states through
 * initializeState. On save, the subclass's state is written into the slot for the orientation it
 * was captured in, and its global entries are merged into the store's shared bundle. On restore,
 * the slot for the new orientation is handed back with that bundle merged in. Publisher settings
 * for the main room or a BOR room travel separately in an intent extra. A camera availability
 * callback is registered in onStop and unregistered on resume and destroy.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.zenmezo.kaltura.kmeapplication.data.ActivityState
import com.zenmezo.kaltura.kmeapplication.data.ActivityStatesStore
import com.zenmezo.kaltura.kmeapplication.data.PublisherState
import com.zenmezo.kaltura.kmesdk.util.extensions.isLandscape
import com.zenmezo.kaltura.kmesdk.webrtc.audio.KmeAudioDevice
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState

/**
 * S is the subclass's per-orientation state; the whole store, including S, is put into the
 * saved-state bundle with putSerializable.
 */
@SuppressLint("Registered")
abstract class RestorableActivity<S : ActivityState> : KmeActivity() {

    /**
     * Holds a PORTRAIT and a LANDSCAPE state plus a global bundle shared by both;
     * onRestoreInstanceState replaces it with the deserialized copy.
     */
    private var activityStateStore: ActivityStatesStore<S> = ActivityStatesStore()
    /**
     * Set by onConfigurationChanged just before recreate() and cleared at the end of
     * onSaveInstanceState.
     */
    protected var isNewConfig = false
    protected var isLandscape = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns on the rotation logging that KmeActivity wires up; KmeActivity.onDestroy turns it
        // off.
        orientationListener.enable()
        isLandscape = isLandscape()
        // Both slots are seeded only on a fresh start; on recreation the store comes back from the
        // saved bundle instead.
        if (savedInstanceState == null) {
            activityStateStore.putState(
                initializeState(ActivityStatesStore.Type.PORTRAIT),
                ActivityStatesStore.Type.PORTRAIT
            )
            activityStateStore.putState(
                initializeState(ActivityStatesStore.Type.LANDSCAPE),
                ActivityStatesStore.Type.LANDSCAPE
            )
        }
    }

    /**
     * Set to true when the callback is registered; the next unavailable report then only clears it
     * and does not reach onCameraUnavailable().
     */
    var skipOwnCameraUsage = false

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private val cameraAvailabilityCallback = object : CameraManager.AvailabilityCallback() {
        override fun onCameraAvailable(cameraId: String) {
            super.onCameraAvailable(cameraId)
            onCameraAvailable()
        }

        override fun onCameraUnavailable(cameraId: String) {
            super.onCameraUnavailable(cameraId)
            // Only one unavailable report is skipped per registration; availability reports never
            // touch the flag.
            if (skipOwnCameraUsage)
                skipOwnCameraUsage = false
            else onCameraUnavailable()
        }
    }

    override fun onResume() {
        super.onResume()
        // Stops camera availability reports while the activity is in the foreground.
        registerCameraCallback(false)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun registerCameraCallback(register: Boolean) {
        val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        if (register) {
            // The flag is raised before registering so that an unavailable report delivered right
            // after registration is skipped.
            skipOwnCameraUsage = true
            cameraManager.registerAvailabilityCallback(cameraAvailabilityCallback, null)
        } else
            cameraManager.unregisterAvailabilityCallback(cameraAvailabilityCallback)
    }

    abstract fun onCameraAvailable()
    abstract fun onCameraUnavailable()

    /**
     * Called twice on a fresh start, once for each orientation type.
     */
    abstract fun initializeState(type: ActivityStatesStore.Type): S

    override fun onSaveInstanceState(outState: Bundle) {
        // onConfigurationChanged has already switched isLandscape to the new orientation, but the
        // state being saved was built in the old one. For example, rotating from portrait gives
        // isLandscape = true and isNewConfig = true; the flip sets it back to false, so the state
        // lands in the PORTRAIT slot.
        if (isNewConfig)
            isLandscape = !isLandscape

        val state = onSaveActivityState()
        // A null state leaves both slots and the global bundle unchanged, but the store is still
        // saved.
        if (state != null) {
            // Global entries go to the shared bundle so that either orientation's state receives
            // them on restore.
            activityStateStore.globalBundle.putAll(state.globalStates)
            if (isLandscape) {
                activityStateStore.putState(state, ActivityStatesStore.Type.LANDSCAPE)
            } else {
                activityStateStore.putState(state, ActivityStatesStore.Type.PORTRAIT)
            }
        }
        outState.putSerializable(SAVE_STATE_KEY, activityStateStore)
        super.onSaveInstanceState(outState)
        isNewConfig = false
    }

    @Suppress("UNCHECKED_CAST")
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Recomputed from the current resources, because the saved value described the previous
        // configuration.
        this.isLandscape = isLandscape()
        activityStateStore =
            savedInstanceState.getSerializable(SAVE_STATE_KEY) as ActivityStatesStore<S>
        // This is the slot for the orientation now in effect, so after a rotation the subclass
        // gets the state last saved in that orientation, or the one seeded by initializeState.
        val state = getState(isLandscape)
        // If the state is null, the global bundle is not applied and onRestoreActivityState
        // receives null.
        state?.globalStates?.putAll(activityStateStore.globalBundle)
        onRestoreActivityState(state)
    }

    abstract fun onSaveActivityState(): S?

    abstract fun onRestoreActivityState(state: S?)

    abstract fun onPublishingStateRestored(publisherState: PublisherState)

    /**
     * Maps the flag to LANDSCAPE or PORTRAIT and reads that slot from the current store.
     */
    protected fun getState(isLandscape: Boolean): S? {
        return if (isLandscape) getState(ActivityStatesStore.Type.LANDSCAPE)
        else getState(ActivityStatesStore.Type.PORTRAIT)
    }

    protected fun getState(type: ActivityStatesStore.Type): S? {
        return activityStateStore.getState(type)
    }

    /**
     * Puts a new Bundle into the intent under PUBLISHER_STATE_EXTRA, so each call replaces the
     * whole extra. Saving the main-room state therefore drops any saved BOR entry, and the
     * reverse. The Intent returned by putExtra is the result.
     */
    fun savePublisherState(
        calledFromMainRoom: Boolean,
        previewAccepted: Boolean,
        liveEnabled: KmeMediaDeviceState,
        micState: KmeMediaDeviceState,
        camState: KmeMediaDeviceState,
        frontCamera: Boolean,
        handRaised: Boolean,
        audioDevice: KmeAudioDevice
    ) = intent.putExtra(
        PUBLISHER_STATE_EXTRA,
        Bundle().apply {
            putParcelable(
                if (calledFromMainRoom) PUBLISHER_MAIN_ROOM_STATE_KEY else PUBLISHER_BOR_ROOM_STATE_KEY,
                PublisherState(
                    previewAccepted,
                    liveEnabled,
                    micState,
                    camState,
                    frontCamera,
                    handRaised,
                    audioDevice
                )
            )
        }
    )

    fun restorePublisherState(forMain: Boolean = true) {
        // Missing intent, extra or entry yields null, which restorePublisherStateInternal ignores.
        val publisherState =
            intent?.getBundleExtra(PUBLISHER_STATE_EXTRA)
                ?.let {
                    // For the main room, only the main key is read. API 33 and newer use the typed
                    // getParcelable; older versions cast with as?, which gives null for any other
                    // type.
                    if (forMain) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            it.getParcelable(
                                PUBLISHER_MAIN_ROOM_STATE_KEY,
                                PublisherState::class.java
                            )
                        } else {
                            it.getParcelable<Parcelable>(PUBLISHER_MAIN_ROOM_STATE_KEY) as? PublisherState
                        }
                    } else {
                        // For a BOR room, the BOR entry is used if present. Otherwise the
                        // main-room state is read and stored under the BOR key of the bundle from
                        // getBundleExtra, even when it is null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            it.getParcelable(
                                PUBLISHER_BOR_ROOM_STATE_KEY,
                                PublisherState::class.java
                            )
                                ?: (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    it.getParcelable(
                                        PUBLISHER_MAIN_ROOM_STATE_KEY,
                                        PublisherState::class.java
                                    )
                                } else {
                                    it.getParcelable<Parcelable>(
                                        PUBLISHER_MAIN_ROOM_STATE_KEY
                                    ) as? PublisherState
                                })
                                    .also { publisherState ->
                                        intent?.getBundleExtra(PUBLISHER_STATE_EXTRA)
                                            ?.putParcelable(
                                                PUBLISHER_BOR_ROOM_STATE_KEY,
                                                publisherState
                                            )
                                    }
                        } else {
                            // The same BOR-then-main fallback for versions before API 33, using
                            // the untyped getter and a safe cast.
                            it.getParcelable<Parcelable>(
                                PUBLISHER_BOR_ROOM_STATE_KEY
                            ) as? PublisherState
                                ?: (it.getParcelable<Parcelable>(PUBLISHER_MAIN_ROOM_STATE_KEY) as? PublisherState)
                                    .also { publisherState ->
                                        intent?.getBundleExtra(PUBLISHER_STATE_EXTRA)
                                            ?.putParcelable(
                                                PUBLISHER_BOR_ROOM_STATE_KEY,
                                                publisherState
                                            )
                                    }
                        }
                    }
                }

        restorePublisherStateInternal(publisherState)
    }

    private fun restorePublisherStateInternal(
        publisherState: PublisherState?
    ) = publisherState?.let {
        // Nothing is restored unless the preview was accepted. The copy passed on keeps every
        // other field as saved.
        if (it.previewAccepted)
            onPublishingStateRestored(
                PublisherState(
                    true,
                    it.liveState,
                    it.micState,
                    it.camState,
                    it.frontCamera,
                    it.handRaised,
                    it.audioDevice
                )
            )
    }

    /**
     * Clears the BOR entry, so the next BOR restore falls back to the main-room state again.
     */
    fun removeSavedBorPublisherState() =
        intent?.getBundleExtra(PUBLISHER_STATE_EXTRA)?.putParcelable(
            PUBLISHER_BOR_ROOM_STATE_KEY,
            null
        )

    fun allowChangeOrientationByUser() {
        // Lets the sensor and the user's rotation setting choose the orientation;
        // disableChangeOrientationByUser locks it to portrait again.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
    }

    fun disableChangeOrientationByUser() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Runs only for configuration changes the activity handles itself. It records the new
     * orientation, marks the change and recreates, which runs the save and restore pair above.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        isNewConfig = true
        recreate()
    }

    override fun onStop() {
        super.onStop()
        // The callback is not registered when the stop comes from the recreate that
        // onConfigurationChanged started while isNewConfig is still set.
        if (!isNewConfig)
            registerCameraCallback(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after teardown so that no camera callbacks reach a destroyed activity.
        registerCameraCallback(false)
    }

    /**
     * Bundle and extra keys; the two publisher keys are entries inside the bundle stored under
     * PUBLISHER_STATE_EXTRA.
     */
    companion object {

        private const val SAVE_STATE_KEY = "SAVE_STATE_KEY"
        private const val PUBLISHER_BOR_ROOM_STATE_KEY = "PUBLISHER_BOR_ROOM_STATE_KEY"
        private const val PUBLISHER_MAIN_ROOM_STATE_KEY = "PUBLISHER_MAIN_ROOM_STATE_KEY"

        private const val PUBLISHER_STATE_EXTRA = "PUBLISHER_STATE_EXTRA"
    }
}
