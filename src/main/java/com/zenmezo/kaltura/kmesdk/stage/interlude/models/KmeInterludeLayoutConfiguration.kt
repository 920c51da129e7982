/*
 * Holds an interlude screen's layout as a tree that Gson can fill from JSON and that can be passed
 * between Android components as a Parcelable. The outer class groups three text blocks, a
 * background image, video and music, a layout id, a background type, a backstage flag and a
 * version. Each JSON key equals its property name. Every property is nullable and defaults to
 * null, so a missing key leaves null rather than false or empty. The nested classes are Parcelable
 * too, because @Parcelize needs each property type to be parcelable.
 */
package com.zenmezo.kaltura.kmesdk.stage.interlude.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Interlude layout configurations model
 */
@Parcelize
data class KmeInterludeLayoutConfiguration(
    @SerializedName("counter")
    val counter: TextConfiguration? = null,
    @SerializedName("title")
    val title: TextConfiguration? = null,
    @SerializedName("description")
    val description: TextConfiguration? = null,
    @SerializedName("layoutId")
    val layoutId: KmeInterludeLayout? = null,
    @SerializedName("backstageEnabled")
    val backstageEnabled: Boolean? = null,
    @SerializedName("activeBackgroundType")
    val activeBackgroundType: KmeInterludeType? = null,
    @SerializedName("backgroundImage")
    val backgroundImage: ImageConfiguration? = null,
    @SerializedName("backgroundVideo")
    val backgroundVideo: VideoConfiguration? = null,
    @SerializedName("backgroundMusic")
    val backgroundMusic: MusicConfiguration? = null,
    @SerializedName("version")
    val version: Long? = null
) : Parcelable {
    /**
     * The counter, title and description all use this one type, which pairs a string with a
     * nullable show flag.
     */
    @Parcelize
    data class TextConfiguration(
        @SerializedName("value")
        val value: String? = null,
        @SerializedName("show")
        val show: Boolean? = null
    ) : Parcelable

    /**
     * Backs backgroundVideo with both a URL and an id, and with loop and muted flags where null
     * stays distinct from false.
     */
    @Parcelize
    data class VideoConfiguration(
        @SerializedName("videoUrl")
        val videoUrl: String? = null,
        @SerializedName("videoId")
        val videoId: String? = null,
        @SerializedName("thumbnail")
        val thumbnail: String? = null,
        @SerializedName("loop")
        val loop: Boolean? = null,
        @SerializedName("muted")
        val muted: Boolean? = null
    ) : Parcelable

    /**
     * Backs backgroundMusic with a single url plus nullable loop and show flags.
     */
    @Parcelize
    data class MusicConfiguration(
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("loop")
        val loop: Boolean? = null,
        @SerializedName("show")
        val show: Boolean? = null
    ) : Parcelable

    /**
     * Backs backgroundImage with an id and separate thumbnail and full-size URLs, any of which may
     * be null.
     */
    @Parcelize
    data class ImageConfiguration(
        @SerializedName("imageId")
        val imageId: String? = null,
        @SerializedName("thumbnailUrl")
        val thumbnailUrl: String? = null,
        @SerializedName("imageUrl")
        val imageUrl: String? = null
    ) : Parcelable
}
