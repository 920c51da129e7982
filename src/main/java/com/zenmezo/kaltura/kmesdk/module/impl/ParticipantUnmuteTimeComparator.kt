/*
 * Sorts participants so the most recent unmute comes first.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import kotlin.comparisons.compareValues

class ParticipantUnmuteTimeComparator<T> : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int {
        // The swapped arguments reverse the order. With times 5 and 9, compareValues(9, 5) > 0, so
        // 9 sorts first, and a null time counts as 0.
        return compareValues(
            (second as KmeParticipant).lastUnmuteTime ?: 0L,
            (first as KmeParticipant).lastUnmuteTime ?: 0L
        )
    }
}
