/*
 * Shows a full-screen dialog with a title, an optional checkbox and a scrollable list whose rows
 * come from an adapter the caller supplies. Callers set the public properties after newInstance
 * and before the view is created, because onViewCreated copies them into the layout once and later
 * changes are not shown. Three callbacks report checkbox changes, close-button taps and
 * dismissals, and a close tap fires both the close and the dismiss callback.
 */
package com.zenmezo.kaltura.kmeapplication.view.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.DialogScrollableContentBinding
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import com.zenmezo.kaltura.resources.util.extension.visible
import kotlin.jvm.JvmStatic
import org.koin.android.ext.android.inject

class ScrollableContentDialog : DialogFragment() {

    /**
     * Koin resolves the logger lazily, on first access in onCreate.
     */
    private val logger: IAppEventsLogger by inject()

    var title: String? = null
    var checkText: String? = null
    var adapter: RecyclerView.Adapter<*>? = null
    var onDismissListener: (() -> Unit)? = null
    var onCloseListener: (() -> Unit)? = null
    var onCheckListener: ((Boolean) -> Unit)? = null

    private lateinit var binding: DialogScrollableContentBinding

    companion object {
        const val TAG = "ScrollableContentDialog"

        @JvmStatic
        fun newInstance(): ScrollableContentDialog {
            return ScrollableContentDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Swaps the window's default background for a transparent one so only the inflated layout
        // is drawn.
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.logEvent("EVENT_OPEN_SCREEN", TAG)
        // setStyle takes effect only before the dialog is built, which is why it runs in onCreate
        // and not later.
        setStyle(STYLE_NORMAL, R.style.FullscreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lateinit binding is set here, and onViewCreated relies on it having been set first.
        binding = DialogScrollableContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            tvTitle.text = title
            // The checkbox is only shown when a label has been provided
            checkText?.let {
                checkbox.visible()
                checkbox?.setOnCheckedChangeListener { _, isChecked ->
                    onCheckListener?.invoke(isChecked)
                }
                checkbox?.text = it
            }
            rvContent.adapter = adapter
            // The close listener runs before the fields are cleared and dismiss is called, and
            // dismiss leads to onDismiss, so onDismissListener fires after onCloseListener.
            ivClose.setOnClickListener {
                onCloseListener?.invoke()
                title = null
                adapter = null
                dismiss()
            }
        }
    }

    /**
     * Runs on every dismissal of this fragment, including the one started by the close button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }
}
