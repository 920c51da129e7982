package com.zenmezo.kaltura.kmesdk.module.internal

import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionModule
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.PCCloseReason
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState

/**
 * SDK-only additions to the public peer connection module, hidden from apps.
 */
internal interface IKmeInternalPeerConnectionModule : IKmePeerConnectionModule {

    fun subscribe()

    fun setFrontCamEnabled(enable : Boolean)
    fun removeParticipant(participantId : Long, pcCloseReason: PCCloseReason)

    /**
     * Tells the room the current user's microphone state; the local track follows once the room
     * reports the state back
     */
    fun sendEnableAudio(state: KmeMediaDeviceState)

    /**
     * Tells the room the current user's camera state; the local track follows once the room
     * reports the state back
     */
    fun sendEnableCamera(state: KmeMediaDeviceState)

}
