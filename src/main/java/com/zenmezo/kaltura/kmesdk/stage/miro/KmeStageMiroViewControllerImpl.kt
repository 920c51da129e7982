/*
 * Checks a Miro stage payload's first resolve condition against the current time and the room's
 * session id, and publishes the outcome through two state flows the stage UI can observe. init and
 * update take the same path: each casts the payload to StageMiroPayload and hands it to collect,
 * so any other payload type throws ClassCastException.
 */
package com.zenmezo.kaltura.kmesdk.stage.miro

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.isValid
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController.StageViewControllerPayload
import com.zenmezo.kaltura.kmesdk.stage.miro.IKmeStageMiroViewController.StageMiroPayload
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Date

internal class KmeStageMiroViewControllerImpl : IKmeStageMiroViewController, KmeKoinComponent {

    private val roomController: IKmeRoomController by scopedInject()

    /**
     * Starts empty and is only overwritten by a non-null link from a payload whose condition
     * passed, so it keeps the last such link.
     */
    override val accessLink = MutableStateFlow("")

    /**
     * Starts false, so conditions count as valid until a payload with a failing first condition
     * arrives.
     */
    override val nonValidConditions = MutableStateFlow(false)

    override fun <T : StageViewControllerPayload> update(payload: T) {
        collect((payload as StageMiroPayload))
    }

    override fun <T : StageViewControllerPayload> init(payload: T) {
        collect((payload as StageMiroPayload))
    }

    private fun collect(payload: StageMiroPayload) {
        // Only the first condition is evaluated. A null or empty list skips the check entirely.
        payload.resolveConditions?.firstOrNull()?.let { condition ->
            val isValid = condition.isValid(
                provideCurrentDate = { Date(System.currentTimeMillis()) },
                provideSessionId = { roomController.roomMetadata?.sessionId.toNonNull() },
                provideIsActive = { true }
            )
            if (isValid) {
                // A null link leaves the previous value in place.
                nonValidConditions.value = false
                payload.accessLink?.let { link -> accessLink.value = link }
            } else {
                nonValidConditions.value = true
            }
        }
    }

    /**
     * Nothing is released here; both flows keep their last values after close.
     */
    override fun close() = Unit

}
