/*
 * Signed-in user's profile, parsed from the "data" of getUserInfo by Gson and parcelable so it can
 * be put in Intents or Bundles. @Parcelize generates the Parcelable code from the
 * primary-constructor properties, companies included.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.user

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData
import kotlinx.parcelize.Parcelize

/**
 * The signed-in user. companies lists every company the user belongs to, with whether the user is
 * an admin there.
 */
@Parcelize
data class KmeUserInfoData(
    @SerializedName("user_id")
    val userId: Long? = null,
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    @SerializedName("full_name")
    val fullName: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("companies")
    val companies: List<UserCompany>? = null
) : KmeResponseData(), Parcelable {

    /**
     * It must be Parcelable too, because companies is written into the parent's parcel.
     */
    @Parcelize
    data class UserCompany(
        @SerializedName("id")
        val id: Long? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("is_admin")
        val isAdmin: Boolean? = null
    ) : Parcelable
}
