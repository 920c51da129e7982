/*
 * Parses stage data. When the "value" object has "items", the raw JSON is saved under "original"
 * and "value" is rebuilt through the caller's deserialization context; a fresh Gson then parses
 * the whole object.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageData
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageValue
import java.lang.reflect.Type

class KmeStageDataAdapter : JsonDeserializer<KmeStageData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeStageData {
        json as JsonObject
        // Requires a "value" field that is a JSON object; otherwise this line throws.
        val items = json["value"].asJsonObject["items"]
        return if (items != null) {
            // The string is taken before "original" is added, so it holds the untouched input.
            json.addProperty("original", json.toString())
            val stageValue = context?.deserialize<KmeStageValue>(json["value"], KmeStageValue::class.java)
            json.remove("value")
            json.add("value", Gson().toJsonTree(stageValue))
            Gson().fromJson(json, KmeStageData::class.java)
        } else {
            Gson().fromJson(json, KmeStageData::class.java)
        }
    }
}
