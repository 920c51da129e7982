/*
 * Singleton callback for connection close that does nothing when invoked.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity

import kotlin.jvm.functions.Function0

internal object RoomActivityCloseConnectionNoOp : Function0<Unit> {

    override fun invoke() {
        /* no op */
    }
}
