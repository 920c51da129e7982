/*
 * Drives three panels of a room screen (audio, settings and tabs), each backed by a
 * BottomSheetBehavior when its view already carries one and by a RightSheetBehavior otherwise.
 * init must run for a type before any other call touches that type, because the behaviors live in
 * lateinit fields. open records the chosen type in menuType, and every close call clears it. The
 * handler registers itself as the callback on each behavior and forwards state and slide events to
 * IRoomBottomSheetCallback, tagged with the menu type and orientation found by matching the
 * behavior. Activity state keeps one shown flag per sheet.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenmezo.kaltura.kmeapplication.data.RoomActivityState
import com.zenmezo.kaltura.kmeapplication.util.RightSheetBehavior
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomMenuType.AUDIO
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomMenuType.SETTINGS
import com.zenmezo.kaltura.kmeapplication.view.activity.room.RoomMenuType.TABS

/**
 * Acts as the single BottomSheetCallback shared by every sheet, so incoming events are told apart
 * by their behavior instance.
 */
class RoomBottomSheetHandler(private val callback: IRoomBottomSheetCallback) : BottomSheetBehavior.BottomSheetCallback(), IRoomBottomSheet {

    private lateinit var audioSheet: CoordinatorLayout.Behavior<ViewGroup>
    private lateinit var settingsSheet: CoordinatorLayout.Behavior<ViewGroup>
    private lateinit var tabsSheet: CoordinatorLayout.Behavior<ViewGroup>

    /**
     * Set by open and cleared by every close, even one on a sheet that was already hidden, so it
     * only tracks the last opened sheet.
     */
    override var menuType: RoomMenuType? = null
        private set

    override fun init(viewGroup: ViewGroup, type: RoomMenuType) {
        when (type) {
            AUDIO -> initAudioSheet(viewGroup)
            TABS -> initTabsSheet(viewGroup)
            SETTINGS -> initSettingsSheet(viewGroup)
        }
    }

    private fun initTabsSheet(view: ViewGroup) {
        // Repeated init calls are no-ops, so the first view given for a type keeps its behavior.
        if (!::tabsSheet.isInitialized) {
            tabsSheet = when {
                // Vertical handling is chosen only when the view's CoordinatorLayout params
                // already hold a BottomSheetBehavior; any other view gets a RightSheetBehavior.
                view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*> ->
                    BottomSheetBehavior.from(view).apply {
                        // Turning off fit-to-contents enables the half-expanded state, which open
                        // then uses for this sheet instead of full expansion.
                        isFitToContents = false
                        halfExpandedRatio = DEFAULT_TABS_HALF_EXPAND_RATIO
                        addBottomSheetCallback(this@RoomBottomSheetHandler)
                    }

                else -> {
                    RightSheetBehavior.from(view).apply {
                        addBottomSheetCallback(this@RoomBottomSheetHandler)
                    }
                }
            }
        }
    }

    private fun initAudioSheet(view: ViewGroup) {
        if (!::audioSheet.isInitialized) {
            audioSheet = when {
                view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*> ->
                    BottomSheetBehavior.from(view).apply {
                        addBottomSheetCallback(this@RoomBottomSheetHandler)
                    }

                else -> RightSheetBehavior.from(view).apply {
                    addBottomSheetCallback(this@RoomBottomSheetHandler)
                }
            }
        }
    }

    private fun initSettingsSheet(view: ViewGroup) {
        if (!::settingsSheet.isInitialized) {
            settingsSheet = when {
                view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*> ->
                    BottomSheetBehavior.from(view).apply {
                        addBottomSheetCallback(this@RoomBottomSheetHandler)
                    }

                else -> RightSheetBehavior.from(view).apply {
                    addBottomSheetCallback(this@RoomBottomSheetHandler)
                }
            }
        }
    }

    override fun open(type: RoomMenuType) {
        when (type) {
            AUDIO -> open(audioSheet)
            SETTINGS -> open(settingsSheet)
            TABS -> open(tabsSheet)
        }
    }

    /**
     * A bottom sheet opens half-expanded when isFitToContents is off, which is the case for the
     * tabs sheet only, and fully expanded otherwise.
     */
    private fun open(sheet: CoordinatorLayout.Behavior<ViewGroup>) {
        menuType = getMenuTypeByBehavior(sheet)
        when (sheet) {
            is BottomSheetBehavior<*> -> sheet.state =
                if (!sheet.isFitToContents) BottomSheetBehavior.STATE_HALF_EXPANDED else BottomSheetBehavior.STATE_EXPANDED

            is RightSheetBehavior -> sheet.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * A null type closes all three sheets, so all three must already be initialized.
     */
    override fun close(type: RoomMenuType?) {
        when (type) {
            AUDIO -> close(audioSheet)
            SETTINGS -> close(settingsSheet)
            TABS -> close(tabsSheet)
            else -> {
                close(settingsSheet)
                close(tabsSheet)
                close(audioSheet)
            }
        }
    }

    private fun close(sheet: CoordinatorLayout.Behavior<ViewGroup>) {
        menuType = null
        // Only sheets reported as shown are collapsed, and a half-expanded bottom sheet counts as
        // shown.
        if (!isShown(sheet)) return
        when (sheet) {
            is BottomSheetBehavior<*> -> sheet.state = BottomSheetBehavior.STATE_COLLAPSED
            is RightSheetBehavior -> sheet.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Closing always goes through close(null), so every sheet is collapsed rather than only the
     * toggled one, and the callback receives the new visibility.
     */
    override fun toggle(type: RoomMenuType, callback: ((show: Boolean) -> Unit)?) {
        if (isShown(type)) {
            close(null)
            callback?.invoke(false)
        } else {
            open(type)
            callback?.invoke(true)
        }
    }

    /**
     * A null type falls back to menuType, and the result is false when nothing was opened since
     * the last close.
     */
    override fun isShown(type: RoomMenuType?): Boolean = when (type) {
        AUDIO -> isShown(audioSheet)
        SETTINGS -> isShown(settingsSheet)
        TABS -> isShown(tabsSheet)
        // No explicit type: check the currently opened menu
        else -> menuType?.let { isShown(it) } ?: false
    }

    /**
     * Right sheets have no half-expanded state here, so only full expansion counts.
     */
    private fun isShown(sheet: CoordinatorLayout.Behavior<ViewGroup>): Boolean = when (sheet) {
        is BottomSheetBehavior<*> -> sheet.state == BottomSheetBehavior.STATE_EXPANDED || sheet.state == BottomSheetBehavior.STATE_HALF_EXPANDED
        is RightSheetBehavior -> sheet.state == BottomSheetBehavior.STATE_EXPANDED
        else -> false
    }

    /**
     * Only sheets backed by a BottomSheetBehavior react, and a request for a right sheet does
     * nothing.
     */
    override fun toggleOpenState(type: RoomMenuType, state: ExpandedState) {
        when (type) {
            AUDIO -> when (audioSheet) {
                is BottomSheetBehavior<*> -> (audioSheet as BottomSheetBehavior<*>).state = state.value
            }

            SETTINGS -> when (settingsSheet) {
                is BottomSheetBehavior<*> -> (settingsSheet as BottomSheetBehavior<*>).state = state.value
            }

            TABS -> when (tabsSheet) {
                is BottomSheetBehavior<*> -> (tabsSheet as BottomSheetBehavior<*>).state = state.value
            }
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val params = bottomSheet.layoutParams
        when (params) {
            is CoordinatorLayout.LayoutParams -> {
                // Events from a behavior that matches none of the three fields are dropped.
                val menuType = getMenuTypeByBehavior(params.behavior as CoordinatorLayout.Behavior<*>) ?: return
                val orientation = getOrientation(menuType)
                callback.onStateChanged(bottomSheet, menuType, orientation, newState)
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        val params = bottomSheet.layoutParams
        when (params) {
            is CoordinatorLayout.LayoutParams -> {
                val menuType = getMenuTypeByBehavior(params.behavior as CoordinatorLayout.Behavior<*>) ?: return
                val orientation = getOrientation(menuType)
                callback.onSlide(bottomSheet, menuType, orientation, slideOffset)
            }
        }
    }

    /**
     * The fields are compared in order, so an uninitialized field throws once it is reached.
     */
    private fun getMenuTypeByBehavior(behavior: CoordinatorLayout.Behavior<*>): RoomMenuType? =
        when (behavior) {
            audioSheet -> AUDIO
            tabsSheet -> TABS
            settingsSheet -> SETTINGS
            else -> null
        }

    /**
     * For example, a tabs view built with a BottomSheetBehavior gives VERTICAL (1), while one
     * given a RightSheetBehavior gives HORIZONTAL (0).
     */
    override fun getOrientation(type: RoomMenuType): Int {
        val sheet = when (type) {
            AUDIO -> audioSheet
            SETTINGS -> settingsSheet
            TABS -> tabsSheet
        }
        return if (sheet is BottomSheetBehavior<*>) VERTICAL else HORIZONTAL
    }

    override fun onRestoreActivityState(state: RoomActivityState?) {
        if (state == null) return
        // At most one sheet is reopened, checked in the order audio, settings (stored as
        // menuSheetState), then tabs, even if several were saved as shown.
        if (state.audioSheetState) open(audioSheet) else if (state.menuSheetState) open(settingsSheet) else if (state.tabsSheetState) open(tabsSheet)
    }

    override fun onSaveActivityState(state: RoomActivityState?) {
        if (state != null) {
            // isShown on a sheet that was never initialized throws, so every sheet needs init
            // before saving.
            state.tabsSheetState = isShown(tabsSheet)
            state.menuSheetState = isShown(settingsSheet)
            state.audioSheetState = isShown(audioSheet)
        }
    }

    /**
     * Back closes every sheet and clears menuType.
     */
    override fun onBackPressed() {
        close(null)
    }

    /**
     * Limits toggleOpenState to the two open states, each carrying its BottomSheetBehavior
     * constant.
     */
    enum class ExpandedState(val value: Int) {
        STATE_EXPANDED(BottomSheetBehavior.STATE_EXPANDED),
        STATE_HALF_EXPANDED(BottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    companion object {
        /**
         * The only values getOrientation returns.
         */
        const val HORIZONTAL = 0
        const val VERTICAL = 1

        /**
         * The fraction of the parent's height the tabs sheet takes when half-expanded.
         */
        const val DEFAULT_TABS_HALF_EXPAND_RATIO = 0.53f
    }
}
