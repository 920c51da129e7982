package com.zenmezo.kaltura.kmeapplication.util.extensions

/**
 * One of the two parts a [SpanParts] splits a styled text span into.
 */
class Part
