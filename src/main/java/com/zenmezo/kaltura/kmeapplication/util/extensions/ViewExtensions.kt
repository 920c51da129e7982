/*
 * Kotlin extensions for views: a focus callback, Glide loading into nullable ImageViews, and a
 * visibility test for a NestedScrollView. URL loading resolves relative paths against the KME
 * files address fetched from Koin, and adds the KME cookies only to requests for that host.
 */
package com.zenmezo.kaltura.kmeapplication.util.extensions

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmesdk.KME
import org.koin.core.context.KoinContextHandler

/**
 * This replaces any listener already set, and block runs each time the field gains focus, never
 * when it loses it.
 */
fun EditText.doOnFocus(block: () -> Unit) {
    onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            block()
        }
    }
}

fun ImageView?.glide(imageResource: Int,
                     error: Int = R.drawable.ic_default_background,
                     func: ((RequestBuilder<Drawable>) -> RequestBuilder<Drawable>)? = null) {
    // A null receiver makes the call a no-op, so callers may pass a view that is not bound.
    this ?: return
    val builder = Glide.with(this).load(imageResource)
    func?.invoke(builder)
    builder.error(error).into(this)
}

fun ImageView?.glideWithPublicUrl(imageUrl: String?, errorResource: Int = R.drawable.ic_default_background) {
    this ?: return

    Glide.with(this)
            .load(imageUrl)
            .error(errorResource)
            .into(this)
}

fun ImageView?.glide(imageUrl: String?,
                     error: Int = R.drawable.ic_default_background,
                     func: ((RequestBuilder<Drawable>) -> RequestBuilder<Drawable>)? = null) {
    this ?: return
    val builder = Glide.with(this).load(imageUrl.generateGlideUrl())
    func?.invoke(builder)
    builder.error(error).into(this)
}

/**
 * Null or empty input gives null. A string that is not a valid URL gets filesUrl put directly in
 * front of it with no separator, and if filesUrl is null the string is kept as it is.
 */
private fun String?.generateGlideUrl(): GlideUrl? {
    this ?: return null
    if (isEmpty()) {
        return null
    }
    val kme: KME = KoinContextHandler.get().get()
    var urlString: String = this
    if (!URLUtil.isValidUrl(this)) {
        kme.filesUrl?.let {
            urlString = "$it$this"
        }
    }
    // Only requests whose host matches the files host carry the Cookie header, and a null cookie
    // string sends an empty header.
    if (!isFilesHost(urlString, kme.filesUrl)) {
        return GlideUrl(urlString)
    }
    val cookie = kme.cookies ?: ""
    val header = LazyHeaders.Builder()
            .addHeader("Cookie", cookie)
            .build()
    return GlideUrl(urlString, header)
}

private fun isFilesHost(url: String, filesUrl: String?): Boolean {
    filesUrl ?: return false
    val host = Uri.parse(url).host ?: return false
    return host.equals(Uri.parse(filesUrl).host, ignoreCase = true)
}

fun NestedScrollView.isViewFullyVisible(view: View): Boolean {
    val scrollBounds = Rect()
    getDrawingRect(scrollBounds)

    val top: Float = view.y
    val bottom: Float = top + view.height

    // Both comparisons are strict, so a view whose edge touches the visible edge counts as not
    // fully visible.
    return scrollBounds.top < top && scrollBounds.bottom > bottom
}
