// Stand-in for the chat list library's avatar loader (the library is not served here).
package com.stfalcon.chatkit.commons

import android.widget.ImageView

interface ImageLoader {
    fun loadImage(imageView: ImageView, url: String?, payload: Any?)
}
