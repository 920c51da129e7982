/*
 * Describes one room module's settings as Gson parses them: whether it is active, who may see it,
 * and its default settings. Parceling writes a 1 or 0 flag before each field. Enums are written as
 * their name strings, and default settings are nested through their own writeToParcel.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.settings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeModuleVisibilityValue
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

open class KmeRoomModule(
    @Expose
    @SerializedName("is_active")
    var isActive: KmePermissionValue? = null,

    @Expose
    @SerializedName("visibility")
    var visibility: KmeModuleVisibilityValue? = null,

    @Expose
    @SerializedName("default_settings")
    var defaultSettings: KmeDefaultSettings? = null
) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes. Enum valueOf throws if a stored name does
     * not match any current constant, so renaming a constant breaks reading a parcel that holds
     * the old name.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else KmePermissionValue.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else KmeModuleVisibilityValue.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else KmeDefaultSettings.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        isActive?.also {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        visibility?.also {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        // The nested settings bytes follow their flag directly, so KmeDefaultSettings must read
        // back exactly what its own writeToParcel writes, or every later read shifts.
        defaultSettings?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KmeRoomModule> = object : Parcelable.Creator<KmeRoomModule> {
            override fun createFromParcel(parcel: Parcel): KmeRoomModule = KmeRoomModule(parcel)

            override fun newArray(size: Int): Array<KmeRoomModule?> = arrayOfNulls(size)
        }
    }
}
