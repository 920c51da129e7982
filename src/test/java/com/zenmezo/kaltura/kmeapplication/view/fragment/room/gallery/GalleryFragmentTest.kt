package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.shownTexts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The gallery of the room screen: a tile for each participant whose video is ready, through the
 * stand-in server's streaming and the stand-in peer connections.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryFragmentTest : StandInRoomTest() {

    /** A publisher's tile comes, and goes when the publisher leaves. */
    @Test
    fun galleryShowsTheParticipants() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1").apply { publish() }
        awaitUntil { room.binding.galleryFrame.shownTexts().containsAll(listOf("Ann Host", "AH")) }
        ann.close()
        awaitUntil { "Ann Host" !in room.binding.galleryFrame.shownTexts() }
    }

    @Test
    fun whoPublishesBeforeTheUserEntersIsShownToo() {
        join("ann@example.com", "secret1").publish()
        val room = enter("bob@example.com", "secret2")
        awaitUntil { "Ann Host" in room.binding.galleryFrame.shownTexts() }
    }
}
