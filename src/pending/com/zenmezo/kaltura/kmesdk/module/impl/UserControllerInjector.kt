/*
 * Resolves IKmeUserController from the root scope of the component's Koin instance every time it
 * is invoked.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController

import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class UserControllerInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {

    /**
     * Uses the qualifier and parameters given at construction and returns the result as Any.
     */
    override fun invoke(): Any {
        return component.getKoin()
            ._scopeRegistry
            .rootScope
            .get<IKmeUserController>(qualifier = qualifier, parameters = parameters)
    }
}
