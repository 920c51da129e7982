package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import kotlin.comparisons.compareValues

class ParticipantUnmuteTimeComparator<T> : Comparator<Any?> {

    /**
     * Arguments are swapped, so a larger lastUnmuteTime sorts first (9 before 5). A missing time
     * counts as 0 and sorts last.
     */
    override fun compare(o: Any?, o1: Any?): Int {
        return compareValues(
            (o1 as KmeParticipant).lastUnmuteTime ?: 0L,
            (o as KmeParticipant).lastUnmuteTime ?: 0L
        )
    }
}
