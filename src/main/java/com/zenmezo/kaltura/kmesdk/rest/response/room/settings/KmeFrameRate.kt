/*
 * Holds a minimum, maximum and ideal frame rate that Gson fills from the JSON keys of the same
 * names, and lets it travel in an Android Parcel. Each nullable field is written as an int flag, 1
 * followed by the double or 0 alone. The Parcel constructor reads them back in that same order, so
 * both sides must change together.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.settings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class KmeFrameRate(
    @Expose
    @SerializedName("min")
    var min: Double? = null,

    @Expose
    @SerializedName("max")
    var max: Double? = null,

    @Expose
    @SerializedName("ideal")
    var ideal: Double? = null
) : Parcelable {

    /**
     * A null max, for example, is written as a single 0 and read back as null without consuming a
     * double, so min and ideal stay aligned.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        min?.also {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        max?.also {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        ideal?.also {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KmeFrameRate> = object : Parcelable.Creator<KmeFrameRate> {
            override fun createFromParcel(parcel: Parcel): KmeFrameRate = KmeFrameRate(parcel)

            override fun newArray(size: Int): Array<KmeFrameRate?> = arrayOfNulls(size)
        }
    }
}
