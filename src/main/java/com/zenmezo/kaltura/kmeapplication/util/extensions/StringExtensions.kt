package com.zenmezo.kaltura.kmeapplication.util.extensions

/**
 * Returns string value or default if given null.
 */
fun String?.toNonNull(default: String = ""): String {
    // Only null is replaced; an empty string is returned as is.
    return this ?: default
}
