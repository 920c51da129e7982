/*
 * Maps the window size class held by a WindowSizeManager to how many participants fit on one
 * gallery page. A separate, smaller limit applies when the page also shows content. Each call
 * reads windowSize again, so the result follows the most recently computed size.
 */
package com.zenmezo.kaltura.resources.util

class GalleryPageSizeManager(
    private val windowSizeManager: WindowSizeManager,
) {

    fun getMaxParticipantsCountPerPage() : Int {
        // windowSize stays null until WindowSizeManager has computed it, and null falls to the
        // else branch, which gives the compact count of 4.
        return when(windowSizeManager.windowSize) {

            WindowSizeManager.WindowSize.COMPACT -> ITEMS_PER_PAGE_FOR_COMPACT_SCREEN

            WindowSizeManager.WindowSize.MEDIUM -> ITEMS_PER_PAGE_FOR_MEDIUM_SCREEN

            WindowSizeManager.WindowSize.EXPANDED -> ITEMS_PER_PAGE_FOR_EXPANDED_SCREEN

            else -> ITEMS_PER_PAGE_FOR_COMPACT_SCREEN
        }
    }

    fun getMaxParticipantsCountPerContentPage() : Int {
        return when (windowSizeManager.windowSize) {
            // Compact windows show a single participant next to content, and every other size,
            // including null, gets 4.
            WindowSizeManager.WindowSize.COMPACT -> ITEMS_PER_PAGE_FOR_CONTENT_COMPAT_SCREEN
            else -> ITEMS_PER_PAGE_FOR_CONTENT_TYPE_SCREEN
        }
    }

    companion object {
        private const val ITEMS_PER_PAGE_FOR_COMPACT_SCREEN = 4
        private const val ITEMS_PER_PAGE_FOR_MEDIUM_SCREEN = 6
        private const val ITEMS_PER_PAGE_FOR_EXPANDED_SCREEN = 8

        private const val ITEMS_PER_PAGE_FOR_CONTENT_TYPE_SCREEN = 4
        private const val ITEMS_PER_PAGE_FOR_CONTENT_COMPAT_SCREEN = 1
    }
}
