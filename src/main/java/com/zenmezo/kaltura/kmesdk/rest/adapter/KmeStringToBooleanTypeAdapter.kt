/*
 * Reads a JSON value as text and turns it into a Boolean.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class KmeStringToBooleanTypeAdapter : JsonDeserializer<Boolean?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Boolean? {
        // Matching ignores case, so "TRUE" gives true; a null element or any other text gives
        // false, never null.
        return json?.asString.equals("true", true)
    }
}
