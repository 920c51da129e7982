/*
 * A chat input bar built from an inflated layout holding an EditText, a send button and an
 * attachment button. The view listens to its own buttons, text changes and focus. A send tap goes
 * to InputListener, and the field is cleared only when that listener returns true. An attachment
 * tap goes to AttachmentsListener. Typing state lives in isTyping and typingTimerRunnable. The
 * first non-empty edit reports onStartTyping, and each later edit pushes back a delayed stop. A
 * send tap or loss of focus reports the stop sooner. The send button is shown only while the field
 * has text.
 */
package com.zenmezo.kaltura.kmeapplication.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.LayoutMessageInputBinding
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.visible

class MessageInputView : ConstraintLayout, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private var messageInput: EditText? = null
    private var inputListener: InputListener? = null
    private var attachmentsListener: AttachmentsListener? = null
    private var typingListener: TypingListener? = null
    /**
     * Latest text seen by onTextChanged; this is what onSubmit passes on, not a fresh read of the
     * field.
     */
    private var input: CharSequence? = null
    /**
     * Ensures that each typing burst gives exactly one onStartTyping and at most one onStopTyping.
     */
    private var isTyping = false
    private var lastFocus = false
    /**
     * Quiet time after the last keystroke before a stop is reported; every constructor sets it to
     * 1500 ms.
     */
    private var delayTypingStatusMillis = 0

    private lateinit var binding: LayoutMessageInputBinding

    fun getMessageInput(): EditText {
        return binding.edtMessageInput
    }

    constructor(context: Context) : super(context) {
        binding = LayoutMessageInputBinding.inflate(LayoutInflater.from(context), this)
        init()
        delayTypingStatusMillis = 1500
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = LayoutMessageInputBinding.inflate(LayoutInflater.from(context), this)
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = LayoutMessageInputBinding.inflate(LayoutInflater.from(context), this)
        init(context, attrs)
    }

    fun setInputListener(inputListener: InputListener?) {
        this.inputListener = inputListener
    }

    fun setAttachmentsListener(attachmentsListener: AttachmentsListener?) {
        this.attachmentsListener = attachmentsListener
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.messageSendButton -> {
                if (onSubmit()) {
                    // Clearing the text fires onTextChanged with empty input, which hides the send
                    // button without rescheduling the timer.
                    binding.edtMessageInput.setText("")
                }
                removeCallbacks(typingTimerRunnable)
                // Replaces any delayed stop with one posted right away, so the stop report comes
                // on the next loop pass instead of after the full delay.
                post(typingTimerRunnable)
            }
            R.id.attachmentButton -> {
                onAddAttachments()
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    /**
     * Example with the 1500 ms delay: typing "h" at 0 ms reports a start, typing "hi" at 1000 ms
     * moves the pending stop, and the stop is reported at 2500 ms.
     */
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        input = charSequence
        if (charSequence.isNotEmpty()) {
            binding.messageSendButton.visible()

            if (!isTyping) {
                isTyping = true
                typingListener?.onStartTyping()
            }

            removeCallbacks(typingTimerRunnable)
            // The stop report follows once no keystroke arrives within the delay.
            postDelayed(typingTimerRunnable, delayTypingStatusMillis.toLong())
        } else {
            binding.messageSendButton.gone()
        }
    }

    override fun afterTextChanged(editable: Editable) {}

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Reports a stop on focus loss, clears isTyping and cancels the pending timer.
        if (lastFocus && !hasFocus) {
            removeCallbacks(typingTimerRunnable)
            isTyping = false
            typingListener?.onStopTyping()
        }

        // Remembered so that only a true-to-false change counts as losing focus.
        lastFocus = hasFocus
    }

    /**
     * The isTyping check keeps a stop from being reported twice, for example after focus loss has
     * already reported it.
     */
    private val typingTimerRunnable = Runnable {
        if (isTyping) {
            isTyping = false
            typingListener?.onStopTyping()
        }
    }

    private fun onSubmit(): Boolean {
        // With no listener set this returns false, so the typed text stays in the field.
        return inputListener?.onSubmit(input) ?: false
    }

    private fun onAddAttachments() {
        attachmentsListener?.onAddAttachments()
    }

    private fun init(context: Context, attrs: AttributeSet) {
        init()
        delayTypingStatusMillis = 1500
    }

    private fun init() {
        binding.apply {
            messageSendButton.setOnClickListener(this@MessageInputView)
            attachmentButton.setOnClickListener(this@MessageInputView)
            edtMessageInput.addTextChangedListener(this@MessageInputView)
            // While a finger is down, the parent is asked not to take over the gesture, so the
            // EditText can scroll inside a scrolling container. The request is dropped on
            // ACTION_UP. Returning false lets the EditText handle the event as usual.
            edtMessageInput.setOnTouchListener(OnTouchListener { view: View, event: MotionEvent ->
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
                false
            })
            // Sets the text to empty at start, which runs onTextChanged and hides the send button
            // from the beginning.
            edtMessageInput.setText("")
            edtMessageInput.onFocusChangeListener = this@MessageInputView
        }
    }

    /**
     * Uses reflection on private TextView internals to put the drawable into both slots of the
     * editor's cursor array. A null drawable returns at once, and any exception is swallowed,
     * leaving the cursor as it was.
     */
    private fun setCursor(d: Drawable?) {
        if (d == null) {
            return
        }
        try {
            var resourceFld = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            resourceFld.isAccessible = true

            var editorFld = TextView::class.java.getDeclaredField("mEditor")
            editorFld.isAccessible = true
            var editor: Any? = editorFld.get(binding.edtMessageInput)

            var drawableFld = editor!!.javaClass.getDeclaredField("mCursorDrawable")
            drawableFld.isAccessible = true
            drawableFld.set(editor, arrayOf(d, d))
        } catch (e: Exception) { }
    }

    /**
     * Returning true from onSubmit tells the view to clear the field.
     */
    interface InputListener {
        fun onSubmit(input: CharSequence?): Boolean
    }

    interface AttachmentsListener {
        fun onAddAttachments()
    }

    fun setTypingListener(listener: TypingListener?) {
        typingListener = listener
    }

    /**
     * onStartTyping fires once per burst. onStopTyping follows after the quiet delay, a send tap
     * or loss of focus.
     */
    interface TypingListener {
        fun onStartTyping()

        fun onStopTyping()
    }
}
