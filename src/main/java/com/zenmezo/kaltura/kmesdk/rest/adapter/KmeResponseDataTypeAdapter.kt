/*
 * Parses KmeResponseData from either a JSON object or a string that itself holds JSON.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData
import java.lang.reflect.Type

/**
 * Work around class to deserialize to data object body
 */
class KmeResponseDataTypeAdapter: JsonDeserializer<KmeResponseData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeResponseData? {
        // A non-object element has its string content parsed as JSON a second time; an object, or
        // null, goes straight to a fresh Gson.
        return if (json != null && !json.isJsonObject)
            Gson().fromJson(json.asString, KmeResponseData::class.java)
        else
            Gson().fromJson(json, KmeResponseData::class.java)
    }
}
