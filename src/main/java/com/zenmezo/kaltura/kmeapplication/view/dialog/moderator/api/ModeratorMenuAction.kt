/*
 * Describes a moderator menu: its items, its title and whether a close button shows, which
 * defaults to shown.
 */
package com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.api

import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.menu.ModeratorActionMenuItem

interface ModeratorMenuAction {

    val moderatorMenuItems: List<ModeratorActionMenuItem>

    val moderatorMenuTitle: String

    val moderatorMenuShowCloseButton: Boolean
        get() = true
}
