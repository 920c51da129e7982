/*
 * Checks the room menu bottom sheet's navigation with Robolectric. The menu button opens the
 * sheet, and its rows move between the root, share and tools destinations of the room's
 * menuNavController. shownTexts gives the exact rows visible at each step. A choice on the share
 * page must close the sheet and leave navigation back at the root destination.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.menu

import android.os.Looper
import android.view.View
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.clickRow
import com.zenmezo.kaltura.test.shownTexts
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The room menu sheet: its first page, the share and tools pages and back, and a choice closing it.
 */
@RunWith(RobolectricTestRunner::class)
class RoomMenuTest : StandInRoomTest() {

    @Test
    fun menuMovesBetweenItsPagesAndClosesOnAChoice() {
        val room = enter("bob@example.com", "secret2")
        room.binding.bottomControls.btnMenu.performClick()
        val sheet = room.binding.menuBottomSheet.root
        awaitUntil { room.isShown(room.menuSheet) && sheet.shownTexts() == listOf("Share content", "Tools") }

        sheet.clickRow("Share content")
        awaitUntil { sheet.shownTexts() == listOf("Back to the menu", "Share screen") }
        // A second of main-looper time passes before the back button is clicked, as the notes
        // tests do for the app's buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        sheet.findViewById<View>(R.id.backToRoot)!!.performClick()
        awaitUntil { sheet.shownTexts() == listOf("Share content", "Tools") }

        sheet.clickRow("Tools")
        // The tools page shows no rows that shownTexts picks up, so arrival there is confirmed by
        // the destination id.
        awaitUntil { room.menuNavController.currentDestination?.id == R.id.roomMenuToolsFragment && sheet.shownTexts().isEmpty() }
        // System back returns to the first page and leaves the sheet open.
        room.onBackPressed()
        awaitUntil { sheet.shownTexts() == listOf("Share content", "Tools") }
        assertTrue(room.isShown(room.menuSheet))

        sheet.clickRow("Share content")
        sheet.clickRow("Share screen")
        // The reset to the root destination means the menu opens on its first page next time.
        awaitUntil {
            !room.isShown(room.menuSheet) && room.menuNavController.currentDestination?.id == R.id.roomMenuRootFragment
        }
    }
}
