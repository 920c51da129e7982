/*
 * Tracker event names whose string value matches each constant's own name.
 */
package com.zenmezo.kaltura.kmesdk.analytics.type

enum class TrackerEventNameType(val value: String) {
    ViewingLayouts("ViewingLayouts"),
    Tabs("Tabs"),
    AudioVideo("AudioVideo"),
    Join("Join"),
    AppInfo("AppInfo"),
    Chat("Chat");
}
