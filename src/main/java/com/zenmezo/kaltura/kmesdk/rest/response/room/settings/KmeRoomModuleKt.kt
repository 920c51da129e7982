/*
 * Extension checks, callable on a null module, that decide from its settings whether the current
 * user may use or see it. Both return false unless isActive is ON, which includes a null receiver.
 */
@file:JvmName("KmeRoomModuleKt")

package com.zenmezo.kaltura.kmesdk.rest.response.room.settings

import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmeModuleVisibilityValue
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

fun KmeRoomModule?.allowedToUse(isModerator: Boolean): Boolean =
    this?.isActive == KmePermissionValue.ON && // module is allowed
        (isModerator ||
                this?.defaultSettings?.isModerator == KmePermissionValue.ON)

fun KmeRoomModule?.isVisible(isModerator: Boolean): Boolean =
    this?.isActive == KmePermissionValue.ON && // module is allowed
            when (this?.visibility) {
                KmeModuleVisibilityValue.ALL -> true // module is allowed for student
                // INSTRUCTORS and MODERATORS are treated alike. They admit the caller only if they
                // are a moderator or the default settings mark isModerator ON. A null visibility
                // falls to false.
                KmeModuleVisibilityValue.INSTRUCTORS,
                KmeModuleVisibilityValue.MODERATORS ->
                    isModerator ||
                            this?.defaultSettings?.isModerator == KmePermissionValue.ON
                else -> false
            }
