/*
 * A rounded card that shows one of three things for a participant: a remote picture loaded with
 * center-crop, their initials, or a dial-in icon. initAvatar picks which one is visible.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.card.MaterialCardView
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.ViewParticipantAvatarBinding
import com.zenmezo.kaltura.kmesdk.util.extensions.glide
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.util.extension.visible

class ParticipantAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * One CenterCrop transformation is shared across every image load of this view.
     */
    private val centerCrop by lazy { CenterCrop() }

    private val binding = ViewParticipantAvatarBinding.inflate(
        LayoutInflater.from(context), this
    )

    init {
        val cornerRadius = context.resources.getDimension(R.dimen.default_avatar_small_radius)
        radius = cornerRadius
    }

    /**
     * A non-empty URL always wins. Without one, a dial-in participant gets only the icon, and
     * otherwise initials appear when present. For example, a null URL with "AB" and isDailIn false
     * shows "AB"; the same call with isDailIn true shows only the icon.
     */
    fun initAvatar(avatarUrl: String?, initial: String?, isDailIn: Boolean) {
        binding.tvPartInitials.text = initial
        if (avatarUrl.isNullOrEmpty()) {
            binding.ivPartAvatar.gone()
            binding.tvPartInitials.setVisibility(initial.isNullOrEmpty().not() && !isDailIn)
            binding.ivPartDailIn.setVisibility(isDailIn)
        } else {
            binding.tvPartInitials.gone()
            binding.ivPartDailIn.gone()
            binding.ivPartAvatar.visible()
            binding.ivPartAvatar.glide(avatarUrl, func = {
                it.transform(centerCrop)
            })
        }
    }
}
