/*
 * Resolves KmeRoomApiService from the Koin root scope of the given component on each invoke.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.rest.service.KmeRoomApiService

import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The qualifier and parameters are fixed at construction and reused for every lookup.
 */
internal class RoomApiServiceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        return component.getKoin()
            ._scopeRegistry
            .rootScope
            .get<KmeRoomApiService>(qualifier = qualifier, parameters = parameters)
    }
}
