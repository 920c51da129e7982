package com.zenmezo.kaltura.kmeapplication.util.extensions

import android.net.Uri

/**
 * A room link is the server address followed by the room alias; an invite link adds the invite
 * hash as its "hash" query parameter.
 */
fun parseDeepLinkHash(url: String): String? = Uri.parse(url).getQueryParameter("hash")

fun parseDeepLinkAlias(url: String): String? = Uri.parse(url).lastPathSegment

/**
 * A typed or pasted room link, trimmed; one without a scheme is taken as https.
 */
fun normalizeRoomLink(link: String): String = link.trim().let {
    if (it.isEmpty() || it.contains("://")) it else "https://$it"
}

/**
 * The room alias of an http(s) room link, or null when the link has no host or no alias.
 */
fun parseRoomLinkAlias(url: String): String? {
    val uri = Uri.parse(url)
    val scheme = uri.scheme?.lowercase()
    if (scheme != "http" && scheme != "https" || uri.host.isNullOrEmpty()) {
        return null
    }
    return parseDeepLinkAlias(url)?.takeIf { it.isNotBlank() }
}
