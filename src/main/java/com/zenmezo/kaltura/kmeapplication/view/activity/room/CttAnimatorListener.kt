/*
 * Ties a progress indicator and an automatic microphone mute to an animation's lifecycle. The
 * indicator shows while the animation runs, and a normal finish mutes the mic through the
 * activity's peerConnectionViewModel if it is enabled.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.zenmezo.kaltura.kmeapplication.databinding.LayoutRoomBottomControlsBinding
import com.zenmezo.kaltura.kmesdk.util.extensions.enabled
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.visible

class CttAnimatorListener(
    private val binding: LayoutRoomBottomControlsBinding,
    private val activity: RoomActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        binding.progressAutoMute.visible()
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        binding.progressAutoMute.gone()

        // An unset or disabled mic state means no mute call.
        activity.peerConnectionViewModel.micStateLiveData.value?.let {
            if (it.enabled()) {
                activity.peerConnectionViewModel.cttMuteMic()
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // Animator.cancel calls onAnimationEnd after onAnimationCancel. Dropping the set's
        // listeners first keeps a cancelled cttAnimatorSet from reaching the mute.
        activity.cttAnimatorSet?.removeAllListeners()
        super.onAnimationCancel(animation)
        binding.progressAutoMute.gone()
    }
}
