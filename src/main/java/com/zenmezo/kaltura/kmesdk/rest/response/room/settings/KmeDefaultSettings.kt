/*
 * Holds one module's default permissions, read from JSON by Gson through the @Expose and
 * @SerializedName keys and passed between Android components as a Parcelable. The parcel holds
 * seven enum slots in constructor order, each an int flag followed by the enum name when the flag
 * is 1, and then the logout URL as a plain string. The secondary constructor and writeToParcel
 * must keep exactly that order. isModerator is an alias with no storage of its own that reads and
 * writes moderator.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.settings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeRoomLayoutType
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeStageTypePermissionValue

/**
 * Default permissions of one settings module. Not every module fills every field.
 */
data class KmeDefaultSettings(
    @Expose
    @SerializedName("stage_access_mode")
    var stageAccessMode: KmeStageTypePermissionValue? = null,

    @Expose
    @SerializedName("room_layout_type")
    var kmeRoomLayoutType: KmeRoomLayoutType? = null,

    @Expose
    @SerializedName("public_chat")
    var publicChat: KmePermissionValue? = null,

    @Expose
    @SerializedName("qna_chat")
    var qnaChat: KmePermissionValue? = null,

    @Expose
    @SerializedName("start_private_chat")
    var startPrivateChat: KmePermissionValue? = null,

    @Expose
    @SerializedName("is_moderator")
    var moderator: KmePermissionValue? = null,

    @Expose
    @SerializedName("self_assign")
    var selfAssign: KmePermissionValue? = null,

    @Expose
    @SerializedName("mobile_logout_url")
    var mobileLogoutUrl: String? = null
) : Parcelable {

    /**
     * Same value as moderator under the name the allowedToUse/isVisible checks read, so an
     * IS_MODERATOR change written to moderator is what those checks see.
     */
    var isModerator: KmePermissionValue?
        get() = moderator
        /**
         * Kotlin would name this setter setModerator, which clashes on the JVM with moderator's
         * own setter; the explicit name avoids that clash.
         */
        @JvmName("setIsModerator")
        set(value) {
            // Writing through keeps one stored value, so parcelling, equals and copy all see the
            // change.
            moderator = value
        }

    /**
     * Each enum is a flag (0 means null) followed by its name; the read order must match
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else KmeStageTypePermissionValue.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else KmeRoomLayoutType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else KmePermissionValue.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else KmePermissionValue.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else KmePermissionValue.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else KmePermissionValue.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else KmePermissionValue.valueOf(parcel.readString()!!),
        parcel.readString()
    )

    /**
     * With only publicChat null, for example, the parcel reads 1,name, 1,name, 0, 1,name, 1,name,
     * 1,name, 1,name, url.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match the constructor's reads; swapping two slots would load a value
        // into the wrong field, or make valueOf throw when the enum types differ.
        listOf(stageAccessMode, kmeRoomLayoutType, publicChat, qnaChat, startPrivateChat, moderator, selfAssign)
            .forEach { value ->
                value?.also {
                    // A flag of 1 tells the reader that a name string follows; a null value writes
                    // only 0.
                    parcel.writeInt(1)
                    // The name, not the ordinal, is stored, so valueOf restores the value even if
                    // the enum constants are reordered.
                    parcel.writeString(it.name)
                } ?: parcel.writeInt(0)
            }
        // writeString takes null and readString returns it, so this field needs no flag.
        parcel.writeString(mobileLogoutUrl)
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KmeDefaultSettings> = object : Parcelable.Creator<KmeDefaultSettings> {
            // Delegates to the Parcel constructor, which reads the same layout writeToParcel
            // wrote.
            override fun createFromParcel(parcel: Parcel): KmeDefaultSettings = KmeDefaultSettings(parcel)

            // Returns an array of nulls for Parcel's array reads to fill.
            override fun newArray(size: Int): Array<KmeDefaultSettings?> = arrayOfNulls(size)
        }
    }
}
