/*
 * Holds a room's video settings, read by Gson from the frameRate key and passed between Android
 * components as a Parcelable.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.settings

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class KmeVideo(@Expose
                    @SerializedName("frameRate")
                    var frameRate: KmeFrameRate? = null) : Parcelable
