/*
 * A function object that looks up IKmeInternalDataModule each time it is invoked, passing the
 * qualifier and parameter definition it was built with.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.module.internal.IKmeInternalDataModule
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the internal data module from the root Koin scope
internal class InternalDataModuleLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IKmeInternalDataModule {

    override fun invoke(): IKmeInternalDataModule {
        val clazz = IKmeInternalDataModule::class

        // The lookup goes straight to the root scope, so whether calls share one instance depends
        // on how Koin declares the type there.
        return component.getKoin()._scopeRegistry.rootScope.get(
            clazz,
            qualifier,
            parameters
        )
    }
}
