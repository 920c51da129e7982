package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionKey
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

/**
 * [KmeParticipantSettingsModuleMessage] class for per-participant permission socket messages
 * with [ParticipantSettingsPayload]
 */
class KmeParticipantSettingsModuleMessage<out T : KmeParticipantSettingsModuleMessage.ParticipantSettingsPayload> : KmeMessage<T>() {

    /**
     * Base participant settings payload
     */
    open class ParticipantSettingsPayload : KmeMessage.Payload()

    /**
     * CHANGE_PARTICIPANT_PERMISSIONS payload. The keys follow the setUserPermission request.
     */
    data class ParticipantSettingsChangedPayload(
        @SerializedName("target_user_id")
        val targetUserId: Long? = null,
        @SerializedName("module_name")
        val changedPermissionsModule: KmePermissionModule? = null,
        @SerializedName("config_key")
        val changedPermissionKey: KmePermissionKey? = null,
        @SerializedName("permission_value")
        val changedPermissionValue: KmePermissionValue? = null
    ) : ParticipantSettingsPayload()
}
