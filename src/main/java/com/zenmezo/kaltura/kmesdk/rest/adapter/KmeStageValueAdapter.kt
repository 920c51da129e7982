/*
 * Deserializes a stage value whose drawings arrive as an "items" map of serialized path strings.
 * The object is first rewritten in place into a "drawings" array, one entry per item that has a
 * path, and only then handed to a fresh Gson for ordinary field binding. Each drawing gets its map
 * key as "id", and its parsed path object takes the drawing's "type" as "pathType". The first
 * nested child path, if present, is lifted into "childrenPath" with that same type.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageValue
import java.lang.reflect.Type

class KmeStageValueAdapter : JsonDeserializer<KmeStageValue> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeStageValue {
        val newJson = map(json as JsonObject)
        // A new Gson without registered adapters is used, so binding the rewritten tree does not
        // call this adapter again.
        return Gson().fromJson(newJson, KmeStageValue::class.java)
    }

    // Turns the "items" map into a "drawings" array, parsing each item's serialized path
    private fun map(json: JsonElement?): JsonElement {
        val jsonObject = json as JsonObject
        // Without "items" the object is passed on unchanged and no "drawings" array is added.
        val itemsJson = jsonObject.get("items") ?: return json
        val drawingsArray = JsonArray()
        itemsJson.asJsonObject.entrySet().forEach { entry ->
            val drawingId = entry.key
            val drawingJs = entry.value.asJsonObject
            // Items lacking a "path" are skipped, so they never appear in "drawings".
            val drawingPathJs = drawingJs.get("path") ?: return@forEach
            drawingJs.addProperty("id", drawingId)
            val pathArray = JsonParser.parseString(drawingPathJs.asString)?.asJsonArray
            // Index 1 of the parsed [type, object] array is the path body, e.g. a path string
            // holding ["Path", {...}] yields that {...} object.
            val pathJs = pathArray?.get(1)?.asJsonObject
            drawingJs.remove("path")
            val pathTypeJs = drawingJs.get("type")
            pathJs?.add("pathType", pathTypeJs)
            pathJs?.get("children")?.let { childrenPath ->
                val jsonArrayChildrenPath = childrenPath.asJsonArray
                if (jsonArrayChildrenPath != null && jsonArrayChildrenPath.size() > 0 && jsonArrayChildrenPath[0].isJsonArray) {
                    // Only the first child is taken, and only when it is itself a [type, object]
                    // pair; it is tagged with the parent drawing's type, not the child's own.
                    val childrenPathJs = jsonArrayChildrenPath[0]?.asJsonArray?.get(1).also {
                        it?.asJsonObject?.add("pathType", pathTypeJs)
                    }
                    pathJs?.add("childrenPath", childrenPathJs)
                }
            }
            drawingJs.add("path", pathJs)
            drawingsArray.add(drawingJs.asJsonObject)
        }
        jsonObject.add("drawings", drawingsArray)
        return json
    }
}
