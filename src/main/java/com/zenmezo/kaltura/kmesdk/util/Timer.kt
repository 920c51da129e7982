package com.zenmezo.kaltura.kmesdk.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A countdown that starts when created: onTick gets the seconds left right away and then once a
 * second (seconds, seconds - 1, ..., 0), and a last time with a negative value when the time is
 * up, after which it stops. A start value below zero gives that one negative tick only. Ticks come
 * on a background thread.
 */
class Timer(seconds: Long, private val onTick: (Long) -> Unit) {

    private val job: Job = CoroutineScope(Dispatchers.Default).launch {
        var left = seconds
        while (isActive) {
            onTick(left)
            if (left < 0) break
            delay(TICK_MS)
            left--
        }
    }

    /**
     * No tick comes after this returns, unless one is running right now.
     */
    fun stop() {
        job.cancel()
    }

    private companion object {
        const val TICK_MS = 1000L
    }
}
