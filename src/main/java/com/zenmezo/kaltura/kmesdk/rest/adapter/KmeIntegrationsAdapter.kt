/*
 * Gives null when integrations JSON is missing or is not an object, e.g. an array or a string. For
 * an object it binds KmeIntegrations with a new Gson instance, so a wrong shape becomes null
 * instead of a parse error.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeIntegrations
import java.lang.reflect.Type

class KmeIntegrationsAdapter : JsonDeserializer<KmeIntegrations> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeIntegrations? {
        return if (json == null || !json.isJsonObject) {
            null
        } else {
            Gson().fromJson(json, KmeIntegrations::class.java)
        }
    }
}
