/*
 * Receives a measured soft-keyboard height and the orientation it was measured in.
 */
package com.zenmezo.kaltura.kmeapplication.util

interface KeyboardHeightObserver {
    fun onKeyboardHeightChanged(height: Int, orientation: Int)
}
