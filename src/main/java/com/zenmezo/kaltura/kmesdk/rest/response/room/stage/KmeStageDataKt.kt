/*
 * Null-safe helpers that check a stage document's schema version and pick its content.
 */
@file:JvmName("KmeStageDataKt")

package com.zenmezo.kaltura.kmesdk.rest.response.room.stage

import com.zenmezo.kaltura.kmesdk.util.extensions.isSupportByMajorVersion

private const val MIN_SUPPORTED_VERSION = "1.0"

fun KmeStageData?.isSchemaSupported(): Boolean {
    return this?.value?.meta?.schemaVersion?.let {
        it.isSupportByMajorVersion(MIN_SUPPORTED_VERSION)
    } ?: false
}

/**
 * Any null link or an empty content list yields null rather than an exception.
 */
fun KmeStageData?.getStageContent(): KmeStageComponentContent? {
    return this?.value?.components?.content?.firstOrNull()
}
