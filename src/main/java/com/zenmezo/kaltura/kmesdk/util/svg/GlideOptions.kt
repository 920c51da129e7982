package com.zenmezo.kaltura.kmesdk.util.svg

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/**
 * The request options Glide's annotation processor would generate for this SDK, written by hand
 * with the one member the SDK calls.
 */
class GlideOptions : RequestOptions() {
    companion object {
        @JvmStatic
        fun bitmapTransform(transformation: Transformation<Bitmap>): GlideOptions =
            GlideOptions().transform(transformation) as GlideOptions
    }
}
