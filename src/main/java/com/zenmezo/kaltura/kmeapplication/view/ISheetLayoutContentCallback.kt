/*
 * Callback that reports the loaded height of a sheet's content.
 */
package com.zenmezo.kaltura.kmeapplication.view

interface ISheetLayoutContentCallback {
    fun onSheetContentLoaded(height: Int)
}
