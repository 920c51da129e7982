package com.zenmezo.kaltura.kmeapplication.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Microphone level meter: records to /dev/null and reads MediaRecorder.maxAmplitude (0..32767,
 * the peak since the previous read). Reads 0 while stopped, without the RECORD_AUDIO permission,
 * or when the microphone cannot be opened.
 */
class SoundAmplitudeMeter(private val context: Context) {

    private var recorder: MediaRecorder? = null

    val amplitude: Int
        get() = recorder?.let { runCatching { it.maxAmplitude }.getOrDefault(0) } ?: 0

    fun start() {
        if (recorder != null) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) return
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            mediaRecorder.setOutputFile("/dev/null")
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
        } catch (e: Exception) {
            mediaRecorder.release()
        }
    }

    fun stop() {
        val mediaRecorder = recorder ?: return
        recorder = null
        // stop throws when nothing was recorded yet; the recorder is released either way.
        runCatching { mediaRecorder.stop() }
        mediaRecorder.release()
    }
}
