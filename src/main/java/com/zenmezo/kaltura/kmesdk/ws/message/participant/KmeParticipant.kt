/*
 * Holds one room participant as Gson reads it from JSON and as Parcelize writes it into a Parcel.
 * Every constructor parameter has a default, so Kotlin adds a no-argument constructor and keys
 * missing from the JSON keep those defaults, such as 0 for timeHandRaised. The JvmName renames let
 * the explicit isPublisher, setMicState and setWebcamState methods below sit beside the property
 * accessors without clashing JVM signatures.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.participant

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeSettingsV2
import com.zenmezo.kaltura.kmesdk.webrtc.simulcast.KmeSimulcastViewLayer
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeUserRole
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeUserType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A participant of the room. The server fields come from the room state; the speaking, presenter
 * and video fields are kept up to date locally by the SDK modules.
 *
 * Parcelable because the gallery passes participants in Bundle payloads. userPermissions is not
 * parcelled.
 */
@Parcelize
data class KmeParticipant(
    @SerializedName("user_id")
    val userId: Long? = null,
    @SerializedName("full_name")
    val fullName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("user_role")
    val userRole: KmeUserRole? = null,
    @SerializedName("user_type")
    val userType: KmeUserType? = null,
    @SerializedName("region_id")
    val regionId: Long? = null,
    @SerializedName("is_moderator")
    var isModerator: Boolean? = null,
    @SerializedName("mic_state")
    @set:JvmName("updateMicState")
    var micState: KmeMediaDeviceState? = null,
    @SerializedName("webcam_state")
    @set:JvmName("updateWebcamState")
    var webcamState: KmeMediaDeviceState? = null,
    @SerializedName("live_media_state")
    var liveMediaState: KmeMediaDeviceState? = null,
    @SerializedName("time_hand_raised")
    var timeHandRaised: Long = 0,
    @SerializedName("time_asked_to_join")
    var timeAskedToJoin: Long = 0,
    @SerializedName("last_unmute_time")
    var lastUnmuteTime: Long? = null,
    var isSpeaking: Boolean = false,
    var isSpeakingState: Boolean = false,
    var lastSpeakingTime: Long = 0,
    var isPresenter: Boolean = false,
    @get:JvmName("getIsPublisher")
    var isPublisher: Boolean = false,
    var isReceivingVideo: Boolean = false,
    var videoQualityLayer: KmeSimulcastViewLayer? = null
) : Parcelable {

    /**
     * Declared in the body, so the data class's equals, hashCode, toString and copy leave it out,
     * and a copy() of a participant carries null here.
     */
    @IgnoredOnParcel
    @SerializedName("user_permissions")
    val userPermissions: KmeSettingsV2? = null

    /**
     * Java-style accessor; the property getter is renamed getIsPublisher so that this name stays
     * free.
     */
    fun isPublisher(): Boolean = isPublisher

    /**
     * Plain setter for Java callers; the property setter is renamed updateMicState so both
     * signatures can exist.
     */
    fun setMicState(micState: KmeMediaDeviceState?) {
        this.micState = micState
    }

    /**
     * Same as setMicState: the property setter is renamed updateWebcamState to leave this name
     * free.
     */
    fun setWebcamState(webcamState: KmeMediaDeviceState?) {
        this.webcamState = webcamState
    }
}
