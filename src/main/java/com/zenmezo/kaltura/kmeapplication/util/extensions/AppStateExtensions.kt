package com.zenmezo.kaltura.kmeapplication.util.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Whether any of the app's activities is started, as the process lifecycle tells.
 */
fun isAppInForeground(): Boolean =
    ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

fun isAppInBackground(): Boolean = !isAppInForeground()
