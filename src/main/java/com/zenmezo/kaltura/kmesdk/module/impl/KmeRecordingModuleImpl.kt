/*
 * Sends recording start and stop requests over the room socket, and tracks the outcome only from
 * the socket events that `recordingHandler` receives. `subscribe` must run first, or `isRecording`
 * never changes and no event reaches the listener. Each event sets `isRecording` and then notifies
 * the listener if one is set. The license check is the only REST call, launched on a
 * main-dispatcher scope.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeRecordingModule
import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeCheckRecordingLicenseResponse
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomRecordingApiService
import com.zenmezo.kaltura.kmesdk.util.messages.buildStartRecordingMessage
import com.zenmezo.kaltura.kmesdk.util.messages.buildStopRecordingMessage
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRecordingModuleMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.inject

/**
 * Starts and stops the recording of the room the user is in, and follows its stages from the
 * room's socket. The room is the active one: the breakout room while the user is in one.
 */
internal class KmeRecordingModuleImpl : KmeController(), IKmeRecordingModule {

    private val roomController: IKmeRoomController by scopedInject()
    private val internalDataModule: IKmeInternalDataModule by inject()
    private val recordingApiService: KmeRoomRecordingApiService by inject()
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Null until `setRecordingListener` is called; events arriving earlier still update
     * `isRecording` but are reported to no one.
     */
    private var listener: IKmeRecordingModule.IKmeRecordingListener? = null

    /**
     * Changed only by socket events, never by `startRecording` or `stopRecording`, so it turns
     * true only once the server confirms.
     */
    override var isRecording: Boolean = false
        private set

    private val recordingHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                KmeMessageEvent.MODULE_STATE -> {
                    // Only the recording module's state matters here; other modules send theirs too
                    if (message.module != KmeMessageModule.RECORDING) return
                    val state = (message as? KmeRecordingModuleMessage<KmeRecordingModuleMessage.RecordingModuleState>)
                        ?.payload ?: return
                    // A state snapshot reports a start only on a change from false to true. Two
                    // snapshots with recording on fire `onRecordingStarted(true)` once. A snapshot
                    // with recording off clears the flag silently, without `onRecordingStopped`. A
                    // null `isRecording` changes nothing.
                    if (state.isRecording == true && !isRecording) {
                        isRecording = true
                        listener?.onRecordingStarted(true)
                    } else if (state.isRecording == false) {
                        isRecording = false
                    }
                }
                KmeMessageEvent.RECORDING_INITIATED -> {
                    // A recording that is only initiated already counts as running, so a stop can
                    // be sent before it starts.
                    isRecording = true
                    listener?.onRecordingInitiated()
                }
                KmeMessageEvent.RECORDING_STARTED -> {
                    isRecording = true
                    // The argument is false for a live start event and true when the start is
                    // learned from a state snapshot.
                    listener?.onRecordingStarted(false)
                }
                KmeMessageEvent.RECORDING_STOPPED -> {
                    isRecording = false
                    listener?.onRecordingStopped()
                }
                KmeMessageEvent.RECORDING_COMPLETED -> {
                    isRecording = false
                    listener?.onRecordingCompleted()
                }
                // Conversion and upload follow a finished recording; a new one may run meanwhile
                KmeMessageEvent.RECORDING_CONVERSION_COMPLETED -> listener?.onRecordingConversionCompleted()
                KmeMessageEvent.RECORDING_UPLOAD_COMPLETED -> listener?.onRecordingUploadCompleted()
                else -> {}
            }
        }
    }

    /**
     * Listens for exactly seven events at normal priority. Each `MODULE_STATE` message is then
     * filtered by module inside the handler.
     */
    override fun subscribe() {
        roomController.listen(
            recordingHandler,
            KmeMessageEvent.MODULE_STATE,
            KmeMessageEvent.RECORDING_INITIATED,
            KmeMessageEvent.RECORDING_STARTED,
            KmeMessageEvent.RECORDING_STOPPED,
            KmeMessageEvent.RECORDING_COMPLETED,
            KmeMessageEvent.RECORDING_CONVERSION_COMPLETED,
            KmeMessageEvent.RECORDING_UPLOAD_COMPLETED,
            priority = KmeMessagePriority.NORMAL
        )
    }

    override fun setRecordingListener(listener: IKmeRecordingModule.IKmeRecordingListener) {
        this.listener = listener
    }

    override fun checkRecordingLicense(
        success: (KmeCheckRecordingLicenseResponse) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            // Checks the license of the room active at call time; the outcome goes to `success` or
            // `error` on the main dispatcher.
            safeApiCall(
                { recordingApiService.heckRecordingLicense(internalDataModule.activeRoomId) },
                success, error
            )
        }
    }

    /**
     * `timeLimit` is forwarded unchanged. The room and company ids are read at call time, so
     * inside a breakout room the request targets that room.
     */
    override fun startRecording(timeLimit: Long) {
        roomController.send(
            buildStartRecordingMessage(
                internalDataModule.activeRoomId,
                internalDataModule.companyId,
                timeLimit
            )
        )
    }

    /**
     * No check of `isRecording` here: the stop message is sent even when nothing is recording.
     */
    override fun stopRecording() {
        roomController.send(
            buildStopRecordingMessage(internalDataModule.activeRoomId, internalDataModule.companyId)
        )
    }
}
