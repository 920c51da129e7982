package com.zenmezo.kaltura.kmeapplication.util.extensions

import android.net.Uri

/**
 * A room link is the server address followed by the room alias; an invite link adds the invite
 * hash as its "hash" query parameter.
 */
fun parseDeepLinkHash(url: String): String? = Uri.parse(url).getQueryParameter("hash")

fun parseDeepLinkAlias(url: String): String? = Uri.parse(url).lastPathSegment
