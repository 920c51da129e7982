package com.zenmezo.kaltura.kmesdk.webrtc.peerconnection

/**
 * Built once, because values() returns a new array on every call.
 */
val pcCloseReasons = PCCloseReason.values()

/**
 * Exact, case-sensitive name match; unknown strings give null instead of throwing like valueOf.
 */
fun getPCCloseReasonfromStr(reasonStr: String): PCCloseReason? {
    return pcCloseReasons.find { it.name == reasonStr }
}
