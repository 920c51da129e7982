package com.zenmezo.kaltura.kmesdk.webrtc.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import java.util.concurrent.CountDownLatch
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.RendererCommon
import org.webrtc.ThreadUtils
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

/**
 * Texture view renderer. Layout-related options are callable only on UI thread.
 */
open class TextureRendererView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener,
    VideoSink {

    private val resourceName: String by lazy {
        try {
            resources.getResourceEntryName(id) + ": "
        } catch (e: Resources.NotFoundException) {
            ""
        }
    }

    private val videoLayoutMeasure: RendererCommon.VideoLayoutMeasure by lazy { RendererCommon.VideoLayoutMeasure() }
    private var eglRenderer: EglRenderer = EglRenderer(resourceName)
    /**
     * Guards the frame size, rotation, first-frame flag and pause flag. Frames write these off the
     * UI thread, and onMeasure reads them on the UI thread.
     */
    private val layoutLock = Object()

    private var rendererEvents: RendererCommon.RendererEvents? = null
    private var rotatedFrameWidth = 0
    private var rotatedFrameHeight = 0
    private var frameRotation = 0
    private var isFirstFrameRendered = false
    private var isRenderingPaused = false

    /**
     * Initialize this class, sharedContext is shared between EglRenderers to
     * specify stuff that should be shared (e.g. textures).
     */
    open fun init(sharedContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?) {
        init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN, GlRectDrawer())
    }

    open fun init(
        sharedContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?,
        configAttributes: IntArray, drawer: RendererCommon.GlDrawer
    ) {
        ThreadUtils.checkIsOnMainThread()
        this.rendererEvents = rendererEvents
        // Resetting to 0x0 with no first frame makes the next frame report first-frame and
        // resolution-change events again.
        synchronized(layoutLock) {
            isFirstFrameRendered = false
            rotatedFrameWidth = 0
            rotatedFrameHeight = 0
            frameRotation = 0
        }
        // Surface callbacks are routed here, so the EGL surface is created and released together
        // with the TextureView's surface.
        surfaceTextureListener = this
        eglRenderer.init(sharedContext, configAttributes, drawer)
    }

    open fun release() {
        eglRenderer.release()
    }

    /**
     * Register a frame listener and the frame will be scaled before passed to onFrame
     * The listener will be called on the EGL render thread.
     */
    open fun addFrameListener(
        listener: EglRenderer.FrameListener?,
        scale: Float,
        drawerParam: RendererCommon.GlDrawer
    ) {
        eglRenderer.addFrameListener(listener, scale, drawerParam)
    }

    open fun addFrameListener(
        listener: EglRenderer.FrameListener?,
        scale: Float
    ) {
        eglRenderer.addFrameListener(listener, scale)
    }

    /**
     * Remove listener. The listener will not be called anymore
     */
    open fun removeFrameListener(listener: EglRenderer.FrameListener) {
        eglRenderer.removeFrameListener(listener)
    }

    /**
     * Adds mirror effect to video
     *
     * @param mirror mirror if true
     */
    open fun setMirror(mirror: Boolean) {
        eglRenderer.setMirror(mirror)
    }

    /**
     * Set how this view scales the video content. Only callable on the UI thread. This method sets
     * both the matched view size and mismatched view size scaling
     * [type][RendererCommon.ScalingType].
     */
    open fun setScalingType(scalingType: RendererCommon.ScalingType) {
        ThreadUtils.checkIsOnMainThread()
        videoLayoutMeasure.setScalingType(scalingType)
        requestLayout()
    }

    /**
     * Set how this view scales the video content. Only callable on the UI thread.
     */
    open fun setScalingType(
        scalingTypeMatchOrientation: RendererCommon.ScalingType,
        scalingTypeMismatchOrientation: RendererCommon.ScalingType
    ) {
        ThreadUtils.checkIsOnMainThread()
        videoLayoutMeasure.setScalingType(
            scalingTypeMatchOrientation,
            scalingTypeMismatchOrientation
        )
        requestLayout()
    }

    /**
     * Limit render framerate.
     *
     * @param fps Limit render framerate to this value, or use Float.POSITIVE_INFINITY to disable fps
     * reduction.
     */
    open fun setFpsReduction(fps: Float) {
        // A rate of 0 is treated as paused, so frame size tracking and renderer events stop until
        // the rate is changed.
        synchronized(layoutLock) { isRenderingPaused = fps == 0f }
        eglRenderer.setFpsReduction(fps)
    }

    open fun disableFpsReduction() {
        synchronized(layoutLock) { isRenderingPaused = false }
        eglRenderer.disableFpsReduction()
    }

    open fun pauseVideo() {
        synchronized(layoutLock) { isRenderingPaused = true }
        eglRenderer.pauseVideo()
    }

    // VideoSink interface.
    override fun onFrame(videoFrame: VideoFrame) {
        // Size is tracked before the frame goes to the renderer, so events and relayout are
        // triggered before drawing.
        updateFrameDimensionsAndReportEvents(videoFrame)
        eglRenderer.onFrame(videoFrame)
    }

    // View layout interface.
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        ThreadUtils.checkIsOnMainThread()
        val size: Point
        synchronized(layoutLock) {
            size = videoLayoutMeasure.measure(
                widthSpec, heightSpec, rotatedFrameWidth,
                rotatedFrameHeight
            )
        }
        setMeasuredDimension(size.x, size.y)
        logD("onMeasure(). New size: " + size.x + "x" + size.y)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        ThreadUtils.checkIsOnMainThread()
        // The renderer crops to the laid-out aspect ratio. For example, a 1280x720 layout gives
        // 1.78.
        eglRenderer.setLayoutAspectRatio((right - left) / (bottom - top).toFloat())
    }

    // TextureView.SurfaceTextureListener implementation.
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        logD("onSurfaceTextureAvailable: $surface size: ${width}x$height")
        ThreadUtils.checkIsOnMainThread()
        eglRenderer.createEglSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        logD("onSurfaceTextureSizeChanged: $surface size: ${width}x$height")
        ThreadUtils.checkIsOnMainThread()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        logD("onSurfaceTextureDestroyed: $surface")
        ThreadUtils.checkIsOnMainThread()
        // The UI thread blocks until the render thread has released the EGL surface. The
        // SurfaceTexture must not be drawn to after this returns. Returning true lets TextureView
        // release it.
        val completionLatch = CountDownLatch(1)
        eglRenderer.releaseEglSurface(Runnable { completionLatch.countDown() })
        ThreadUtils.awaitUninterruptibly(completionLatch)
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        logD("onSurfaceTextureSizeChanged: $surface size: ${width}x$height")
        ThreadUtils.checkIsOnMainThread()
    }

    fun clearImage() {
        eglRenderer.clearImage()
    }

    // Update frame dimensions and report any changes to |rendererEvents|.
    private fun updateFrameDimensionsAndReportEvents(frame: VideoFrame) {
        synchronized(layoutLock) {
            // While paused, frames still reach eglRenderer, but no size changes or events are
            // recorded. Returning here also exits the lock.
            if (isRenderingPaused) {
                return
            }
            if (!isFirstFrameRendered) {
                isFirstFrameRendered = true
                logD("Reporting first rendered frame")
                rendererEvents?.onFirstFrameRendered()
            }
            // Any change in width, height or rotation counts. Because the fields start at 0, the
            // first frame with a nonzero size always reports a change.
            if (rotatedFrameWidth != frame.rotatedWidth
                || rotatedFrameHeight != frame.rotatedHeight || frameRotation != frame.rotation
            ) {
                logD(
                    "Resolution changed to" + frame.rotatedWidth + " x " + frame.rotatedHeight +
                            " with rotation " + frame.rotation
                )
                rendererEvents?.onFrameResolutionChanged(frame.rotatedWidth, frame.rotatedHeight, frame.rotation)
                rotatedFrameWidth = frame.rotatedWidth
                rotatedFrameHeight = frame.rotatedHeight
                frameRotation = frame.rotation
                // Posted because frames arrive off the UI thread, and onMeasure must run on the
                // main thread to pick up the new size.
                post { requestLayout() }
            }
        }
    }

    // Logging is disabled.
    private fun logD(string: String?) {
    }


}
