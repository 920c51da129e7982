/*
 * Keeps a running list of the participants shown as active speakers for a gallery view. Each
 * initWith call filters the given participants to those with enabled live media, picks the
 * highest-ranked up to the view's page limit, and then updates the stored list by userId. Removals
 * are applied before additions, and the optional callbacks fire in that order when notify is set.
 * The page size limits come from the injected GalleryPageSizeManager.
 */
package com.zenmezo.kaltura.kmeapplication.util

import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.GalleryViewType
import com.zenmezo.kaltura.kmesdk.util.extensions.enabled
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.resources.util.GalleryPageSizeManager

class ActiveSpeakersSelector(
    private val onSpeakersChanged: ((List<KmeParticipant>) -> Unit)? = null,
    private val onRemoveSpeaker: ((KmeParticipant) -> Unit)? = null,
    private val onAddSpeaker: ((KmeParticipant) -> Unit)? = null,
    private val galleryPageSizeManager: GalleryPageSizeManager
) {
    /**
     * Lives as long as the selector and is changed only by initWith; entries are matched by
     * userId, not by object equality.
     */
    private val activeSpeakers: MutableList<KmeParticipant> = mutableListOf()

    fun initWith(
        initParticipants: List<KmeParticipant>,
        ignoreParticipantId: Long? = null,
        viewType: GalleryViewType,
        notify: Boolean = false,
    ): List<KmeParticipant> {
        // Drops participants whose live media is not enabled or is null, and the ignored user.
        val participants = initParticipants
            .filter { it.liveMediaState?.enabled() == true && it.userId != ignoreParticipantId }

        val playersLimit = getMaxSpeakersCount(viewType)

        // The Content view always ranks and picks speakers. Other views do so only when there are
        // more participants than fit on a page. Speaking participants come first, then the most
        // recent lastSpeakingTime. Example: a limit of 4 with 3 eligible participants in a
        // non-Content view yields an empty list.
        val speakers: List<KmeParticipant> = if (viewType == GalleryViewType.Content || participants.size > playersLimit) {
            participants
                .sortedWith(
                    compareByDescending<KmeParticipant> { it.isSpeakingState }.thenByDescending { it.lastSpeakingTime }
                )
                .take(playersLimit)
        } else {
            // An empty target list causes every current active speaker to be removed below.
            mutableListOf()
        }

        val toRemove = toRemove(speakers)
        toRemove.forEach {
            activeSpeakers.remove(it)
            if (notify) onRemoveSpeaker?.invoke(it)
        }

        // A userId that is already present keeps the object stored earlier, not the newer
        // instance. New entries are appended after the kept ones, in ranked order.
        val toAdd = toAdd(speakers)
        toAdd.forEach {
            activeSpeakers.add(it)
            if (notify) onAddSpeaker?.invoke(it)
        }

        if (notify) onSpeakersChanged?.invoke(activeSpeakers)

        // Returns the mutable backing list itself, so later initWith calls change what earlier
        // callers hold.
        return activeSpeakers
    }

    private fun getMaxSpeakersCount(viewType: GalleryViewType) =
        when (viewType) {
            GalleryViewType.Content -> galleryPageSizeManager.getMaxParticipantsCountPerContentPage()
            else -> galleryPageSizeManager.getMaxParticipantsCountPerPage()
        }

    private fun toRemove(participants: List<KmeParticipant>): List<KmeParticipant> {
        return this.activeSpeakers.filter { active ->
            participants.all { it.userId != active.userId }
        }
    }


    private fun toAdd(participants: List<KmeParticipant>): List<KmeParticipant> {
        return participants.filter { participant ->
            this.activeSpeakers.all { it.userId != participant.userId }
        }
    }

    private fun hasDifference(participants: List<KmeParticipant>): Boolean {
        return participants.any { participant ->
            this.activeSpeakers.all { it.userId != participant.userId }
        }
    }
}
