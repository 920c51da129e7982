/*
 * Three simulcast layers whose declared order gives ordinals LOW 0, MEDIUM 1, HIGH 2.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.simulcast

enum class KmeSimulcastViewLayer {
    LOW, MEDIUM, HIGH
}
