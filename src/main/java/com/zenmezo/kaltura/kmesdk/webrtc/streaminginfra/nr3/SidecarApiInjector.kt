/*
 * Resolves a SidecarApi from the root scope of the given component's Koin instance whenever this
 * object is called as a zero-argument function, passing the optional qualifier and parameters
 * along.
 */
package com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.apis.SidecarApi
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class SidecarApiInjector(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<SidecarApi?> {
    /**
     * The lookup runs again on every call, and this class keeps no copy of the result.
     */
    override fun invoke(): SidecarApi? = 
        thisInject.getKoin()._scopeRegistry.rootScope.get<SidecarApi>(
            SidecarApi::class, 
            qualifier, 
            parameters)
}
