/*
 * Computes device-state transitions and translates between the nr2 types (KmeMediaDeviceState,
 * KmeMediaStateType) and the nr3 streaming types (MediaDeviceState, StreamMediaType,
 * LiveMediaState). defineNewDeviceStateByAdmin applies an admin action or a mute permission.
 * defineNewDeviceStateByOwn and toggle flip the participant's own state, while the small
 * predicates classify a state. The nr2-to-nr3 conversions are lossy: several nr2 states collapse
 * into one nr3 state. A round trip therefore does not always return the starting value.
 */
package com.zenmezo.kaltura.kmesdk.util.extensions

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.LiveMediaState
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.MediaDeviceState
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.StreamMediaType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

fun KmeMediaDeviceState.defineNewDeviceStateByAdmin(value: KmePermissionValue? = null): KmeMediaDeviceState {
    var state: KmeMediaDeviceState = KmeMediaDeviceState.UNLIVE

    // Unmatched states leave the initial UNLIVE result in place
    if (value == null) {
        // With no permission value the admin action toggles: LIVE and LIVE_SUCCESS go to UNLIVE,
        // UNLIVE goes to LIVE, and each DISABLED_ state swaps with its counterpart.
        when (this) {
            KmeMediaDeviceState.LIVE -> {
                state = KmeMediaDeviceState.UNLIVE
            }
            KmeMediaDeviceState.DISABLED_LIVE -> {
                state = KmeMediaDeviceState.DISABLED_UNLIVE
            }
            KmeMediaDeviceState.UNLIVE -> {
                state = KmeMediaDeviceState.LIVE
            }
            KmeMediaDeviceState.DISABLED_UNLIVE -> {
                state = KmeMediaDeviceState.DISABLED_LIVE
            }
            KmeMediaDeviceState.LIVE_SUCCESS -> {
                state = KmeMediaDeviceState.UNLIVE
            }
            else -> {
                KmeMediaDeviceState.DISABLED_NO_PERMISSIONS
            }
        }
    } else {
        when (value) {
            // OFF lifts the lock: UNLIVE becomes LIVE, DISABLED_UNLIVE becomes DISABLED_LIVE, and
            // the live states stay as they are; for example, DISABLED_UNLIVE with OFF returns
            // DISABLED_LIVE.
            KmePermissionValue.OFF -> {
                when (this) {
                    KmeMediaDeviceState.LIVE -> {
                        state = KmeMediaDeviceState.LIVE
                    }
                    KmeMediaDeviceState.DISABLED_LIVE -> {
                        state = KmeMediaDeviceState.DISABLED_LIVE
                    }
                    KmeMediaDeviceState.UNLIVE -> {
                        state = KmeMediaDeviceState.LIVE
                    }
                    KmeMediaDeviceState.DISABLED_UNLIVE -> {
                        state = KmeMediaDeviceState.DISABLED_LIVE
                    }
                    KmeMediaDeviceState.LIVE_SUCCESS -> {
                        state = KmeMediaDeviceState.LIVE_SUCCESS
                    }
                    else -> {
                        KmeMediaDeviceState.DISABLED_NO_PERMISSIONS
                    }
                }
            }
            // ON locks: LIVE and LIVE_SUCCESS become UNLIVE, DISABLED_LIVE becomes
            // DISABLED_UNLIVE, and the unlive states stay.
            KmePermissionValue.ON -> {
                when (this) {
                    KmeMediaDeviceState.LIVE -> {
                        state = KmeMediaDeviceState.UNLIVE
                    }
                    KmeMediaDeviceState.DISABLED_LIVE -> {
                        state = KmeMediaDeviceState.DISABLED_UNLIVE
                    }
                    KmeMediaDeviceState.UNLIVE -> {
                        state = KmeMediaDeviceState.UNLIVE
                    }
                    KmeMediaDeviceState.DISABLED_UNLIVE -> {
                        state = KmeMediaDeviceState.DISABLED_UNLIVE
                    }
                    KmeMediaDeviceState.LIVE_SUCCESS -> {
                        state = KmeMediaDeviceState.UNLIVE
                    }
                    else -> {
                        KmeMediaDeviceState.DISABLED_NO_PERMISSIONS
                    }
                }
            }
            else -> {
            }
        }
    }

    return state
}

fun KmeMediaDeviceState.defineNewDeviceStateByOwn(): KmeMediaDeviceState =
    when (this) {
        KmeMediaDeviceState.LIVE -> KmeMediaDeviceState.DISABLED_LIVE
        KmeMediaDeviceState.DISABLED_LIVE -> KmeMediaDeviceState.LIVE
        KmeMediaDeviceState.UNLIVE -> KmeMediaDeviceState.DISABLED_UNLIVE
        KmeMediaDeviceState.DISABLED_UNLIVE -> KmeMediaDeviceState.UNLIVE
        else -> KmeMediaDeviceState.DISABLED_NO_PERMISSIONS
    }

fun KmeMediaDeviceState.enabled(): Boolean {
    // Used by toDeviceStateOnMute to decide whether the previous state survives a mute change; the
    // DISABLED_ and UNLIVE states are not enabled.
    return this == KmeMediaDeviceState.LIVE_INIT ||
            this == KmeMediaDeviceState.LIVE_SUCCESS ||
            this == KmeMediaDeviceState.LIVE
}

fun KmeMediaDeviceState?.toNotNull(): KmeMediaDeviceState {
    // A missing state is read as UNLIVE, the same default defineNewDeviceStateByAdmin starts from.
    return this ?: KmeMediaDeviceState.UNLIVE
}

fun KmeMediaDeviceState.softDisabled(): Boolean {
    return this == KmeMediaDeviceState.DISABLED_LIVE
}

fun KmeMediaDeviceState.hardDisabled(): Boolean {
    // Only UNLIVE counts; DISABLED_UNLIVE does not.
    return this == KmeMediaDeviceState.UNLIVE
}

fun KmeMediaDeviceState.hasPermissions(): Boolean {
    return this != KmeMediaDeviceState.DISABLED_NO_PERMISSIONS
}

fun KmeMediaDeviceState.toggle(): KmeMediaDeviceState {
    // Unlike defineNewDeviceStateByOwn, every state other than LIVE and DISABLED_LIVE, UNLIVE
    // included, becomes DISABLED.
    return when (this) {
        KmeMediaDeviceState.LIVE -> {
            KmeMediaDeviceState.DISABLED_LIVE
        }
        KmeMediaDeviceState.DISABLED_LIVE -> {
            KmeMediaDeviceState.LIVE
        }
        else -> {
            KmeMediaDeviceState.DISABLED
        }
    }
}

fun KmeMediaStateType.nr2MediaTypeToNr3(): StreamMediaType {
    // Only WEBCAM maps to Video; every other nr2 type becomes Audio. A round trip through
    // nr3MediaTypeToNr2 therefore turns any non-WEBCAM type into MIC.
    return when(this) {
        KmeMediaStateType.WEBCAM -> StreamMediaType.Video
        else -> StreamMediaType.Audio
    }
}

fun StreamMediaType.nr3MediaTypeToNr2(): KmeMediaStateType {
    return when(this) {
        StreamMediaType.Video -> KmeMediaStateType.WEBCAM
        else -> KmeMediaStateType.MIC
    }
}

fun MediaDeviceState.nr3MediaStateToNr2(): KmeMediaDeviceState {
    // The when has no else, so it must list every MediaDeviceState value and will not compile if a
    // value is added without a branch here.
    return when(this) {
        MediaDeviceState.Muted -> KmeMediaDeviceState.DISABLED_LIVE
        MediaDeviceState.Unmuted -> KmeMediaDeviceState.LIVE
        MediaDeviceState.MutedLocked -> KmeMediaDeviceState.UNLIVE
        MediaDeviceState.HWMutedLive -> KmeMediaDeviceState.MUTED_LIVE
        MediaDeviceState.HWMutedUnlive -> KmeMediaDeviceState.MUTED_UNLIVE
    }
}

fun KmeMediaDeviceState.nr2MediaStateToNr3(): MediaDeviceState {
    // LIVE_INIT and LIVE_SUCCESS both become Unmuted, which converts back to LIVE. DISABLED_UNLIVE
    // and any unlisted state become MutedLocked, which converts back to UNLIVE.
    return when(this) {
        KmeMediaDeviceState.DISABLED_LIVE -> MediaDeviceState.Muted
        KmeMediaDeviceState.LIVE -> MediaDeviceState.Unmuted
        KmeMediaDeviceState.LIVE_INIT -> MediaDeviceState.Unmuted
        KmeMediaDeviceState.LIVE_SUCCESS -> MediaDeviceState.Unmuted
        KmeMediaDeviceState.UNLIVE -> MediaDeviceState.MutedLocked
        KmeMediaDeviceState.DISABLED_UNLIVE -> MediaDeviceState.MutedLocked
        KmeMediaDeviceState.MUTED_LIVE -> MediaDeviceState.HWMutedLive
        KmeMediaDeviceState.MUTED_UNLIVE -> MediaDeviceState.HWMutedUnlive
        else -> MediaDeviceState.MutedLocked
    }
}

fun LiveMediaState.nr3LiveStateToNr2(): KmeMediaDeviceState {
    // Each LiveMediaState maps to the nr2 constant of the same name; the branches are exhaustive
    // without an else.
    return when (this) {
        LiveMediaState.DISABLED -> KmeMediaDeviceState.DISABLED
        LiveMediaState.LIVE_ERROR -> KmeMediaDeviceState.LIVE_ERROR
        LiveMediaState.UNLIVE -> KmeMediaDeviceState.UNLIVE
        LiveMediaState.LIVE_SUCCESS -> KmeMediaDeviceState.LIVE_SUCCESS
        LiveMediaState.LIVE_INIT -> KmeMediaDeviceState.LIVE_INIT
    }
}
