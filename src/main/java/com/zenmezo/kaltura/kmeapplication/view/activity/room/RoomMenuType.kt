/*
 * Names the three room panels that RoomBottomSheetHandler opens and closes.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

enum class RoomMenuType {
    AUDIO,
    SETTINGS,
    TABS
}
