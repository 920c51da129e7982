package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.view.ViewGroup
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.GalleryContentFragment
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.GalleryFragment
import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.stage.KmeStageView
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage.SetActiveContentPayload
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.visible

/**
 * Shows what the room shares in the room screen's gallery frame. While there is shared content, a
 * stage or a presenter, the gallery content fragment takes the gallery's place and shows them
 * (the content or the stage large, the presenter in the speakers' place, or large when alone);
 * when none is left the gallery comes back. Content that asks for full screen is shown over the
 * whole room until the user goes back.
 */
class RoomContentHandler(private val activity: RoomActivity) {

    private var content: KmeContentView? = null
    private var stageView: KmeStageView? = null
    private var presenter: KmeContentView? = null

    fun setup() = with(activity.viewModel) {
        sharedContentLiveData.observe(activity) { view ->
            content = view
            view?.setFullscreenListener { showFullscreen(it) }
            update()
        }
        // A stage whose content expired has no view
        stageContentLiveData.observe(activity) { isAvailable ->
            stageView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            stageView = if (isAvailable == true) getStageView(activity) else null
            update()
        }
        presenterLiveData.observe(activity) { view ->
            presenter = view
            update()
        }
    }

    private fun update() {
        val fragments = activity.supportFragmentManager
        fragments.executePendingTransactions()
        val shown = fragments.findFragmentById(R.id.galleryFrame)
        if (content == null && stageView == null && presenter == null) {
            if (shown is GalleryContentFragment) {
                fragments.beginTransaction().replace(R.id.galleryFrame, GalleryFragment.newInstance()).commitNow()
            }
            activity.contentFragment = null
            return
        }
        val gallery = shown as? GalleryContentFragment ?: GalleryContentFragment.newInstance().also {
            fragments.beginTransaction().replace(R.id.galleryFrame, it).commitNow()
        }
        activity.contentFragment = gallery
        gallery.setContent(content)
        gallery.setStageView(stageView)
        gallery.setPresenter(presenter)
    }

    private fun showFullscreen(payload: SetActiveContentPayload) {
        val view = activity.viewModel.generateFullscreenContentView(payload) ?: return
        val container = activity.binding.fullscreenContentContainer
        container.root.visible()
        container.root.bringToFront()
        activity.supportFragmentManager.beginTransaction()
            .replace(container.fullscreenContentFrame.id, view, FULLSCREEN_TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Closes the content shown full screen.
     *
     * @return false when none was shown
     */
    fun closeFullscreen(): Boolean {
        val fragment = activity.supportFragmentManager.findFragmentByTag(FULLSCREEN_TAG) ?: return false
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        activity.binding.fullscreenContentContainer.root.gone()
        return true
    }

    private companion object {
        const val FULLSCREEN_TAG = "FULLSCREEN_CONTENT"
    }
}
