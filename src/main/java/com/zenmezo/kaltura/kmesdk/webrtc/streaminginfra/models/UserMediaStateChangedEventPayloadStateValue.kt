/*
 * Types the state_value object nested in a media-state change payload.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models

data class UserMediaStateChangedEventPayloadStateValue(
	var test: Int = 0
)
