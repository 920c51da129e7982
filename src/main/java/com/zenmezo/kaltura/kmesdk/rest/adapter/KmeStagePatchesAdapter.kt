/*
 * Turns the stage change "patch" field into a string primitive before a fresh Gson parses the
 * payload, so the model receives the patch as text.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStageModuleMessage
import java.lang.reflect.Type

class KmeStagePatchesAdapter : JsonDeserializer<KmeStageModuleMessage.StageChangePayload> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeStageModuleMessage.StageChangePayload {
        mapPatches(json)
        return Gson().fromJson(json, KmeStageModuleMessage.StageChangePayload::class.java)
    }

    private fun mapPatches(json: JsonElement?) {
        json as JsonObject
        // the patch is kept as its raw JSON string
        val patches = json["patch"]?.toString() ?: ""
        json.remove("patch")
        json.add("patch", JsonPrimitive(patches))
    }
}
