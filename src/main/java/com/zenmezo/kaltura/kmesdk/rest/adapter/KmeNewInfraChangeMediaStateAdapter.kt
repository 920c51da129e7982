/*
 * Converts a participant media-state message whose numeric state_value comes from the newer
 * streaming enums into the string form the older KmeMediaDeviceState uses, then binds it with a
 * new Gson instance. The root is cast to JsonObject and changed in place, so the element that is
 * returned is the same one passed in. Non-numeric state values pass through unchanged.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.zenmezo.kaltura.kmesdk.util.extensions.nr3LiveStateToNr2
import com.zenmezo.kaltura.kmesdk.util.extensions.nr3MediaStateToNr2
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.LiveMediaState
import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.models.MediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeParticipantsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import java.lang.reflect.Type

class KmeNewInfraChangeMediaStateAdapter : JsonDeserializer<KmeParticipantsModuleMessage.UserMediaStateChangedPayload> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeParticipantsModuleMessage.UserMediaStateChangedPayload {
        val mappedJson = mapMediaStatePayload(json)
        return Gson().fromJson(mappedJson, KmeParticipantsModuleMessage.UserMediaStateChangedPayload::class.java)
    }

    private fun mapMediaStatePayload(json: JsonElement?): JsonElement {
        val mediaStateObject = json as JsonObject
        // media_state_type must be present and a primitive; if no KmeMediaStateType matches,
        // stateType is null and the value is read through the MediaDeviceState table below.
        val mediaStateTypeString = mediaStateObject["media_state_type"].asString
        val stateType = KmeMediaStateType.values().firstOrNull { it.mediaStateType == mediaStateTypeString }
        val stateValue = mediaStateObject["state_value"]
        // state_value must be a primitive or the cast throws; only numbers are remapped.
        if ((stateValue as JsonPrimitive).isNumber) {
            val stateInt: Int = mediaStateObject["state_value"].asNumber.toInt()
            // Live-media states use LiveMediaState and every other type uses MediaDeviceState,
            // each matched on its int value and converted by its own extension.
            val newState: KmeMediaDeviceState? = if (stateType == KmeMediaStateType.LIVE_MEDIA) {
                LiveMediaState.values().firstOrNull { it.value == stateInt }?.nr3LiveStateToNr2()
            } else {
                MediaDeviceState.values().firstOrNull { it.value == stateInt }?.nr3MediaStateToNr2()
            }
            // If no enum entry matches the number, newState is null and Kotlin's toString on null
            // writes the text "null".
            mediaStateObject.remove("state_value")
            mediaStateObject.add("state_value", JsonPrimitive(newState.toString()))
        }
        return json
    }

}
