/*
 * Describes one piece of stage content as Gson reads it from the components list of a stage value.
 * Every field is nullable with a null default, so an entry may carry only the keys that suit its
 * content type. Its resolve conditions can be checked with isValid, and getStageContent returns
 * the first such entry of a stage document.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.google.gson.annotations.SerializedName
import com.zenmezo.kaltura.kmesdk.stage.interlude.models.KmeInterludeLayoutConfiguration
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

/**
 * Since all parameters have defaults, Kotlin also emits a no-argument constructor, and any absent
 * JSON key leaves its field null; readers must null-check each field they use. Numbers come typed
 * as declared, version and presenterId as Long and time as Float, while startTime and endTime stay
 * raw strings rather than parsed dates.
 */
open class KmeStageComponentContent(@SerializedName("flags")
                                    val flags: KmeStageContentFlag? = null,
                                    @SerializedName("componentName")
                                    val componentName: String? = null,
                                    @SerializedName("type")
                                    val type: KmeContentType? = null,
                                    @SerializedName("version")
                                    val version: Long? = null,
                                    @SerializedName("resolveConditions")
                                    val resolveConditions: List<KmeStageContentResolveCondition>? = null,
                                    @SerializedName("entryId")
                                    val entryId: String? = null,
                                    @SerializedName("isPlaying")
                                    val isPlaying: Boolean? = null,
                                    @SerializedName("time")
                                    val time: Float? = null,
                                    @SerializedName("executionId")
                                    val executionId: String? = null,
                                    @SerializedName("url")
                                    val url: String? = null,
                                    @SerializedName("isAnnotationsOpened")
                                    val isAnnotationsOpened: Boolean? = null,
                                    @SerializedName("configuration")
                                    val configuration: KmeInterludeLayoutConfiguration? = null,
                                    @SerializedName("startTime")
                                    val startTime: String? = null,
                                    @SerializedName("endTime")
                                    val endTime: String? = null,
                                    @SerializedName("ks")
                                    val ks: String? = null,
                                    @SerializedName("presenterId")
                                    val presenterId: Long? = null,
                                    @SerializedName("accessLink")
                                    val accessLink: String? = null)
