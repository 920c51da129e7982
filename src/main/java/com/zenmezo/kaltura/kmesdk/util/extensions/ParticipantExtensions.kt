/*
 * Classifies meeting participants by role, raised hand and live media state, and derives
 * up-to-two-letter initials from names. The list filters split a participant list into
 * raised-hand, on-stage and viewer groups, and null lists give empty results.
 */
package com.zenmezo.kaltura.kmesdk.util.extensions

import android.widget.TextView
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeUserRole
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeUserType

/**
 * True if the moderator flag is explicitly true or the role is any of four elevated roles; a null
 * receiver is false.
 */
fun KmeParticipant?.isModerator(): Boolean = this?.let {
    true == it.isModerator
            || it.userRole == KmeUserRole.INSTRUCTOR
            || it.userRole == KmeUserRole.MODERATOR
            || it.userRole == KmeUserRole.ADMIN
            || it.userRole == KmeUserRole.OWNER
} ?: false

fun KmeParticipant?.isInstructor(): Boolean = this?.let {
            it.userRole == KmeUserRole.INSTRUCTOR
} ?: false

/**
 * This checks the raw moderator flag, not the role-aware check, so a null flag also gives false.
 */
fun KmeParticipant.isRaiseHand(): Boolean = this.let {
    it.timeHandRaised != 0L && it.isModerator == false
}

fun KmeParticipant.isDailIn(): Boolean = this.let {
    it.userType == KmeUserType.DIAL
}

fun KmeParticipant.isUnlive(): Boolean {
    return this.liveMediaState == KmeMediaDeviceState.UNLIVE
}

/**
 * A null live state counts as not live.
 */
fun KmeParticipant.isLive(): Boolean = this.liveMediaState?.enabled() ?: false

/**
 * Hands raised by role-based moderators, or by participants whose state is exactly unlive, are
 * left out.
 */
fun List<KmeParticipant>?.raisedHandsParticipants(): List<KmeParticipant> =
    this?.filter { it != null && it.timeHandRaised != 0L && it.isModerator().not() && it.isUnlive().not() } ?: arrayListOf()

/**
 * A live participant is on stage if no hand is raised, or if they are a moderator with a raised
 * hand.
 */
fun List<KmeParticipant>?.onStageParticipants(): List<KmeParticipant> =
    this?.filter { it != null && ((it.timeHandRaised != 0L && it.isModerator()) || it.timeHandRaised == 0L) && it.isLive() } ?: arrayListOf()

fun List<KmeParticipant>?.viewersParticipants(): List<KmeParticipant> =
    this?.filter { it.isLive().not() } ?: arrayListOf()

fun String.initials() = listOf(this).initials()

/**
 * Takes the first character of each non-empty word, uppercased, and stops after two; for example,
 * "ann", "lee", "roe" gives "AL". A word whose first character is not a letter or digit adds
 * nothing and does not count.
 */
fun List<String>.initials(): String {
    val builder = StringBuilder()
    for (word in this) {
        if (word.isEmpty()) continue
        val letter = word[0]
        if (letter.isLetterOrDigit()) builder.append(letter.uppercaseChar().toString())
        if (builder.length == 2) break
    }
    return builder.toString()
}

/**
 * The text is replaced only when the current text is non-null, and a null participant sets it to
 * null.
 */
fun TextView?.initials(participant: KmeParticipant?) {
    this?.apply {
        if (text != null) {
            text = participant?.initials()
        }
    }
}

/**
 * The full name is split on single spaces, and a null name gives an empty string.
 */
fun KmeParticipant.initials(): String = when {
    fullName != null -> {
        fullName!!.split(" ").initials()
    }
    fullName != null -> {
        fullName!![0].toString()
    }
    else -> ""
}
