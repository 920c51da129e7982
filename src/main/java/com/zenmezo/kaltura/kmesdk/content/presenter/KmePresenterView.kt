/*
 * Renders one meeting participant as either a live video renderer or a placeholder of avatar image
 * or initials, with name and mute indicator. setPresenter swaps which participant's stream feeds
 * the renderer through the room controller's peer connection module. The current user's own stream
 * is handled as the publisher, and anyone else's as a viewer keyed by user id. updateState then
 * decides from webcam and mic states which widgets are visible. After detach the binding is null,
 * so every later call touches no widgets.
 */
package com.zenmezo.kaltura.kmesdk.content.presenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.zenmezo.kaltura.kmesdk.R
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.databinding.LayoutPresenterContentBinding
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.kmesdk.util.extensions.glide
import com.zenmezo.kaltura.kmesdk.util.extensions.initials
import com.zenmezo.kaltura.resources.util.extension.invisible
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.util.extension.visible
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.participant.isDynamicAvatar
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import org.koin.core.inject

internal class KmePresenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IKmePresenterView, KmeKoinComponent {

    private val roomController by scopedInject<IKmeRoomController>()
    private val userController: IKmeUserController by inject()
    private val layoutInflater by lazy { LayoutInflater.from(context) }
    private val centerCrop by lazy { CenterCrop() }
    private val roundedCorners by lazy { RoundedCorners(resources.getDimensionPixelOffset(R.dimen.presenter_default_avatar_radius)) }
    private var presenter: KmeParticipant? = null
    /**
     * Computed once, on first use; with no current user info it is 0, so any participant whose
     * userId is not 0 is treated as a remote viewer.
     */
    private val publisherId: Long by lazy { userController.currentUserInfo?.userId ?: 0 }
    /**
     * Inflated in the constructor and attached directly to this FrameLayout.
     */
    private var binding: LayoutPresenterContentBinding? =
        LayoutPresenterContentBinding.inflate(layoutInflater, this, true)

    override fun setPresenter(participant: KmeParticipant) {
        // The previous presenter's stream is removed from the same renderer before a new one is
        // added, so a renderer is registered for only one stream at a time.
        this.presenter?.let { _ ->
            binding?.renderer?.let {
                // The removal path must mirror the add path used at the time, so it uses the same
                // publisherId comparison.
                if (this.presenter?.userId != publisherId) {
                    roomController.peerConnectionModule.removeViewerRenderer(
                        this.presenter?.userId.toString(), it
                    )
                } else {
                    roomController.peerConnectionModule.removePublisherRenderer(it)
                }
            }
        }
        this.presenter = participant

        binding?.renderer?.let {
            if (participant.userId != publisherId) {
                roomController.peerConnectionModule.addViewerRenderer(
                    participant.userId.toString(), it
                )
            } else {
                roomController.peerConnectionModule.addPublisherRenderer(it)
            }
        }

        // Applies the visibility rules right away, so the new participant's name and placeholder
        // show without waiting for a separate state update.
        updateState(participant)
    }

    override fun updateState(presenter: KmeParticipant) {
        // LIVE_INIT, LIVE_SUCCESS and LIVE count as video on, so the renderer is shown even while
        // the stream is still starting; any other webcam state falls back to the placeholder.
        val webcamStarted =
            presenter.webcamState == KmeMediaDeviceState.LIVE_INIT ||
                    presenter.webcamState == KmeMediaDeviceState.LIVE_SUCCESS ||
                    presenter.webcamState == KmeMediaDeviceState.LIVE
        toggleRendererContainer(presenter, webcamStarted)
    }

    private fun toggleRendererContainer(presenter: KmeParticipant, showRenderView: Boolean) =
        binding?.apply {
            tvUserName.text = presenter.fullName
            // The mute icon shows for every mic state except LIVE.
            ivMute.setVisibility(presenter.micState != KmeMediaDeviceState.LIVE)
            if (showRenderView) {
                ivAvatar.gone()
                initialsContainer.gone()
                renderer.visible()
            } else {
                initialsContainer.visible()
                renderer.invisible()
                // showing placeholders of participants
                if (presenter.isDynamicAvatar() || presenter.avatar.isNullOrEmpty()) {
                    ivAvatar.gone()
                    tvInitials.initials(presenter)
                } else {
                    ivAvatar.visible()
                    // The image is center-cropped, then its corners are rounded using the
                    // presenter_default_avatar_radius dimension.
                    ivAvatar.glide(presenter.avatar, func = {
                        it.transform(centerCrop, roundedCorners)
                    })
                }
            }
        }

    override fun onDetachedFromWindow() {
        // Clearing the binding makes the safe calls in setPresenter and toggleRendererContainer
        // no-ops after detach.
        binding = null
        super.onDetachedFromWindow()
    }

}
