/*
 * Builds the moderator menu for one participant from a single KmeParticipant snapshot and the
 * room's mute mode. Every action row carries that participant's userId. The rows come in this
 * order: camera and microphone rows, a divider, then live or unlive, spotlight, moderator role and
 * clear hand, another divider, then private message and remove.
 */
package com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.impl

import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.action.ModeratorAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.api.ModeratorMenuAction
import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.menu.ModeratorActionMenuItem
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.util.extensions.isHardMuteAllCams
import com.zenmezo.kaltura.kmesdk.util.extensions.isHardMuteAllMics
import com.zenmezo.kaltura.kmesdk.util.extensions.isHardMuteMode
import com.zenmezo.kaltura.kmesdk.util.extensions.isStandardMuteMode
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState

class SingleParticipantsMenuActionImpl(
    val kme: KME,
    val participant: KmeParticipant
) : ModeratorMenuAction {

    override val moderatorMenuItems: List<ModeratorActionMenuItem>
        get() = mutableListOf<ModeratorActionMenuItem>().apply {

            // Anything outside the three live states counts as muted. For example, a mic state of
            // UNLIVE gives true.
            val microphoneIsMuted: Boolean =
                participant.micState !in setOf(
                    KmeMediaDeviceState.LIVE,
                    KmeMediaDeviceState.LIVE_SUCCESS,
                    KmeMediaDeviceState.LIVE_INIT
                )
            val cameraIsMuted: Boolean =
                participant.webcamState !in setOf(
                    KmeMediaDeviceState.LIVE,
                    KmeMediaDeviceState.LIVE_SUCCESS,
                    KmeMediaDeviceState.LIVE_INIT
                )
            // Only LIVE_SUCCESS and LIVE_INIT count as on air, so a liveMediaState of plain LIVE
            // leads to the Live row being offered below.
            val onAir: Boolean = participant.liveMediaState == KmeMediaDeviceState.LIVE_SUCCESS ||
                    participant.liveMediaState == KmeMediaDeviceState.LIVE_INIT
            // A timeHandRaised of 0 means no hand is up, and any other value counts as raised.
            val handRaised = participant.timeHandRaised != 0L
            // A null isModerator is treated as not a moderator.
            var isModerator = participant.isModerator ?: false

            // In hard mute mode, a row is ticked when the participant's own state is exactly
            // UNLIVE or the room-wide hard mute flag is set. Other non-live states show unticked
            // here, although the standard branch would tick them.
            if (kme.isHardMuteMode()) {
                add(
                    ModeratorActionMenuItem.Tickable(
                        participant.webcamState == KmeMediaDeviceState.UNLIVE || kme.isHardMuteAllCams(),
                        ModeratorAction.MuteCamera(userId = participant.userId)
                    )
                )

                add(
                    ModeratorActionMenuItem.Tickable(
                        participant.micState == KmeMediaDeviceState.UNLIVE || kme.isHardMuteAllMics(),
                        ModeratorAction.MuteMicro(userId = participant.userId)
                    )
                )
            } else {

                // The third argument is disableItemAfterSelected, so under standard mute mode the
                // row is disabled once it has been selected.
                add(
                    ModeratorActionMenuItem.Tickable(
                        cameraIsMuted,
                        ModeratorAction.MuteCamera(userId = participant.userId),
                        kme.isStandardMuteMode()
                    )
                )

                add(
                    ModeratorActionMenuItem.Tickable(
                        microphoneIsMuted,
                        ModeratorAction.MuteMicro(userId = participant.userId),
                        kme.isStandardMuteMode()
                    )
                )
            }


            add(ModeratorActionMenuItem.Divider)

            // Only one of Unlive or Live is added, chosen by onAir.
            if (onAir) {
                add(
                    ModeratorActionMenuItem.Pressable(
                        ModeratorAction.Unlive(userId = participant.userId)
                    )
                )
            } else {
                add(
                    ModeratorActionMenuItem.Pressable(
                        ModeratorAction.Live(userId = participant.userId)
                    )
                )
            }


            add(
                ModeratorActionMenuItem.Tickable(
                    participant.isPresenter,
                    ModeratorAction.Spotlight(participant.userId)
                )
            )

            // dismissAfterSelect closes the menu right after the role is toggled.
            add(
                ModeratorActionMenuItem.Tickable(
                    isModerator,
                    ModeratorAction.SetAsModerator(userId = participant.userId),
                    dismissAfterSelect = true
                )
            )

            // The row stays visible but is disabled when no hand is raised.
            add(
                ModeratorActionMenuItem.Pressable(
                    ModeratorAction.ClearRaisedHand(userId = participant.userId),
                    isEnabled = handRaised
                )
            )

            add(ModeratorActionMenuItem.Divider)

            add(
                ModeratorActionMenuItem.Pressable(
                    ModeratorAction.SentPrivateMessage(userId = participant.userId)
                )
            )


            add(
                ModeratorActionMenuItem.Pressable(
                    ModeratorAction.RemoveParticipant(userId = participant.userId)
                )
            )
        }.toList()

    /**
     * A participant with a null fullName gets an empty title.
     */
    override val moderatorMenuTitle: String
        get() = participant.fullName ?: ""

    override val moderatorMenuShowCloseButton: Boolean
        get() = true
}
