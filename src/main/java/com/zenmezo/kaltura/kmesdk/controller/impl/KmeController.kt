/*
 * Base class for controllers using KmeKoinComponent. Its init block logs each subclass instance's
 * class name and hash code at error level.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import android.util.Log
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent

abstract class KmeController : KmeKoinComponent {
    init {
        Log.e(KmeController::class.java.simpleName, "${this::class.java.simpleName} ${this.hashCode()} created")
    }
}
