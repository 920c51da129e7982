package com.zenmezo.kaltura.kmesdk.analytics.type

/**
 * Same numbers as the matching ButtonClickType entries.
 */
enum class KmeAnalyticsButtonType(val value: Int) {
    Choose(8),
    Collapse(16);
}
