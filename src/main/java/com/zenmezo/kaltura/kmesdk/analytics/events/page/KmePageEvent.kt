/*
 * Sealed base for page events, each carrying one string value.
 */
package com.zenmezo.kaltura.kmesdk.analytics.events.page

sealed class KmePageEvent (val value: String)
