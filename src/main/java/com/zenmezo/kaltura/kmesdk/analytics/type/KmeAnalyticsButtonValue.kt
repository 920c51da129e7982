package com.zenmezo.kaltura.kmesdk.analytics.type

/**
 * The screen or area a button belongs to. Each value equals its entry name, BrakeOutRooms spelling
 * included.
 */
enum class KmeAnalyticsButtonValue(val value: String) {
    StageAccess("StageAccess"),
    RoomCover("RoomCover"),
    Chat("Chat"),
    Quiz("Quiz"),
    Notes("Notes"),
    MainScreen("MainScreen"),
    EntranceDevicePopups("EntranceDevicePopups"),
    Participant("Participant"),
    BrakeOutRooms("BrakeOutRooms"),
    QuickPoll("QuickPoll");
}
