/*
 * Callback interface receiving a measured sound amplitude as an Int.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.stats

interface KmeSoundAmplitudeListener {
    fun onAmplitudeMeasured(amplitude: Int)
}
