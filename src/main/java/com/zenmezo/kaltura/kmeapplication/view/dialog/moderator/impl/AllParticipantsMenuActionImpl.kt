/*
 * Builds the room-wide moderator menu as a list of rows. Each read of the items getter builds a
 * new list from the current KME state. In hard mute mode, the camera and microphone rows are
 * tickable, and their ticks mirror the all-cams and all-mics hard mute flags. In other modes they
 * are plain pressable rows. Every build then adds the same rows after them: clear raised hands, a
 * divider, a header, and a room chat toggle.
 */
package com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.impl

import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.action.ModeratorAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.api.ModeratorMenuAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.menu.ModeratorActionMenuItem
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.util.extensions.isHardMuteAllCams
import com.zenmezo.kaltura.kmesdk.util.extensions.isHardMuteAllMics
import com.zenmezo.kaltura.kmesdk.util.extensions.isHardMuteMode
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue

class AllParticipantsMenuActionImpl(
    val kme: KME,
    val title: String
) : ModeratorMenuAction {

    /**
     * The list is rebuilt and copied read-only by toList on every access, so a caller sees fresh
     * state only when it reads the property again.
     */
    override val moderatorMenuItems: List<ModeratorActionMenuItem>
        get() = mutableListOf<ModeratorActionMenuItem>().apply {

            if (kme.isHardMuteMode()) {
                add(
                    ModeratorActionMenuItem.Tickable(
                        kme.isHardMuteAllCams(),
                        ModeratorAction.MuteAllCamera
                    )
                )

                add(
                    ModeratorActionMenuItem.Tickable(
                        kme.isHardMuteAllMics(),
                        ModeratorAction.MuteAllMicro
                    )
                )
            } else {
                add(
                    ModeratorActionMenuItem.Pressable(
                        ModeratorAction.MuteAllCamera
                    )
                )

                add(
                    ModeratorActionMenuItem.Pressable(
                        ModeratorAction.MuteAllMicro
                    )
                )
            }
            add(
                ModeratorActionMenuItem.Pressable(
                    ModeratorAction.ClearRaisedHands
                )
            )
            add(ModeratorActionMenuItem.Divider)

            add(ModeratorActionMenuItem.Header(R.string.view_participants_button_allow_participants_to))

            // If any link in the safe-call chain is null, the result is null, and null compared
            // with ON is false. So the chat row shows unticked until the room settings are loaded.
            add(
                ModeratorActionMenuItem.Tickable(
                    kme.roomController.webRTCServer?.roomInfo?.settingsV2?.chatModule?.defaultSettings?.publicChat == KmePermissionValue.ON,
                    ModeratorAction.AccessRoomChat
                )
            )

        }.toList()

    override val moderatorMenuTitle: String
        get() = title

    override val moderatorMenuShowCloseButton: Boolean
        get() = true
}
