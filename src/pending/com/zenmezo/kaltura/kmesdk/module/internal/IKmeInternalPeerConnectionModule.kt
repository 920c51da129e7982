package com.zenmezo.kaltura.kmesdk.module.internal

import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionModule
import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.PCCloseReason

/**
 * SDK-only additions to the public peer connection module, hidden from apps.
 */
internal interface IKmeInternalPeerConnectionModule : IKmePeerConnectionModule {

    fun subscribe()

    fun setFrontCamEnabled(enable : Boolean)
    fun removeParticipant(participantId : Long, pcCloseReason: PCCloseReason)

}
