/*
 * Fetches IKmeInternalDataModule from the root scope of the component's Koin instance, so the
 * lookup does not depend on room, module or view-model scopes.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule

import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [IKmeInternalDataModule] from the Koin root scope.
 */
internal class InternalDataModuleInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {

    /**
     * The stored qualifier and parameters are forwarded on every call.
     */
    override fun invoke(): Any {
        return component.getKoin()
            ._scopeRegistry
            .rootScope
            .get<IKmeInternalDataModule>(qualifier = qualifier, parameters = parameters)
    }
}
