package com.zenmezo.kaltura.kmeapplication.view.activity.room

import com.zenmezo.kaltura.kmeapplication.viewmodel.RoomSettingsViewModel
import com.zenmezo.kaltura.kmesdk.ws.message.type.permissions.KmePermissionValue
import com.zenmezo.kaltura.test.StandInRoomTest
import com.zenmezo.kaltura.test.awaitUntil
import com.zenmezo.kaltura.test.shownTexts
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The room's settings as the room screen follows them: the user's moderator role and whether
 * participants may annotate the whiteboard (the room chat's setting: ChatFragmentTest).
 */
@RunWith(RobolectricTestRunner::class)
class RoomSettingsTest : StandInRoomTest() {

    /**
     * The participants list offers the actions for everyone while the user moderates.
     */
    @Test
    fun moderatorRoleGivenAndTakenShowsInTheParticipantsList() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        room.binding.bottomControls.btnParticipants!!.performClick()
        awaitUntil { "Ann Host" in room.shownTexts() }
        assertFalse("All participants" in room.shownTexts())

        ann.send("setModerator", "roomparticipants", "{\"target_user_id\": 2, \"is_moderator\": true}")
        awaitUntil { "All participants" in room.shownTexts() }
        ann.send("setModerator", "roomparticipants", "{\"target_user_id\": 2, \"is_moderator\": false}")
        awaitUntil { "All participants" !in room.shownTexts() }
    }

    /**
     * No view shows the whiteboard's annotation setting; the screen's settings follow it.
     */
    @Test
    fun annotationAllowedAndForbiddenIsFollowed() {
        val room = enter("bob@example.com", "secret2")
        val ann = join("ann@example.com", "secret1")
        val settings = RoomSettingsViewModelProvider(room, null, null)() as RoomSettingsViewModel

        ann.request("backend/room/setRoomSetting?room_id=100&module=whiteboard_module&key=is_moderator&value=on")
        awaitUntil { settings.annotateStateLiveData.value == KmePermissionValue.ON }
        ann.request("backend/room/setRoomSetting?room_id=100&module=whiteboard_module&key=is_moderator&value=off")
        awaitUntil { settings.annotateStateLiveData.value == KmePermissionValue.OFF }
    }
}
