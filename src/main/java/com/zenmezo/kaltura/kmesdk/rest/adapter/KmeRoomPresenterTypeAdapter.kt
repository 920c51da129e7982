/*
 * Reads the presenter quality element as a string and has a fresh Gson parse that text into
 * KmePresenterQuality; a null element passes null on to fromJson.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmePresenterQuality
import java.lang.reflect.Type

class KmeRoomPresenterTypeAdapter : JsonDeserializer<KmePresenterQuality> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmePresenterQuality {
        return Gson().fromJson(json?.asString, KmePresenterQuality::class.java)
    }

}
