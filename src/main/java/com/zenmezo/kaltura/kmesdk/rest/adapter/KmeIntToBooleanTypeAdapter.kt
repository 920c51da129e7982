/*
 * Reads an integer JSON value as a Boolean: only 1 gives true, any other number such as 0 or 2
 * gives false, and a null element also gives false.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class KmeIntToBooleanTypeAdapter : JsonDeserializer<Boolean> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Boolean {
        return json?.asInt == 1
    }
}
