/*
 * Resolves IKmeWebRTCStatisticsModule through the root scope of the component's Koin instance on
 * every invocation, forwarding the constructor's qualifier and parameters unchanged.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.analytics.IKmeWebRTCStatisticsModule
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("UNCHECKED_CAST")
class WebRtcStatisticsModuleProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> IKmeWebRTCStatisticsModule {

    /**
     * Parameters, if given, are handed to the definition at resolution time rather than at
     * construction.
     */
    override fun invoke(): IKmeWebRTCStatisticsModule = component.getKoin()
        ._scopeRegistry
        .rootScope
        .get(IKmeWebRTCStatisticsModule::class, qualifier, parameters)

}
