package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.module.IKmeRecordingModule
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.util.livedata.LiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Recording of the room: the menu action, start and stop, and the recording's stages as one-off
 * events for the room screen. The recording module reports its stages on the main thread.
 */
class RoomRecordingViewModel(
    private val kmeSdk: KME,
    private val logger: IAppEventsLogger
) : ViewModel(), IKmeRecordingModule.IKmeRecordingListener {

    companion object {
        private const val TAG = "RoomRecordingViewModel"
    }

    private val recordingModule: IKmeRecordingModule
        get() = kmeSdk.roomController.recordingModule

    private val recordInitializing = LiveEvent<Void>()
    /**
     * The company may record: the user picks how long to record
     */
    val recordInitializingLiveData: LiveData<Void>
        get() = recordInitializing

    private val recordReadyToStop = LiveEvent<Void>()
    /**
     * The room is being recorded: the user confirms stopping it
     */
    val recordReadyToStopLiveData: LiveData<Void>
        get() = recordReadyToStop

    private val recordStarting = LiveEvent<Void>()
    val recordStartingLiveData: LiveData<Void>
        get() = recordStarting

    private val recordingStarted = LiveEvent<Void>()
    val recordingStartedLiveData: LiveData<Void>
        get() = recordingStarted

    private val recordingStartedBefore = LiveEvent<Void>()
    /**
     * The recording had started before the user joined
     */
    val recordingStartedBeforeLiveData: LiveData<Void>
        get() = recordingStartedBefore

    private val recordingStopped = LiveEvent<Void>()
    val recordingStoppedLiveData: LiveData<Void>
        get() = recordingStopped

    private val recordCompleted = LiveEvent<Void>()
    val recordCompletedLiveData: LiveData<Void>
        get() = recordCompleted

    private val conversionCompleted = LiveEvent<Void>()
    val conversionCompletedLiveData: LiveData<Void>
        get() = conversionCompleted

    private val recordUpload = LiveEvent<Void>()
    val recordUploadLiveData: LiveData<Void>
        get() = recordUpload

    private val recordingStatus = MutableLiveData(false)
    /**
     * True while the room is recorded and the user has not yet confirmed seeing it
     */
    val recordingStatusLiveData: LiveData<Boolean>
        get() = recordingStatus

    private val recordingDuration = MutableLiveData<Long>()
    /**
     * Seconds the recording has run since the user learnt it started, each second while it runs
     */
    val recordingDurationLiveData: LiveData<Long>
        get() = recordingDuration

    private var recordingTimer: Job? = null

    init {
        recordingModule.setRecordingListener(this)
    }

    /**
     * From the room menu: asks to stop a running recording, or else checks the company's
     * recording license before offering to start one.
     */
    fun askForRecordingAction() {
        if (recordingModule.isRecording) {
            recordReadyToStop.value = null
            return
        }
        recordingModule.checkRecordingLicense({
            logger.logEvent(TAG, "recording license granted")
            recordInitializing.value = null
        }, { ex: KmeApiException ->
            logger.logEvent(TAG, "no recording license: ${ex.message}")
        })
    }

    /**
     * Starts recording for at most [timeLimit] seconds.
     */
    fun startRecording(timeLimit: Long) {
        logger.logEvent(TAG, "startRecording $timeLimit")
        recordingModule.startRecording(timeLimit)
    }

    fun stopRecording() {
        logger.logEvent(TAG, "stopRecording")
        recordingModule.stopRecording()
    }

    /**
     * The user saw that the room is recorded.
     */
    fun confirmRecordingStatus() {
        recordingStatus.value = false
    }

    override fun onRecordingInitiated() {
        recordStarting.value = null
    }

    override fun onRecordingStarted(startedBefore: Boolean) {
        if (startedBefore) {
            recordingStartedBefore.value = null
        } else {
            recordingStarted.value = null
        }
        recordingStatus.value = true
        recordingTimer?.cancel()
        recordingTimer = viewModelScope.launch {
            var seconds = 0L
            while (true) {
                recordingDuration.value = seconds++
                delay(1_000)
            }
        }
    }

    override fun onRecordingStopped() {
        recordingTimer?.cancel()
        recordingStatus.value = false
        recordingStopped.value = null
    }

    override fun onRecordingCompleted() {
        recordingTimer?.cancel()
        recordingStatus.value = false
        recordCompleted.value = null
    }

    override fun onRecordingConversionCompleted() {
        conversionCompleted.value = null
    }

    override fun onRecordingUploadCompleted() {
        recordUpload.value = null
    }
}
