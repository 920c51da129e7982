/*
 * Decodes a whiteboard path that arrives as a JSON string instead of an object. The string is
 * parsed into an array, its second element is bound to KmeWhiteboardPath by a plain Gson, and its
 * first element becomes pathType. A nested child, when present in the expected pair form, is
 * decoded the same way and attached as childrenPath.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.zenmezo.kaltura.kmesdk.ws.message.whiteboard.KmeWhiteboardPath
import java.lang.reflect.Type

class KmeWhiteboardPathTypeAdapter : JsonDeserializer<KmeWhiteboardPath> {
    // The path is serialized as a string holding [pathType, pathObject]
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeWhiteboardPath? {
        val pathJSONArray = JsonParser.parseString(json?.asString)?.asJsonArray
        // Arrays with fewer than two elements, for example one holding only a type, give null
        // instead of a path.
        if ((pathJSONArray?.size() ?: 0) > 1) {
            val pathType = pathJSONArray?.get(0)?.asString
            val kmeWhiteboardPath = Gson().fromJson(
                pathJSONArray?.get(1),
                KmeWhiteboardPath::class.java
            ).apply {
                this?.pathType = pathType
            }
            val childrenPathJSONArray =
                pathJSONArray?.get(1)?.asJsonObject?.get("children")?.asJsonArray
            // Only the first child is decoded, and only if that child is itself a [type, object]
            // array.
            if ((childrenPathJSONArray != null) && (childrenPathJSONArray.size() > 0) && childrenPathJSONArray[0]?.isJsonArray == true) {
                val childrenPathType = childrenPathJSONArray[0]?.asJsonArray?.get(0)?.asString
                val childrenPath = Gson().fromJson(
                    childrenPathJSONArray[0]?.asJsonArray?.get(1),
                    KmeWhiteboardPath::class.java
                ).apply {
                    // Unlike the stage adapter, the child's type here comes from its own first
                    // element.
                    this?.pathType = childrenPathType
                }
                kmeWhiteboardPath?.childrenPath = childrenPath
            }
            return kmeWhiteboardPath
        } else {
            return null
        }
    }
}
