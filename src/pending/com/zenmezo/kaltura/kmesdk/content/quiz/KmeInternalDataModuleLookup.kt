/*
 * Defers resolving IKmeInternalDataModule from Koin until the wrapper is invoked, keeping the
 * qualifier and parameters given at construction.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the internal data module from the Koin root scope
internal class KmeInternalDataModuleLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<IKmeInternalDataModule> {
    /**
     * The lookup runs again on each call, and Koin throws if no matching definition exists.
     */
    override fun invoke(): IKmeInternalDataModule =
        with(component) {
            getKoin().get(IKmeInternalDataModule::class, qualifier, parameters)
        }
}
