/*
 * Rebuilds an incoming JSON object, keyed by some identifier, into an object with a single "room"
 * field, then binds that to the add-room payload with a new Gson instance. The input must be a
 * JsonObject or the cast throws.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage
import java.lang.reflect.Type

class KmeBreakoutAddRoomTypeAdapter : JsonDeserializer<KmeBreakoutModuleMessage.BreakoutAddRoomPayload> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): KmeBreakoutModuleMessage.BreakoutAddRoomPayload {
        val jsonArray = (json as JsonObject).entrySet()
        val requestBody = JsonObject()
        // Each entry writes to the same "room" key, so the last entry's value is the one kept, and
        // an empty object gives no "room" field at all.
        jsonArray.forEach {
            requestBody.add("room", it.value)
        }
        return Gson().fromJson(requestBody, KmeBreakoutModuleMessage.BreakoutAddRoomPayload::class.java)
    }
}
