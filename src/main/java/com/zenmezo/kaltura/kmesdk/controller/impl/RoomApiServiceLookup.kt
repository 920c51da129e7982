/*
 * A function object that resolves KmeRoomApiService on every invocation, forwarding the qualifier
 * and parameters it was built with.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomApiService
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the room API service from the root Koin scope
internal class RoomApiServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> KmeRoomApiService {

    override fun invoke(): KmeRoomApiService {
        val clazz = KmeRoomApiService::class

        // Each call queries the root scope again; a single or a factory declaration in Koin
        // decides whether the same service comes back.
        return component.getKoin()._scopeRegistry.rootScope.get(
            clazz,
            qualifier,
            parameters
        )
    }
}
