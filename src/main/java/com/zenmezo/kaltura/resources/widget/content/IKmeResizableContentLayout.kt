/*
 * Declares one callback that receives a content fraction as a float after resizing.
 */
package com.zenmezo.kaltura.resources.widget.content

interface IKmeResizableContentLayout {
    fun onContentResized(fraction: Float)
}
