/*
 * Turns a JSON object keyed by room id into a change-name payload, copying each key into its value
 * as "room_id" and nesting the result under "room". A new Gson instance does the final binding.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage
import java.lang.reflect.Type

class KmeBreakoutChangeRoomNameTypeAdapter : JsonDeserializer<KmeBreakoutModuleMessage.BreakoutChangeNamePayload> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): KmeBreakoutModuleMessage.BreakoutChangeNamePayload {
        val jsonArray = (json as JsonObject).entrySet()
        val requestBody = JsonObject()
        // Each value must be a JsonObject and is changed in place, e.g. {"abc":{"name":"X"}}
        // becomes {"room":{"name":"X","room_id":"abc"}}; with several entries, the last one
        // overwrites "room".
        jsonArray.forEach {
            (it.value as JsonObject).addProperty("room_id", it.key)
            requestBody.add("room", it.value)
        }
        return Gson().fromJson(requestBody, KmeBreakoutModuleMessage.BreakoutChangeNamePayload::class.java)
    }
}
