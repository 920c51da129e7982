/*
 * Resolves IKmeInternalDataModule from the Koin root scope of the given component each time it is
 * called, passing the stored qualifier and parameters on unchanged.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("UNCHECKED_CAST")
internal class InternalDataModuleProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> IKmeInternalDataModule {

    /**
     * Only the root scope is searched here.
     */
    override fun invoke(): IKmeInternalDataModule = component.getKoin()
        ._scopeRegistry
        .rootScope
        .get(IKmeInternalDataModule::class, qualifier, parameters)

}
