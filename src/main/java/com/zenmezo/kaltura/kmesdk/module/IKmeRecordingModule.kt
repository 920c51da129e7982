package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeCheckRecordingLicenseResponse

/**
 * Recording of the room the user is in.
 */
interface IKmeRecordingModule : IKmeModule {

    /**
     * True while the room is being recorded: from the recording's start, or its earlier start
     * when the user joined, until it stops.
     */
    val isRecording: Boolean

    /**
     * Starts following the room's recording messages. Called when a room socket opens.
     */
    fun subscribe()

    /**
     * Sets the listener that hears the recording's stages.
     */
    fun setRecordingListener(listener: IKmeRecordingListener)

    /**
     * Checks that the room's company is licensed to record. Failures are delivered as
     * KmeApiException.
     */
    fun checkRecordingLicense(
        success: (KmeCheckRecordingLicenseResponse) -> Unit,
        error: (KmeApiException) -> Unit
    )

    /**
     * Starts recording the room for at most [timeLimit] seconds.
     */
    fun startRecording(timeLimit: Long)

    fun stopRecording()

    /**
     * The stages of a recording, in the order they come.
     */
    interface IKmeRecordingListener {

        /**
         * A recording was asked for and is being set up.
         */
        fun onRecordingInitiated()

        /**
         * The recording runs; [startedBefore] when it had started before the user joined.
         */
        fun onRecordingStarted(startedBefore: Boolean)

        /**
         * The recording stopped before it could complete.
         */
        fun onRecordingStopped()

        /**
         * The recording ended and is being processed.
         */
        fun onRecordingCompleted()

        /**
         * The recording was converted and is being uploaded.
         */
        fun onRecordingConversionCompleted()

        /**
         * The recording is uploaded and available.
         */
        fun onRecordingUploadCompleted()
    }
}
