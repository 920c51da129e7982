/*
 * Shows a full-screen countdown dialog that the user cannot cancel, telling them they are about to
 * be moved to a room. It hands the room id and alias to a listener either when the jump-in button
 * is tapped or when the countdown animation ends, then closes itself. The room arguments are
 * packed by newInstance and read back when the view is built or restored. The animation is started
 * once per view, by onViewCreated on a fresh start or by onViewStateRestored after recreation.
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
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.DialogCountdownBinding
import com.zenmezo.kaltura.kmeapplication.util.logging.IAppEventsLogger
import org.koin.android.ext.android.getKoin

class CountdownDialog : DialogFragment() {

    private lateinit var binding: DialogCountdownBinding
    private var listener: CountdownListener? = null
    private val logger: IAppEventsLogger by lazy(LazyThreadSafetyMode.NONE) { getKoin().get() }
    /**
     * Copied into the countdown view in onViewCreated, so it only takes effect if set before the
     * view is created.
     */
    var duration = 3000L // the duration of the countdown animation

    companion object {
        const val TAG = "CountdownDialog"
        const val ROOM_ID_ARG = "ROOM_ID_ARG"
        const val ROOM_ALIAS_ARG = "ROOM_ALIAS_ARG"
        const val REDIRECT_TO_MAIN_ARG = "REDIRECT_TO_MAIN_ARG"

        @JvmStatic
        fun newInstance(roomId: Long, alias: String, toMain: Boolean = false): CountdownDialog {
            return CountdownDialog().apply {
                val args = Bundle().apply {
                    putLong(ROOM_ID_ARG, roomId)
                    putString(ROOM_ALIAS_ARG, alias)
                    putBoolean(REDIRECT_TO_MAIN_ARG, toMain)
                }
                arguments = args
                // With cancelling off, back presses and outside taps do nothing, so only the
                // button or the end of the countdown can close the dialog.
                this.isCancelable = false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Clears the window background so only the inflated layout is drawn over the screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.logEvent("EVENT_OPEN_SCREEN", TAG)
        setStyle(STYLE_NORMAL, R.style.FullscreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogCountdownBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val roomId = requireArguments().getLong(ROOM_ID_ARG)
        // A missing alias is passed on as an empty string.
        val roomAlias = requireArguments().getString(ROOM_ALIAS_ARG) ?: ""
        val redirectToMain = requireArguments().getBoolean(REDIRECT_TO_MAIN_ARG, false)
        binding.tvMessage.text = if (redirectToMain) {
            getString(R.string.view_breakout_text_redirect_to_main)
        } else {
            getString(R.string.view_breakout_text_redirect_to_bor)
        }

        binding.btnJumpIn.setOnClickListener {
            logger.logEvent(TAG, "btnJumpIn")
            listener?.onCountdownFinished(roomId, roomAlias)
            dismiss()
        }

        with(binding.countdownView) {
            duration = this@CountdownDialog.duration
            // Skipped when restoring from saved state, because onViewStateRestored starts the
            // animation in that case; without this check a recreated dialog would run two
            // animations.
            if (savedInstanceState == null) {
                // dismissAllowingStateLoss is used because the animation can end after the host's
                // state was saved, where a plain dismiss would throw.
                animateProgress(onFinished = {
                    logger.logEvent(TAG, "doOnEnd animation")
                    listener?.onCountdownFinished(roomId, roomAlias)
                    dismissAllowingStateLoss()
                })
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState == null) return
        // Reads the room arguments inside the callback, since the local values from onViewCreated
        // are not in scope here.
        binding.countdownView.animateProgress(onFinished = {
            logger.logEvent(TAG, "doOnEnd animation")
            val roomId = requireArguments().getLong(ROOM_ID_ARG)
            val roomAlias = requireArguments().getString(ROOM_ALIAS_ARG) ?: ""
            listener?.onCountdownFinished(roomId, roomAlias)
            dismissAllowingStateLoss()
        })
    }

    /**
     * The listener is not stored in the arguments, so after recreation it stays null until the
     * caller sets it again.
     */
    fun setListener(listener: CountdownListener) {
        this.listener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropping the listener here stops a later animation end from reporting to the caller
        // after the dialog has closed.
        listener = null
    }

    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    interface CountdownListener {
        fun onCountdownFinished(roomId: Long, roomAlias: String)
    }
}
