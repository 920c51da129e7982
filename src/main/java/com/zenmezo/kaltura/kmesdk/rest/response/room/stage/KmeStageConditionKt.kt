/*
 * Evaluates a resolve condition against caller-supplied providers for the current date, the
 * session id or the screen-sharing state; a missing provider, or a null date or session id, makes
 * the result false.
 */
@file:JvmName("KmeStageConditionKt")

package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.zenmezo.kaltura.kmesdk.util.extensions.toDate

import java.util.Date

fun KmeStageContentResolveCondition.isValid(provideCurrentDate: (() -> Date?)? = null,
                                            provideSessionId: (() -> String?)? = null,
                                            provideIsActive: (() -> Boolean)? = null): Boolean {
    return when (type) {
        KmeStageExpirationType.END_TIME -> {
            provideCurrentDate?.let {
                // Holds while now is at or before the date parsed from value.
                it()?.let { currentDate ->
                    currentDate <= (value as String).toDate()
                }
            } ?: false
        }
        KmeStageExpirationType.SESSION_ID -> {
            provideSessionId?.let {
                it()?.equals(value)
            } ?: false
        }
        KmeStageExpirationType.SCREEN_SHARING_ACTIVE -> {
            provideIsActive?.let {
                val isActive = it()
                // Gson reads a JSON boolean into Boolean, so a value of true matches only a true
                // flag.
                isActive == value
            } ?: false
        }
    }
}
