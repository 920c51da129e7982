/*
 * Obtains an IKmeNr3SyncHandler from the root scope of the component's Koin instance on each call,
 * passing the qualifier and parameters given at construction.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.webrtc.streaminginfra.nr3.IKmeNr3SyncHandler
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("UNCHECKED_CAST")
class Nr3SyncHandlerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> IKmeNr3SyncHandler {

    /**
     * No KmeKoinContext scope is consulted, because the lookup goes through the registry's root
     * scope.
     */
    override fun invoke(): IKmeNr3SyncHandler = component.getKoin()
        ._scopeRegistry
        .rootScope
        .get(IKmeNr3SyncHandler::class, qualifier, parameters)

}
