/*
 * Retrieves an IKmePeerConnection from the component's Koin root scope whenever invoked. The
 * qualifier and parameters fixed at construction select the definition and feed it.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.webrtc.peerconnection.IKmePeerConnection
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("UNCHECKED_CAST")
class ViewerPeerConnectionProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> IKmePeerConnection {

    /**
     * The qualifier distinguishes between definitions of the same interface.
     */
    override fun invoke() : IKmePeerConnection = component.getKoin()
        ._scopeRegistry
        .rootScope
        .get(IKmePeerConnection::class, qualifier, parameters)

}
