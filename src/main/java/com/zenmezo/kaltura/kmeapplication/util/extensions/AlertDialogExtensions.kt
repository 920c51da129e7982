package com.zenmezo.kaltura.kmeapplication.util.extensions

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Material styled alert dialogs.
 * Supports customizing the title, message and buttons.
 * Supports action to show soft-keyboard on create
 */
inline fun Context.alert(
    title: CharSequence? = null,
    message: CharSequence? = null,
    withPassInput: Boolean = false,
    withTextInput: Boolean = false,
    func: AlertDialogHelper.() -> Unit
): AlertDialog = AlertDialogHelper(
    this,
    title = title,
    message = message,
    withPassInput = withPassInput,
    withTextInput = withTextInput,
    variants = null
).apply(func).create()

/**
 * Material styled alert dialogs.
 * Supports customizing the title, message and buttons.
 */
inline fun Context.alert(
    @StringRes titleResource: Int = 0,
    @StringRes messageResource: Int = 0,
    withPassInput: Boolean = false,
    withTextInput: Boolean = false,
    func: AlertDialogHelper.() -> Unit
): AlertDialog = AlertDialogHelper(
    this,
    title = if (titleResource != 0) getString(titleResource) else null,
    message = if (messageResource != 0) getString(messageResource) else null,
    withPassInput = withPassInput,
    withTextInput = withTextInput,
    variants = null
).apply(func).create()

/**
 * Material styled alert dialogs.
 * Supports variants in list with radio
 */
inline fun Context.radioDialog(
    @StringRes titleResource: Int = 0,
    @StringRes messageResource: Int = 0,
    variants: List<String>,
    func: AlertDialogHelper.() -> Unit
): AlertDialog = AlertDialogHelper(
    this,
    title = if (titleResource != 0) getString(titleResource) else null,
    message = if (messageResource != 0) getString(messageResource) else null,
    withPassInput = false,
    withTextInput = false,
    variants = variants
).apply(func).create()

/**
 * Callable on a null dialog. Only a dialog that is showing is cancelled; cancel() also runs its
 * cancel listener, unlike a plain dismiss().
 */
fun AlertDialog?.hideIfExist() {
    if (this != null && this.isShowing) {
        this.cancel()
    }
}

/**
 * No locking: reading the value from more than one thread may run the initializer more than once.
 * crossinline is needed because the block runs inside another lambda, so it cannot return from the
 * caller.
 */
inline fun <T> lazyFast(crossinline operation: () -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { operation() }
