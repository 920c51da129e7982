package com.zenmezo.kaltura.kmeapplication.util.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.radiobutton.MaterialRadioButton
import com.zenmezo.kaltura.kmeapplication.databinding.DialogDefaultInfoBinding
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.goneIfTextEmpty
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import com.zenmezo.kaltura.resources.util.extension.visible

/**
 * Builds an AlertDialog around the dialog_default_info layout: a title and a message (each hidden
 * when empty), an optional password field, an optional text field, an optional radio list of
 * variants and up to two text buttons. A button is shown only once it is set; a click closes the
 * dialog and then runs its action.
 *
 * The radio button of each variant has the variant's index as its id, and the first one starts
 * checked, so radioGroup.checkedRadioButtonId is always an index into variants.
 */
class AlertDialogHelper(
    context: Context,
    title: CharSequence?,
    message: CharSequence?,
    private val withPassInput: Boolean,
    private val withTextInput: Boolean,
    variants: List<String>?
) {

    private val binding = DialogDefaultInfoBinding.inflate(LayoutInflater.from(context))

    private val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(context)
        .setView(binding.root)

    private var dialog: AlertDialog? = null

    val inputPassword: EditText
        get() = binding.dialogPassInputEditText

    val inputText: EditText
        get() = binding.dialogTextInputEditText

    val radioGroup: RadioGroup
        get() = binding.radioGroup

    /**
     * Whether back press or an outside tap closes the dialog; read by create().
     * The JVM setter is renamed so it does not clash with setCancelable(Boolean).
     */
    var isCancelable: Boolean = true
        @JvmName("updateCancelable") set

    init {
        with(binding) {
            dialogInfoTitleTextView.text = title
            dialogInfoTitleTextView.goneIfTextEmpty()
            dialogInfoMessageTextView.text = message
            dialogInfoMessageTextView.goneIfTextEmpty()
            dialogPassInputEditText.setVisibility(withPassInput)
            dialogTextInputEditText.setVisibility(withTextInput)
            dialogInfoPositiveButton.gone()
            dialogInfoNegativeButton.gone()
        }
        setupVariants(context, variants)
    }

    private fun setupVariants(context: Context, variants: List<String>?) {
        if (variants.isNullOrEmpty()) {
            radioGroup.gone()
            return
        }
        variants.forEachIndexed { index, variant ->
            radioGroup.addView(MaterialRadioButton(context).apply {
                id = index
                text = variant
            })
        }
        radioGroup.check(0)
    }

    fun positiveButton(@StringRes textResource: Int, action: (() -> Unit)?) {
        binding.dialogInfoPositiveButton.setupButton(textResource, action)
    }

    fun negativeButton(@StringRes textResource: Int, action: (() -> Unit)? = null) {
        binding.dialogInfoNegativeButton.setupButton(textResource, action)
    }

    fun setCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    /**
     * With an input field shown, that field takes the focus and the soft keyboard opens with the
     * dialog.
     */
    fun create(): AlertDialog {
        val created = builder.setCancelable(isCancelable).create()
        val input = when {
            withPassInput -> binding.dialogPassInputEditText
            withTextInput -> binding.dialogTextInputEditText
            else -> null
        }
        if (input != null) {
            input.requestFocus()
            created.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        dialog = created
        return created
    }

    private fun TextView.setupButton(@StringRes textResource: Int, action: (() -> Unit)?) {
        setText(textResource)
        visible()
        setOnClickListener {
            dialog?.dismiss()
            action?.invoke()
        }
    }
}
