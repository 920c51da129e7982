/*
 * Shows one breakout announcement as a row with the sender's avatar, name, role label and message,
 * and reports taps on its close button through dismissListener along with the stored metadata.
 * setMessageMetadata must run before the close button is tapped, because the click handler reads
 * the lateinit field.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget.announcement

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenmezo.kaltura.kmeapplication.databinding.ViewSnackbarAnnouncementBinding
import com.zenmezo.kaltura.kmesdk.util.extensions.initials
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeBreakoutModuleMessage

class AnnouncementSnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var dismissListener: ((AnnouncementSnackBarView, KmeBreakoutModuleMessage.BreakoutMessageMetadata) -> Unit)? = null

    private val binding = ViewSnackbarAnnouncementBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private lateinit var messageMetadata: KmeBreakoutModuleMessage.BreakoutMessageMetadata

    init {
        binding.btnClose.setOnClickListener {
            dismissListener?.invoke(this, messageMetadata)
        }
    }

    fun setMessageMetadata(messageMetadata: KmeBreakoutModuleMessage.BreakoutMessageMetadata) {
        this.messageMetadata = messageMetadata
        // The sender name is used first and the metadata's name is the fallback; that same choice
        // supplies the avatar initials.
        binding.ivAvatar.initAvatar(
            messageMetadata.senderAvatar,
            (messageMetadata.senderName ?: messageMetadata.name)?.initials(),
            false
        )
        binding.tvUserName.text = messageMetadata.senderName ?: messageMetadata.name
        // Only capitalises the first letter of the role text already in the layout; the metadata
        // supplies no role.
        binding.tvUserRole.text = binding.tvUserRole.text.toString().replaceFirstChar { it.uppercase() }
        binding.tvMessage.text = messageMetadata.messageText
    }
}
