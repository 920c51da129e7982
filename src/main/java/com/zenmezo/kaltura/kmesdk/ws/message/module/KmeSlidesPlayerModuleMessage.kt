/*
 * Models socket messages for the slide player module: a message generic over SlidePlayerPayload,
 * whose subclasses use Gson @SerializedName keys to map snake_case JSON fields onto annotation
 * toggling, the next active slide, and the next audio clip for a company and room.
 */
package com.zenmezo.kaltura.kmesdk.ws.message.module

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

/**
 * The covariant out T bound lets a message carrying any SlidePlayerPayload subclass be used where
 * a message typed with the base payload is expected.
 */
class KmeSlidesPlayerModuleMessage<out T : KmeSlidesPlayerModuleMessage.SlidePlayerPayload> : KmeMessage<T>() {

    /**
     * Base slide player payload class
     */
    open class SlidePlayerPayload : KmeMessage.Payload()

    /**
     * Annotation state changed
     */
    data class AnnotationStateChangedPayload(
        @SerializedName("annotations_enabled")
        val annotationsEnabled: Boolean,
    ) : SlidePlayerPayload()

    /**
     * Slide changed payload
     */
    data class SlideChangedPayload(
        @SerializedName("next_active_slide")
        val nextActiveSlide: Int,
    ) : SlidePlayerPayload()

    /**
     * [AudioClipChangedPayload]
     */
    data class AudioClipChangedPayload(
        @SerializedName("company_id")
        val companyId: Long,
        @SerializedName("room_id")
        val roomId: Long,
        @SerializedName("next_audio_clip")
        val nextAudioClip: String,
    ) : SlidePlayerPayload()
}
