package com.zenmezo.kaltura.kmesdk.ws.message.participant

/**
 * A dynamic avatar is a generated placeholder image, so callers show the initials instead.
 */
val KmeParticipant.isDynamicAvatar: Boolean
    @JvmName("hasDynamicAvatar")
    get() = avatar?.contains(DYNAMIC_AVATAR_MARKER, ignoreCase = true) == true

fun KmeParticipant.isDynamicAvatar(): Boolean = isDynamicAvatar

private const val DYNAMIC_AVATAR_MARKER = "dynamic"
