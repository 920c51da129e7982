package com.zenmezo.kaltura.kmesdk.content.slides

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.databinding.LayoutSlidesViewBinding
import com.zenmezo.kaltura.kmesdk.util.extensions.clear
import com.zenmezo.kaltura.kmesdk.util.extensions.glide
import com.zenmezo.kaltura.kmesdk.util.extensions.glideAsSVG
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.visible
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeWhiteboardModuleMessage.WhiteboardPayload.Drawing
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeFileType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeWhiteboardBackgroundType

/**
 * Shows one slide (an image file, or a whiteboard page's background) with its drawings
 * (whiteboardLayout) and the presenter's laser pointer, and can be pinched to zoom
 * (layout_slides_view).
 */
class KmeSlidesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutSlidesViewBinding.inflate(LayoutInflater.from(context), this)
    private val zoomLayout = binding.zoomLayout
    private val slideImage = binding.ivSlide
    private val laser = View(context)

    /**
     * What the view shows, as last given to init
     */
    var config: Config? = null
        private set

    /**
     * The drawings shown over the slide, in the order received
     */
    val drawings: List<Drawing>
        get() = binding.whiteboardLayout.drawings

    init {
        val laserSize = (LASER_SIZE_DP * resources.displayMetrics.density).toInt()
        laser.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
        }
        laser.contentDescription = context.getString(R.string.slides_laser)
        laser.gone()
        zoomLayout.addView(laser, LayoutParams(laserSize, laserSize, Gravity.TOP or Gravity.START))
        zoomLayout.zoomEnabled = false
    }

    /**
     * Shows the slide the config names: its src file, loaded with the session cookie, or with no
     * src a whiteboard page on the background of its active page.
     */
    fun init(config: Config) {
        this.config = config
        val src = config.src
        when {
            src == null -> slideImage.clear()
            config.fileType == KmeFileType.SVG -> slideImage.glideAsSVG(src, config.cookie, config.filesUrl)
            // Bitmaps and GIFs, animated or not, load the same way
            else -> slideImage.glide(src, config.cookie, config.filesUrl, null, null)
        }
        val activePage = config.pages?.firstOrNull { it.id == config.activePageId }
        updateBackground(activePage?.backgroundType)
    }

    fun setZoomEnabled(isEnabled: Boolean) {
        zoomLayout.zoomEnabled = isEnabled
    }

    /**
     * Replaces the drawings shown; null clears them.
     */
    fun setDrawings(drawings: List<Drawing>?) {
        binding.whiteboardLayout.setDrawings(drawings)
    }

    fun removeDrawings() {
        setDrawings(null)
    }

    /**
     * The point is a fraction of the slide's size: (0, 0) is its top left corner, (1, 1) its
     * bottom right one.
     */
    fun updateLaserPosition(point: PointF) {
        laser.translationX = point.x * slideImage.width - laser.layoutParams.width / 2f
        laser.translationY = point.y * slideImage.height - laser.layoutParams.height / 2f
        laser.visible()
    }

    fun hideLaser() {
        laser.gone()
    }

    /**
     * A blank board is white; no background type leaves the slide transparent.
     */
    fun updateBackground(backgroundType: KmeWhiteboardBackgroundType?) {
        when (backgroundType) {
            KmeWhiteboardBackgroundType.BLANK -> slideImage.setBackgroundColor(Color.WHITE)
            null -> slideImage.background = null
        }
    }

    /**
     * What to show: the file named by src (relative to filesUrl, fetched with cookie) and, for a
     * whiteboard, its pages and which one is active.
     */
    class Config(
        val contentType: KmeContentType,
        val cookie: String,
        val filesUrl: String
    ) {
        var fileType: KmeFileType? = null
        var src: String? = null
        var pages: List<KmeActiveContentModuleMessage.ActiveContentPayload.Page>? = null
        var activePageId: String? = null
    }

    private companion object {
        const val LASER_SIZE_DP = 12
    }
}
