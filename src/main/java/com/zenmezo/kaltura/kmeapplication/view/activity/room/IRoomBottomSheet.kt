package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.view.ViewGroup
import com.zenmezo.kaltura.kmeapplication.data.RoomActivityState

/**
 * Interface to manage room screen bottom sheet
 */
interface IRoomBottomSheet {
    /**
     * Init bottom sheet menu
     * @param container container to insert expanded menu items
     */
    fun init(container: ViewGroup, menuType: RoomMenuType)

    /**
     * Open bottom sheet
     * @param menuType menu type
     */
    fun open(menuType: RoomMenuType)

    /**
     * Close bottom sheet
     * @param menuType menu type
     */
    fun close(menuType: RoomMenuType? = null)

    /**
     * Toggle bottom sheet call
     * @param menuType menu type
     * @param callback call back
     */
    fun toggle(menuType: RoomMenuType, callback: ((isSelected: Boolean) -> Unit)? = null)

    /**
     * Handle on back pressed on all child views
     */
    fun onBackPressed()

    /**
     * Check is bottom sheet shown
     * @param menuType menu type
     */
    fun isShown(menuType: RoomMenuType? = null): Boolean

    /**
     * Save state of the room activity
     * @param state room activity state
     */
    fun onSaveActivityState(state: RoomActivityState?)

    /**
     * Restore state of the room activity
     * @param state room activity state
     */
    fun onRestoreActivityState(state: RoomActivityState?)

    /**
     * Handler for bottom sheet open state
     */
    fun toggleOpenState(menuType: RoomMenuType, state: RoomBottomSheetHandler.ExpandedState)

    /**
     * Menu type of the sheet opened last; null while none is open. close and isShown take a
     * nullable menu type that defaults to null as well.
     */
    val menuType: RoomMenuType?

    /**
     * Get orientation for type
     */
    fun getOrientation(menuType: RoomMenuType): Int
}
