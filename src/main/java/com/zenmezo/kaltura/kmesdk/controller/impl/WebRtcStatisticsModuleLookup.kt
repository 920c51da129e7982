/*
 * A function object that resolves IKmeWebRTCStatisticsModule each time it is invoked, forwarding
 * the qualifier and parameter definition captured at construction.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.analytics.IKmeWebRTCStatisticsModule
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the WebRTC statistics module from the root Koin scope
internal class WebRtcStatisticsModuleLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IKmeWebRTCStatisticsModule {

    override fun invoke(): IKmeWebRTCStatisticsModule {
        val clazz = IKmeWebRTCStatisticsModule::class

        // The lookup is repeated on every call, and how Koin declares the module in the root scope
        // decides whether the same instance is returned.
        return component.getKoin()._scopeRegistry.rootScope.get(
            clazz,
            qualifier,
            parameters
        )
    }
}
