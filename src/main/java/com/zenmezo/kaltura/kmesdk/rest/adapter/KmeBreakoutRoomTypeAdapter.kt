package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage
import java.lang.reflect.Type

/**
 * The breakout state sends its rooms and assignments as objects keyed by id, like the add and
 * rename payloads; they are read here as lists.
 */
class KmeBreakoutRoomTypeAdapter : JsonDeserializer<KmeBreakoutModuleMessage.BreakoutRoomState> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeBreakoutModuleMessage.BreakoutRoomState {
        val state = (json as JsonObject).deepCopy()
        listOf("breakout_rooms", "assignments").forEach { key ->
            val value = state.get(key)
            if (value is JsonObject) {
                state.add(key, JsonArray().apply { value.entrySet().forEach { add(it.value) } })
            }
        }
        return Gson().fromJson(state, KmeBreakoutModuleMessage.BreakoutRoomState::class.java)
    }
}
