/*
 * Adapts a possibly null KmeUserInfoData to chatkit's IUser for the chat views. It is Parcelable
 * by writing the wrapped object as a nested parcelable, which CREATOR reads back with this class's
 * loader.
 */
package com.zenmezo.kaltura.kmeapplication.data

import android.os.Parcel
import android.os.Parcelable
import com.zenmezo.kaltura.kmeapplication.util.extensions.toNonNull
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeUserInfoData
import com.stfalcon.chatkit.commons.models.IUser

class MappedUser(
    private val user: KmeUserInfoData?
) : IUser, Parcelable {
    /**
     * Kotlin's nullable toString gives the text "null" when user or userId is absent, so this
     * never returns a null reference.
     */
    override fun getId(): String = user?.userId.toString()

    /**
     * Joins first and last names only when both are set; for example, "Ann" and "Lee" give "Ann
     * Lee". Otherwise it falls back to fullName.
     */
    override fun getName(): String = if (user?.firstName != null && user.lastName != null) {
        "${user.firstName.toNonNull()} ${user.lastName.toNonNull()}"
    } else {
        user?.fullName.toNonNull()
    }

    override fun getAvatar(): String? = user?.avatar

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(user, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MappedUser> = object : Parcelable.Creator<MappedUser> {
            override fun createFromParcel(parcel: Parcel): MappedUser = MappedUser(
                user = parcel.readParcelable<KmeUserInfoData>(MappedUser::class.java.classLoader)
            )
            override fun newArray(size: Int): Array<MappedUser?> = arrayOfNulls(size)
        }
    }
}
