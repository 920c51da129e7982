/*
 * Maps the room's tab bar to sheet content: tabs 0, 1 and 2 show conversation, participants and
 * notes. Every select, unselect or reselect refreshes the tab's text through setSelectedTabText.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import com.google.android.material.tabs.TabLayout
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomActivity

internal class TabsSelectedListener(
        private val activity: RoomActivity
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        activity.logger.logClick("onTabSelected ${tab?.position}")
        // Any other position, or a null tab, switches no fragment but still marks the tab's text
        // as selected.
        when(tab?.position) {
            0 -> activity.showConversationFragment()
            1 -> activity.showParticipantsFragment()
            2 -> activity.showNotesFragment()
        }
        activity.setSelectedTabText(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) : Unit = activity.setSelectedTabText(tab, false)

    override fun onTabReselected(tab: TabLayout.Tab?) {
        activity.logger.logClick("onTabReselected ${tab?.position}")
        // Reselecting reopens the tabs sheet if it is closed, without switching fragments.
        if (!activity.isShown(activity.tabsSheet)) {
            activity.showSheet(activity.tabsSheet, true)
        }
        activity.setSelectedTabText(tab, true)
    }
}
