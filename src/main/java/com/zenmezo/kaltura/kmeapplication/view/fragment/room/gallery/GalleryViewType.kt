/*
 * A closed set of two singleton kinds a gallery view can take.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

sealed class GalleryViewType {
    object Content : GalleryViewType()
    object Gallery : GalleryViewType()
}
