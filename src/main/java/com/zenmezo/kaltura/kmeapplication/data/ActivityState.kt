/*
 * Serializable base state with an orientation flag and a lazy key-value map.
 */
package com.zenmezo.kaltura.kmeapplication.data

import java.io.Serializable

abstract class ActivityState : Serializable {

    var isLandscape = false

    val globalStates by lazy {
        mutableMapOf<String, Any?>()
    }
}
