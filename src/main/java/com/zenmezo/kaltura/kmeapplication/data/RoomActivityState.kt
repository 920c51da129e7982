/*
 * Exposes typed properties over the key-value store globalStates inherited from ActivityState, so
 * room screen state such as ids, open sheets, the selected tab and the overlap mode is kept under
 * one set of keys. Each getter casts the value stored under its key and substitutes a default when
 * nothing is stored. Each setter writes straight back under the same key. Callers use only the
 * property names, since the key strings stay private.
 */
package com.zenmezo.kaltura.kmeapplication.data

class RoomActivityState : ActivityState() {
    /**
     * Says which content, if any, covers the view; GONE is returned until a value is stored.
     */
    enum class OverlapState {
        GONE, SHARED_CONTENT_SHOWN, RENDERERS_CONTENT_SHOWN
    }

    /**
     * Unlike the other properties, this one has no default, so readers get null until permissions
     * are first stored.
     */
    var permissionsState: PermissionsState?
        get() = globalStates[PERMISSIONS_STATE_KEY] as PermissionsState?
        set(value) {
            globalStates[PERMISSIONS_STATE_KEY] = value
        }

    var overlapState: OverlapState
        get() = globalStates[OVERLAP_STATE_KEY] as OverlapState? ?: OverlapState.GONE
        set(value) {
            globalStates[OVERLAP_STATE_KEY] = value
        }


    /**
     * Reads 0L when unset; a value of another type stored under this key would fail the cast with
     * ClassCastException.
     */
    var roomId: Long
        get() = globalStates[ROOM_ID_KEY] as Long? ?: 0L
        set(value) {
            globalStates[ROOM_ID_KEY] = value
        }

    var roomAlias: String
        get() = globalStates[ROOM_ALIAS_KEY] as String? ?: ""
        set(value) {
            globalStates[ROOM_ALIAS_KEY] = value
        }

    var companyId: Long
        get() = globalStates[COMPANY_ID_KEY] as Long? ?: 0L
        set(value) {
            globalStates[COMPANY_ID_KEY] = value
        }

    var previewSettingsAccepted: Boolean
        get() = globalStates[PREVIEW_DIALOG_SHOWN_KEY] as Boolean? ?: false
        set(value) {
            globalStates[PREVIEW_DIALOG_SHOWN_KEY] = value
        }

    var restartDueToBreakout: Boolean
        get() = globalStates[RESTART_DUE_TO_BREAKOUT_KEY] as Boolean? ?: false
        set(value) {
            globalStates[RESTART_DUE_TO_BREAKOUT_KEY] = value
        }

    var isFullscreenContentShown: Boolean
        get() = globalStates[FULLSCREEN_CONTENT_KEY] as Boolean? ?: false
        set(value) {
            globalStates[FULLSCREEN_CONTENT_KEY] = value
        }

    var tabsSheetState: Boolean
        get() = globalStates[TABS_SHEET_STATE_KEY] as Boolean? ?: false
        set(value) {
            globalStates[TABS_SHEET_STATE_KEY] = value
        }

    var menuSheetState: Boolean
        get() = globalStates[MENU_SHEET_STATE_KEY] as Boolean? ?: false
        set(value) {
            globalStates[MENU_SHEET_STATE_KEY] = value
        }

    var audioSheetState: Boolean
        get() = globalStates[AUDIO_SHEET_STATE_KEY] as Boolean? ?: false
        set(value) {
            globalStates[AUDIO_SHEET_STATE_KEY] = value
        }

    /**
     * Reads 0, the first position, until a tab position is stored.
     */
    var selectedTabPosition: Int
        get() = globalStates[SELECTED_TAB_POSITION_KEY] as Int? ?: 0
        set(value) {
            globalStates[SELECTED_TAB_POSITION_KEY] = value
        }

    /**
     * Each key must stay unique, because two properties sharing one key would overwrite each
     * other's value.
     */
    companion object {
        private const val PERMISSIONS_STATE_KEY = "PERMISSIONS_STATE_KEY"
        private const val PREVIEW_DIALOG_SHOWN_KEY = "PREVIEW_DIALOG_SHOWN_KEY"
        private const val FULLSCREEN_CONTENT_KEY = "FULLSCREEN_CONTENT_KEY"
        private const val OVERLAP_STATE_KEY = "OVERLAP_STATE_KEY"
        private const val ROOM_ID_KEY = "ROOM_ID_KEY"
        private const val ROOM_ALIAS_KEY = "ROOM_ALIAS_KEY"
        private const val COMPANY_ID_KEY = "COMPANY_ID_KEY"
        private const val TABS_SHEET_STATE_KEY = "TABS_SHEET_STATE_KEY"
        private const val MENU_SHEET_STATE_KEY = "MENU_SHEET_STATE_KEY"
        private const val AUDIO_SHEET_STATE_KEY = "AUDIO_SHEET_STATE_KEY"
        private const val SELECTED_TAB_POSITION_KEY = "SELECTED_TAB_POSITION_KEY"
        private const val RESTART_DUE_TO_BREAKOUT_KEY = "RESTART_DUE_TO_BREAKOUT_KEY"
    }
}
