/*
 * Enumerates a fixed catalogue of UI click events as singleton objects of one sealed class, so
 * each event is a constant and a `when` over KmeClickEvent can cover every case without an else
 * branch. Each object only fixes the three constructor values: a TrackerEventNameType category, a
 * string value and a ButtonClickType action. The value string alone is not unique, because several
 * objects reuse it with different click types, so value and type must be read together to tell
 * events apart. No state is shared or changed, and each object is created once and then reused.
 */
package com.zenmezo.kaltura.kmesdk.analytics.events.click

import com.zenmezo.kaltura.kmesdk.analytics.type.ButtonClickType
import com.zenmezo.kaltura.kmesdk.analytics.type.TrackerEventNameType

/**
 * All three properties are vals set only through the constructor, so an event's category, value
 * and action cannot change after creation. Adding an event means adding another object here, which
 * also forces any exhaustive when over this class to handle it.
 */
sealed class KmeClickEvent(
    val nameType: TrackerEventNameType,
    val value: String,
    val type: ButtonClickType
) {

    /**
     * These six layout events all use the ViewingLayouts category with the Choose action, so the
     * value string is the only field that differs among them.
     */
    object StageTile : KmeClickEvent(TrackerEventNameType.ViewingLayouts, "StageTile", ButtonClickType.Choose)
    object VideoTile : KmeClickEvent(TrackerEventNameType.ViewingLayouts, "VideoTile", ButtonClickType.Choose)
    object NextPage : KmeClickEvent(TrackerEventNameType.ViewingLayouts, "NextPage", ButtonClickType.Choose)
    object PreviousPage : KmeClickEvent(TrackerEventNameType.ViewingLayouts, "PreviousPage", ButtonClickType.Choose)
    object Horizontal : KmeClickEvent(TrackerEventNameType.ViewingLayouts, "Horizontal", ButtonClickType.Choose)
    object Vertical : KmeClickEvent(TrackerEventNameType.ViewingLayouts, "Vertical", ButtonClickType.Choose)

    /**
     * The Chat, Participants and Notes tab events share one value per panel and differ only by
     * type; for example ChatOpen and ChatClose both carry Tabs and "Chat" and are told apart only
     * by Open versus Close.
     */
    object ChatOpen : KmeClickEvent(TrackerEventNameType.Tabs, "Chat", ButtonClickType.Open)
    object ChatExpand : KmeClickEvent(TrackerEventNameType.Tabs, "Chat", ButtonClickType.Expand)
    object ChatCollapse : KmeClickEvent(TrackerEventNameType.Tabs, "Chat", ButtonClickType.Collapse)
    object ChatClose : KmeClickEvent(TrackerEventNameType.Tabs, "Chat", ButtonClickType.Close)

    object ParticipantsOpen : KmeClickEvent(TrackerEventNameType.Tabs, "Participants", ButtonClickType.Open)
    object ParticipantsExpand : KmeClickEvent(TrackerEventNameType.Tabs, "Participants", ButtonClickType.Expand)
    object ParticipantsCollapse : KmeClickEvent(TrackerEventNameType.Tabs, "Participants", ButtonClickType.Collapse)
    object ParticipantsClose : KmeClickEvent(TrackerEventNameType.Tabs, "Participants", ButtonClickType.Close)

    object NotesOpen : KmeClickEvent(TrackerEventNameType.Tabs, "Notes", ButtonClickType.Open)
    object NotesExpand : KmeClickEvent(TrackerEventNameType.Tabs, "Notes", ButtonClickType.Expand)
    object NotesCollapse : KmeClickEvent(TrackerEventNameType.Tabs, "Notes", ButtonClickType.Collapse)
    object NotesClose : KmeClickEvent(TrackerEventNameType.Tabs, "Notes", ButtonClickType.Close)

    /**
     * Each audio and video state is its own Choose event, so muting and unmuting produce different
     * values rather than one value with different types.
     */
    object MicMute : KmeClickEvent(TrackerEventNameType.AudioVideo, "MicMute", ButtonClickType.Choose)
    object MicUnmute : KmeClickEvent(TrackerEventNameType.AudioVideo, "MicUnmute", ButtonClickType.Choose)
    object CamEn : KmeClickEvent(TrackerEventNameType.AudioVideo, "CamEn", ButtonClickType.Choose)
    object CamFront : KmeClickEvent(TrackerEventNameType.AudioVideo, "CamFront", ButtonClickType.Choose)
    object CamDis : KmeClickEvent(TrackerEventNameType.AudioVideo, "CamDis", ButtonClickType.Choose)
    object CamBack : KmeClickEvent(TrackerEventNameType.AudioVideo, "CamBack", ButtonClickType.Choose)
    object SpeakerPhone : KmeClickEvent(TrackerEventNameType.AudioVideo, "SpeakerPhone", ButtonClickType.Choose)
    object Speaker : KmeClickEvent(TrackerEventNameType.AudioVideo, "Speaker", ButtonClickType.Choose)
    object SpeakerOff : KmeClickEvent(TrackerEventNameType.AudioVideo, "SpeakerOff", ButtonClickType.Choose)

    /**
     * Join events all use Open as their action, and ReJoin shares the Join category with the two
     * entry events.
     */
    object JoinDeepLink : KmeClickEvent(TrackerEventNameType.Join, "JoinDeepLink", ButtonClickType.Open)
    object JoinURL : KmeClickEvent(TrackerEventNameType.Join, "JoinURL", ButtonClickType.Open)
    object ReJoin : KmeClickEvent(TrackerEventNameType.Join, "ReJoin", ButtonClickType.Open)

    /**
     * The AppInfo category groups these three screens, each recorded with the Open action.
     */
    object AppInfo : KmeClickEvent(TrackerEventNameType.AppInfo, "AppInfo", ButtonClickType.Open)
    object SendLogs : KmeClickEvent(TrackerEventNameType.AppInfo, "SendLogs", ButtonClickType.Open)
    object OpenSourceLibs : KmeClickEvent(TrackerEventNameType.AppInfo, "OpenSourceLibs", ButtonClickType.Open)

    /**
     * Unlike the Tabs group, these in-room chat events fall under the Chat category and use Send
     * for a sent message, so RoomChat, RoomChatSent and RoomChatClose differ only by Open, Send
     * and Close.
     */
    object RoomChat : KmeClickEvent(TrackerEventNameType.Chat, "RoomChat", ButtonClickType.Open)
    object RoomChatSent : KmeClickEvent(TrackerEventNameType.Chat, "RoomChat", ButtonClickType.Send)
    object RoomChatClose : KmeClickEvent(TrackerEventNameType.Chat, "RoomChat", ButtonClickType.Close)

    object ModeratorChat : KmeClickEvent(TrackerEventNameType.Chat, "ModeratorChat", ButtonClickType.Open)
    object ModeratorChatSent : KmeClickEvent(TrackerEventNameType.Chat, "ModeratorChat", ButtonClickType.Send)
    object ModeratorChatClose : KmeClickEvent(TrackerEventNameType.Chat, "ModeratorChat", ButtonClickType.Close)

    object QnA : KmeClickEvent(TrackerEventNameType.Chat, "QnA", ButtonClickType.Open)
    object QnASent : KmeClickEvent(TrackerEventNameType.Chat, "QnA", ButtonClickType.Send)
    object QnAClose : KmeClickEvent(TrackerEventNameType.Chat, "QnA", ButtonClickType.Close)

    /**
     * Private follows the same Open, Send, Close pattern as the RoomChat, ModeratorChat and QnA
     * groups above.
     */
    object Private : KmeClickEvent(TrackerEventNameType.Chat, "Private", ButtonClickType.Open)
    object PrivateSent : KmeClickEvent(TrackerEventNameType.Chat, "Private", ButtonClickType.Send)
    object PrivateClose : KmeClickEvent(TrackerEventNameType.Chat, "Private", ButtonClickType.Close)
}
