/*
 * Permission setting keys, each matched by Gson to its snake_case serialized name. Since requests
 * send the lower-cased constant name, renaming a constant changes the text sent even where the
 * serialized name stays the same.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.type.permissions

import com.google.gson.annotations.SerializedName

/**
 * Settings requests send the lower-cased constant name, the same text as the serialized name.
 */
enum class KmePermissionKey {
    /**
     * A key outside this list reads as null in Gson.
     */
    @SerializedName("mute_all_mics")
    MUTE_ALL_MICS,
    @SerializedName("mute_all_cams")
    MUTE_ALL_CAMS,
    @SerializedName("mute_mode")
    MUTE_MODE,
    @SerializedName("mute_on_play")
    MUTE_ON_PLAY,
    @SerializedName("class_mode")
    CLASS_MODE,
    @SerializedName("public_chat")
    PUBLIC_CHAT,
    @SerializedName("qna_chat")
    QNA_CHAT,
    @SerializedName("start_private_chat")
    START_PRIVATE_CHAT,
    @SerializedName("is_moderator")
    IS_MODERATOR,
    @SerializedName("self_assign")
    SELF_ASSIGN,
    @SerializedName("stage_access_mode")
    STAGE_ACCESS_MODE,
    @SerializedName("visibility")
    VISIBILITY,
    @SerializedName("default_participant_sort")
    DEFAULT_PARTICIPANT_SORT
}
