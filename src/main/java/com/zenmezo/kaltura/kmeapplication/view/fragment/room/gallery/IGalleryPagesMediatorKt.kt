/*
 * Declares a package-level log tag string constant.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

const val TAG = "GalleryMediator"
