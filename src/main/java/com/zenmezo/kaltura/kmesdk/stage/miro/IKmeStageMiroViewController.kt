/*
 * Defines the two state flows the Miro stage view reads from its controller: the access link to
 * load and a flag whose true value marks the content as not supported. The payload adds a nullable
 * access link and resolve conditions to the base stage payload.
 */
package com.zenmezo.kaltura.kmesdk.stage.miro

import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageContentResolveCondition
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

import kotlinx.coroutines.flow.MutableStateFlow

interface IKmeStageMiroViewController : IKmeStageViewController {

    data class StageMiroPayload(
            val type: KmeContentType
    ) : IKmeStageViewController.StageViewControllerPayload(type) {
        var accessLink: String? = null
        var resolveConditions: List<KmeStageContentResolveCondition>? = null
    }

    val accessLink: MutableStateFlow<String>
    val nonValidConditions: MutableStateFlow<Boolean>
}
