package com.zenmezo.kaltura.test

import android.os.Looper
import java.time.Duration
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condition holds, for at most [seconds] (ten unless told). */
fun awaitUntil(seconds: Long = 10, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    check(condition()) { "timed out" }
}

/** Calls an SDK call with success and error callbacks and waits for its answer. */
fun <T> await(call: ((T) -> Unit, (KmeApiException) -> Unit) -> Unit): Result<T> {
    var result: Result<T>? = null
    call({ result = Result.success(it) }, { result = Result.failure(it) })
    awaitUntil { result != null }
    return result!!
}
