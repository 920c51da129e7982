/*
 * Overlay banner that shows a room's name and avatar together with a message in one of the
 * BannerType modes: a message alone, a message with a join-session action, or that action plus a
 * password field. Callers call setup for the room details, then showView to pick the mode and wire
 * the back and join callbacks, and hideView to dismiss it. The inner view container can instead
 * hold views supplied by the caller: showViewContainer swaps it in for the room info, and
 * hideViewContainer swaps back and empties it. Password input is read with getPasswordText and
 * rejected with setPasswordError.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.BannerViewBinding
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeBaseRoom
import com.zenmezo.kaltura.kmesdk.util.extensions.glide
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.hideKeyboard
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.util.extension.visible

class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = BannerViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.gray_tone_7))
        // Being clickable and focusable makes the banner consume touches, so taps do not reach
        // views beneath it; the raised translationZ draws it above siblings with lower elevation.
        isClickable = true
        isFocusable = true
        translationZ = Z_ORDER
        // The banner starts gone and only appears through showView.
        hideView()
    }

    fun setup(room: KmeBaseRoom?) {
        binding.tvBannerName.text = room?.name
        // The avatar and its blur layer are shown only for a non-blank avatar, and the image is
        // loaded only then; a null room leaves both hidden and clears the name.
        binding.ivRoomAvatar.setVisibility(room?.avatar.isNullOrBlank().not())
        binding.vRoomAvatarBlur.setVisibility(room?.avatar.isNullOrBlank().not())
        if (!room?.avatar.isNullOrBlank()) {
            binding.ivRoomAvatar.glide(room?.avatar)
        }
    }

    fun hideViewContainer() {
        binding.bannerInfoContainer.visible()
        binding.bannerViewContainer.gone()
        // Emptying the container means the next caller starts from an empty layout.
        binding.bannerViewContainer.removeAllViews()
    }

    fun showViewContainer() {
        binding.bannerInfoContainer.gone()
        binding.bannerViewContainer.visible()
    }

    fun hideView() {
        this.gone()
    }

    fun showView(
        type: BannerType,
        @StringRes message: Int,
        backCallBack: (() -> Unit)? = null,
        joinSessionCallBack: (() -> Unit)? = null
    ) {
        this.hideKeyboard()
        // Both optional controls are reset to gone first, so the extras from an earlier PASSWORD
        // call do not remain visible when a WAITING_HOST banner follows.
        binding.tvBannerJoinSession.gone()
        binding.ilBannerPassword.gone()
        when (type) {
            BannerType.WAITING_HOST -> Unit
            BannerType.TERMS_CONDITIONS -> binding.tvBannerJoinSession.visible()
            BannerType.PASSWORD -> {
                binding.tvBannerJoinSession.visible()
                binding.ilBannerPassword.visible()
            }
        }
        binding.tvBannerMessage.setText(message)
        // Listeners are set again on every call and replace the previous ones; a null callback
        // leaves the button doing nothing.
        binding.btnBannerBackContainer.setTimeBlockedClick {
            backCallBack?.invoke()
        }
        binding.tvBannerJoinSession.setTimeBlockedClick {
            joinSessionCallBack?.invoke()
        }
        this.visible()
    }

    fun viewContainer(): LinearLayoutCompat = binding.bannerViewContainer

    /**
     * Returns the field's live editable text, not a copy.
     */
    fun getPasswordText() = binding.edtBannerPassword.text

    fun setPasswordError(@StringRes error: Int) {
        // Clears the rejected input, shows the error and moves focus back to the field so the user
        // can retype.
        binding.ilBannerPassword.editText?.text?.clear()
        binding.ilBannerPassword.error = binding.root.context.getString(error)
        binding.ilBannerPassword.requestFocus()
    }

    companion object {
        const val Z_ORDER = 10f
    }
}
