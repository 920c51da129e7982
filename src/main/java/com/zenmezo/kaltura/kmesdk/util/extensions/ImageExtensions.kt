/*
 * Loads images into ImageViews with Glide: a drawable resource, a blurred URL, a URL with builder
 * tweaks, and drawable, GIF or SVG targets that report the loaded size. Each URL variant first
 * goes through generateGlideUrl, which resolves relative paths against a files URL and adds the
 * Cookie header only for file hosts. Bitmap and SVG results pass through resize, and a null view
 * makes each loader return at once.
 */
package com.zenmezo.kaltura.kmesdk.util.extensions

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.util.Size
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.util.svg.GlideOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import org.koin.core.context.KoinContextHandler

fun ImageView?.glide(
        drawable: Int,
        onSizeReady: ((Size) -> Unit)? = null
) {
    this ?: return

    // skipMemoryCache makes each call load again instead of reusing the memory cache; the custom
    // target sets the drawable itself so the size callback runs right after.
    Glide.with(this)
            .load(drawable)
            .skipMemoryCache(true)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    setImageDrawable(resource)
                    onSizeReady?.invoke(Size(resource.intrinsicWidth, resource.intrinsicHeight))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
}

fun ImageView?.glideBlurred(
        imageUrl: String? = null,
        cookie: String? = null,
        fileUrl: String? = null) {
    this ?: return
    // BlurTransformation(30, 10) blurs with radius 30 after downsampling by 10, and the result
    // goes straight into this view.
    Glide.with(this)
            .load(generateGlideUrl(imageUrl, cookie, fileUrl))
            .apply(GlideOptions.bitmapTransform(BlurTransformation(30, 10)))
            .into(this)
}

fun ImageView?.glide(
        imageUrl: String? = null,
        cookie: String? = null,
        fileUrl: String? = null,
        func: ((RequestBuilder<Drawable>) -> RequestBuilder<Drawable>)? = null) {
    this ?: return

    val builder = Glide.with(this)
            .load(generateGlideUrl(imageUrl, cookie, fileUrl))

    // The builder that func returns is ignored, so func only takes effect through changes it makes
    // to the builder it was given.
    func?.invoke(builder)

    builder
            .into(this)
}

fun ImageView?.glide(
        imageUrl: String?,
        cookie: String? = null,
        fileUrl: String? = null,
        func: ((RequestBuilder<Drawable>) -> RequestBuilder<Drawable>)? = null,
        onSizeReady: ((Size) -> Unit)? = null
) {
    this ?: return

    val builder = Glide.with(this)
            .asDrawable()
            .load(generateGlideUrl(imageUrl, cookie, fileUrl))
            .skipMemoryCache(true)

    func?.invoke(builder)

    builder
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // GIFs are started so they animate, bitmaps are downscaled, for example
                    // 4000x3000 to 1280x960, and other drawables are shown as loaded.
                    when (resource) {
                        is GifDrawable -> {
                            resource.start()
                            setImageDrawable(resource)
                        }
                        is BitmapDrawable -> {
                            setImageBitmap(resource.bitmap.resize(1280))
                        }
                        else -> {
                            setImageDrawable(resource)
                        }
                    }
                    // Reports the loaded drawable's intrinsic size, not the size after resize.
                    onSizeReady?.invoke(Size(resource.intrinsicWidth, resource.intrinsicHeight))
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
}

fun ImageView?.glideAsGif(
        imageUrl: String?,
        cookie: String?,
        fileUrl: String?,
        func: ((RequestBuilder<GifDrawable>) -> RequestBuilder<GifDrawable>)? = null,
        onSizeReady: ((Size) -> Unit)? = null
) {
    this ?: return

    val builder = Glide.with(this)
            .asGif()
            .load(generateGlideUrl(imageUrl, cookie, fileUrl))
            .skipMemoryCache(true)

    func?.invoke(builder)

    builder
            .into(object : CustomTarget<GifDrawable>() {
                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    setImageDrawable(resource)
                    resource.start()
                    onSizeReady?.invoke(Size(resource.intrinsicWidth, resource.intrinsicHeight))
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
}

fun ImageView?.glideAsSVG(
        imageUrl: String?,
        cookie: String?,
        fileUrl: String?,
        func: ((RequestBuilder<PictureDrawable>) -> RequestBuilder<PictureDrawable>)? = null,
        onSizeReady: ((Size) -> Unit)? = null
) {
    this ?: return

    val builder = Glide.with(this)
            .`as`(PictureDrawable::class.java)
            .load(generateGlideUrl(imageUrl, cookie, fileUrl))
            .skipMemoryCache(true)

    func?.invoke(builder)

    builder
            .into(object : CustomTarget<PictureDrawable>() {
                override fun onResourceReady(resource: PictureDrawable, transition: Transition<in PictureDrawable>?) {
                    // The picture is drawn into an ARGB_8888 bitmap at its intrinsic size and then
                    // resized like other bitmaps.
                    setImageBitmap(resource.toBitmap(
                            width = resource.intrinsicWidth,
                            height = resource.intrinsicHeight,
                            config = Bitmap.Config.ARGB_8888).resize(1280))
                    onSizeReady?.invoke(Size(resource.intrinsicWidth, resource.intrinsicHeight))
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
}

fun Bitmap.resize(maxSize: Int): Bitmap {
    // The longer side becomes maxSize and the aspect ratio is kept: 3000x4000 gives ratio 0.75 and
    // 960x1280, a square gets maxSize both ways, and 100x50 is scaled up to 1280x640.
    val ratio = width / height.toFloat()
    var newWidth = this.width
    var newHeight = this.height
    if (ratio > 1) {
        newWidth = maxSize
        newHeight = (maxSize / ratio).toInt()
    } else {
        newWidth = (maxSize * ratio).toInt()
        newHeight = maxSize
    }
    return Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
}

fun generateGlideUrl(url: String?, cookie: String?, fileUrl: String?): GlideUrl? {
    if (url.isNullOrEmpty()) return null

    // KME is looked up in the global Koin context on every call, so Koin must be started first.
    val kme = KoinContextHandler.get().get<KME>()
    var imageUrl: String? = url

    // Relative paths are resolved against the passed file URL, or the SDK files URL
    if (!URLUtil.isValidUrl(imageUrl)) {
        // Plain concatenation with no slash inserted; when fileUrl and filesUrl are both null the
        // result is null and the function returns null below.
        imageUrl = fileUrl?.let { it + url } ?: kme.filesUrl?.let { it + url }
    }

    if (imageUrl.isNullOrEmpty()) return null

    // The session cookie is only sent to the host that serves the files
    if (imageUrl == url && !isSameHost(url, fileUrl) && !isSameHost(url, kme.filesUrl)) {
        // Reached only for absolute URLs on other hosts; a resolved relative path always differs
        // from url and so always gets the cookie.
        return GlideUrl(imageUrl)
    }

    // The cookie falls back from the argument to kme.cookies, then to an empty header value.
    val lazyHeaders = LazyHeaders.Builder()
            .addHeader("Cookie", cookie ?: kme.cookies ?: "")
            .build()

    return GlideUrl(imageUrl, lazyHeaders)
}

private fun isSameHost(url: String?, otherUrl: String?): Boolean {
    // A null URL or one without a parsable host counts as a different host; hosts compare
    // case-insensitively.
    val host = url?.let { Uri.parse(it).host } ?: return false
    val otherHost = otherUrl?.let { Uri.parse(it).host } ?: return false
    return host.equals(otherHost, ignoreCase = true)
}

fun ImageView?.clear() {
    if (this == null || this.context == null) return
    Glide.with(this.context).clear(this)
}

/**
 * Only the suffix is checked, so "a.gif?x=1" gives false.
 */
fun String?.isGifUrl(): Boolean = this?.endsWith(".gif", ignoreCase = true) ?: false

fun String?.isSvgUrl(): Boolean = this?.endsWith(".svg", ignoreCase = true) ?: false
