/*
 * Converts slide listings into KmeSlidesData. The "audios" and "slides" objects are keyed by
 * position and by slide number, and are first rewritten in place as arrays, because the
 * intermediate QuizSlideData model expects lists. A fresh Gson then parses the tree. Each audio is
 * attached to the slide whose number equals its position, and the slide numbers are finally
 * shifted so they start at zero. An incoming array for either field is replaced by a new empty
 * array.
 */
package com.zenmezo.kaltura.kmesdk.rest.adapter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponseData
import com.zenmezo.kaltura.kmesdk.rest.response.files.KmeSlidesData
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import java.lang.reflect.Type

class KmeSlidesAdapter : JsonDeserializer<KmeSlidesData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): KmeSlidesData {

        mapAudios(json)
        mapSlides(json)

        val slidesData = Gson().fromJson(json, QuizSlideData::class.java)

        return mapToSdkSlides(slidesData!!)
    }

    private fun mapAudios(json: JsonElement?) {
        val obj = json as JsonObject
        val audios = obj.get("audios")
        if (audios != null) {
            // An array here is not read; it is only swapped for a new empty one.
            if (audios is JsonArray) {
                // create empty array list
                obj.remove("audios")
                obj.add("audios", JsonArray())
            } else {
                val newAudios = JsonArray()
                (audios as JsonObject)
                    .entrySet()
                    .forEach { entry ->
                        val audioObject = JsonObject()
                        // create new audio object and map key and value
                        val position = entry.key
                        audioObject.addProperty("position", position)
                        // Each position maps to an array of audio entries whose "path" and "name"
                        // become the flat object's "url" and "name". With several entries the last
                        // one's values remain, and an empty array leaves only "position".
                        val audioData = entry.value as JsonArray
                        if (audioData.size() > 0) {
                            audioData.forEach { audio ->
                                val audioModel = audio as JsonObject
                                audioObject.add("url", audioModel["path"])
                                audioObject.add("name", audioModel["name"])
                            }
                        }
                        newAudios.add(audioObject)
                    }

                // remove old data
                obj.remove("audios")
                // add new data the audios
                obj.add("audios", newAudios)
            }
        }

    }

    private fun mapSlides(json: JsonElement?) {
        val obj = json as JsonObject
        val slides = obj.get("slides")
        if (slides != null) {
            if (slides is JsonArray) {
                // create empty array list
                obj.remove("slides")
                obj.add("slides", JsonArray())
            } else {
                val newSlides = JsonArray()
                (slides as JsonObject)
                    .entrySet()
                    .forEach { entry ->
                        val slideObject = JsonObject()
                        // create new slide object and map key and value
                        val slideNumber = entry.key
                        // For example {"3":"a.png"} becomes [{"slide_number":"3","url":"a.png"}];
                        // the value is copied as is, whatever its type.
                        slideObject.addProperty("slide_number", slideNumber)
                        slideObject.add("url", entry.value)
                        newSlides.add(slideObject)
                    }

                // remove old data
                obj.remove("slides")
                // add new data the slides
                obj.add("slides", newSlides)
            }

        }

    }

    private fun mapToSdkSlides(slidesData: QuizSlideData): KmeSlidesData {
        // Matching compares raw strings and runs before the renumbering below, so a position must
        // equal the original slide key exactly. An audio with no matching slide is dropped, and a
        // match replaces any existing clip list.
        slidesData.audios?.forEach { audio ->
            slidesData.slides?.find { it.slideNumber == audio.position }?.apply {
                audioClips = arrayListOf(
                    KmeActiveContentModuleMessage.ActiveContentPayload.AudioClip(
                        audio.name,
                        audio.url
                    )
                )
            }
        }
        // shift slide numbers so that the lowest one becomes zero
        slidesData.slides?.apply {
            // A slide whose number is missing or not an integer ranks as -1. If any such slide
            // exists it becomes the lowest, its number resolves to Int.MIN_VALUE, and nothing is
            // shifted. With numbers "1", "2" and "3" the lowest is 1, so they become "0", "1" and
            // "2"; if "0" is already present nothing changes.
            val lowestSlide = minByOrNull { it.slideNumber?.toIntOrNull() ?: -1 }
            val lowestNumber = lowestSlide?.slideNumber?.toIntOrNull() ?: Int.MIN_VALUE
            if (lowestNumber > 0) {
                forEach {
                    val number = it.slideNumber?.toIntOrNull()?.minus(lowestNumber)
                    it.slideNumber = number.toString()
                }
            }
        }

        return KmeSlidesData(slidesData.slides)
    }

    /**Quiz Slides adjusted to the SDK model */
    data class QuizSlideData(
        @SerializedName("audios") val audios: List<QuizSlideAudio>?,
        @SerializedName("slides") val slides: List<KmeActiveContentModuleMessage.ActiveContentPayload.Slide>?
    ) : KmeResponseData() {

        /**Quiz Slide audio data model */
        data class QuizSlideAudio(
            @SerializedName("position") val position: String?,
            @SerializedName("url") val url: String?,
            @SerializedName("name") val name: String?
        )
    }
}
