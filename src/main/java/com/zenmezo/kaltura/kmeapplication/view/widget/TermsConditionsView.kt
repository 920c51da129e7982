/*
 * Shows an HTML-formatted terms message with agree and decline buttons and passes each tap to the
 * caller's callback; showView fills the text and wires both buttons.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.zenmezo.kaltura.kmeapplication.databinding.TermsConditionsViewBinding
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick

class TermsConditionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: TermsConditionsViewBinding = TermsConditionsViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun showView(message: String?, agreeCallBack: (() -> Unit)? = null, declineCallBack: (() -> Unit)? = null) {
        // A null message is shown as the text "null", because toString on a null receiver returns
        // that string.
        binding.tcInfoMessageTextView.text = HtmlCompat.fromHtml(message.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding.tcAgreeButton.setTimeBlockedClick {
            // A null callback makes the tap do nothing.
            agreeCallBack?.invoke()
        }
        binding.tcDeclineButton.setTimeBlockedClick {
            declineCallBack?.invoke()
        }
    }
}
