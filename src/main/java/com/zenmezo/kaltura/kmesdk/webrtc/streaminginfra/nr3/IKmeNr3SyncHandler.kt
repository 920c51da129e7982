package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

/**
 * NR3 sync notification handler
 */
interface IKmeNr3SyncHandler {

    /**
     * Handles an NR3 sync update
     * @param version nr3 version for processing
     */
    fun update(version: Long?)
}
