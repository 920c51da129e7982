package com.zenmezo.kaltura.kmesdk.rest.response.room

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData
import com.zenmezo.kaltura.kmesdk.rest.response.room.settings.KmeSettingsV2

/**
 * A room as the REST API describes it: in room lists, room info and the web RTC server's roomInfo.
 * plan is the name of the room's license plan.
 */
open class KmeBaseRoom(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("alias")
    val alias: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("summary")
    val summary: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("company_id")
    val companyId: Long? = null,
    @SerializedName("partner_id")
    val partnerId: Long? = null,
    @SerializedName("plan")
    val plan: String? = null,
    @SerializedName("users_count")
    val usersCount: Int? = null,
    @SerializedName("integrations")
    val integrations: KmeIntegrations? = null,
    @SerializedName("settings_v2")
    val settingsV2: KmeSettingsV2? = null
) : KmeResponseData()
