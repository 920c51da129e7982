package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

data class GalleryPageData(
    // Page index
    var index: Int = 0,

    // List of participants
    var participants: MutableList<KmeParticipant> = ArrayList()
) {

    /**
     * Check if data is the same
     * @param other: Data for check
     */
    @Suppress("KotlinConstantConditions")
    override fun equals(other: Any?): Boolean {
        // Equality and hash use only index, so two pages with the same index are equal even when
        // their participant lists differ.
        if (javaClass != other?.javaClass) {
            return false
        }
        other as GalleryPageData
        return index == other.index
    }

    /**
     * Override hash code
     */
    override fun hashCode() = index
}
