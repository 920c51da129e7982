/*
 * Compares two stage payloads by reflection and inspects JSON-Patch-shaped change lists. The two
 * getDifference overloads walk every member property of their payload class and report only the
 * properties that differ, each paired with the new value. The patch helpers treat the receiver as
 * an array of objects with "op", "path" and "value" fields. They all scan that array the same way:
 * stageAdded and stageRemoved need an exact path, stageContentTypeChanged accepts a sub-path, and
 * getNewContentType reads the value of the first match.
 */
package com.zenmezo.kaltura.kmesdk.util.extensions

import com.zenmezo.kaltura.kmesdk.stage.image.IKmeStageImageViewController
import com.zenmezo.kaltura.kmesdk.stage.video.IKmeStageVideoViewController

import kotlin.reflect.full.memberProperties

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private const val JSON_FIELD_OPERATION = "op"
private const val JSON_FIELD_PATH = "path"
private const val JSON_FIELD_VALUE = "value"

private const val JSON_OPERATION_ADD = "add"
private const val JSON_OPERATION_REMOVE = "remove"
private const val JSON_OPERATION_REPLACE = "replace"

private const val STAGE_PATH_CONTENT = "/components/content"

private const val STAGE_PATH_CONTENT_TYPE = "/components/content/0/type"

fun IKmeStageVideoViewController.StageVideoPayload?.getDifference(
    other: IKmeStageVideoViewController.StageVideoPayload?
): List<Pair<String, Any?>> {
    val result = arrayListOf<Pair<String, Any?>>()
    // A null receiver or a null other reads every property as null, so two nulls give an empty
    // list. A property that differs is reported with other's value, for example ("x", 2) when it
    // changes from 1 to 2, or ("x", null) when other is null.
    IKmeStageVideoViewController.StageVideoPayload::class.memberProperties.forEach { property ->
        val prevProp = this?.let { property.get(it) }
        val nextProp = other?.let { property.get(it) }
        if (prevProp != nextProp) {
            result.add(property.name to nextProp)
        }
    }
    return result
}

internal fun IKmeStageImageViewController.StageImagePayload?.getDifference(
    other: IKmeStageImageViewController.StageImagePayload?
): List<Pair<String, Any?>> {
    val result = arrayListOf<Pair<String, Any?>>()
    // Same reflective comparison as the video overload; comparison uses equals, so nested values
    // that compare equal are not reported.
    IKmeStageImageViewController.StageImagePayload::class.memberProperties.forEach { property ->
        val prevProp = this?.let { property.get(it) }
        val nextProp = other?.let { property.get(it) }
        if (prevProp != nextProp) {
            result.add(property.name to nextProp)
        }
    }
    return result
}

fun JsonElement.stageAdded(): Boolean {
    return checkPatchEquals(JSON_OPERATION_ADD, STAGE_PATH_CONTENT)
}

fun JsonElement.stageRemoved(): Boolean {
    return checkPatchEquals(JSON_OPERATION_REMOVE, STAGE_PATH_CONTENT)
}

/**
 * Substring matching means a replace at "/components/content/0/type" counts here, while stageAdded
 * and stageRemoved only match the exact content path.
 */
fun JsonElement.stageContentTypeChanged(): Boolean {
    return checkPatchContains(JSON_OPERATION_REPLACE, STAGE_PATH_CONTENT)
}

fun JsonElement.getNewContentType(): String? {
    return getDiffValue(JSON_OPERATION_REPLACE, STAGE_PATH_CONTENT_TYPE)
}

fun JsonElement.checkPatchEquals(
    operation: String,
    path: String
): Boolean {
    // find stops at the first match, but any entry reached before it that lacks "op" or "path"
    // makes getValue throw; a receiver that is not an array also throws.
    return jsonArray.find {
        val op = it.jsonObject.getValue(JSON_FIELD_OPERATION).jsonPrimitive.content
        val p = it.jsonObject.getValue(JSON_FIELD_PATH).jsonPrimitive.content
        op == operation &&
                p == path
    } != null
}

fun JsonElement.checkPatchContains(
    operation: String,
    path: String
): Boolean {
    return jsonArray.find {
        val op = it.jsonObject.getValue(JSON_FIELD_OPERATION).jsonPrimitive.content
        val p = it.jsonObject.getValue(JSON_FIELD_PATH).jsonPrimitive.content
        op == operation &&
                p.contains(path)
    } != null
}

fun JsonElement.getDiffValue(
    operation: String? = null,
    path: String
): String? {
    // With operation null, any op is accepted. No match returns null, but a matching entry with no
    // "value" field throws rather than returning null.
    return jsonArray.find {
        val op = it.jsonObject.getValue(JSON_FIELD_OPERATION).jsonPrimitive.content
        val p = it.jsonObject.getValue(JSON_FIELD_PATH).jsonPrimitive.content
        if (operation != null) {
            op == operation &&
                    p.contains(path)
        } else {
            p.contains(path)
        }
    }?.jsonObject?.getValue(JSON_FIELD_VALUE)?.jsonPrimitive?.content
}
