/*
 * Defines the closed set of row kinds a moderator menu is built from. Because the class is sealed,
 * a when over it can cover every kind.
 */
package com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.menu

import com.zenmezo.kaltura.kmeapplication.view.dialog.moderator.action.ModeratorAction

sealed class ModeratorActionMenuItem {

    object Divider : ModeratorActionMenuItem()

    data class Header(
        val messageResId: Int
    ) : ModeratorActionMenuItem()

    /**
     * isSelected is mutable, so a row's tick can be flipped in place, and it defaults to ticked.
     */
    data class Tickable(
        var isSelected: Boolean = true,
        val action: ModeratorAction,
        val disableItemAfterSelected: Boolean = false,
        val dismissAfterSelect: Boolean = false
    ) : ModeratorActionMenuItem()

    /**
     * isEnabled is mutable, and it defaults to enabled.
     */
    data class Pressable(
        val action: ModeratorAction,
        var isEnabled: Boolean = true
    ) : ModeratorActionMenuItem()

    data class NextActions(
        val action: ModeratorAction
    ) : ModeratorActionMenuItem()
}
