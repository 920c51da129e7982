/*
 * Declares operations to request or decline joining the stage, decline an invite, set initial
 * microphone and camera states, and register a listener for stage-access events.
 */
package com.zenmezo.kaltura.kmesdk.module

import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeStageTypePermissionValue

interface IKmeStageAccessModule : IKmeModule {

    fun subscribe()

    fun requestJoinStage()

    /**
     * Declining a join request and declining an invite are separate calls, matching the listener's
     * separate cancel callbacks.
     */
    fun declineJoinStage()

    fun declineInvite()

    fun setStageAccessListener(stateListener: IKmeStageAccessListener)

    fun setInitialDevicesStates(
        micState: KmeMediaDeviceState,
        camState: KmeMediaDeviceState,
        frontCamEnabled: Boolean
    )

    interface IKmeStageAccessListener {
        fun onJoinStageRequest()
        fun onJoinStageCanceled(byAdmin: Boolean)
        fun onInviteReceived()
        fun onInviteCanceled()
        fun onReadyToJoinStage()
        fun onStageAccessMode(accessMode: KmeStageTypePermissionValue)
        fun onStageJoined()
    }
}
