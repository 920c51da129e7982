/*
 * Fetches IKmeUserController from the root scope of the component's Koin instance, forwarding the
 * stored qualifier and parameters, and repeats the lookup on every invocation.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@Suppress("UNCHECKED_CAST")
class UserControllerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> IKmeUserController {

    override fun invoke(): IKmeUserController = component.getKoin()
        ._scopeRegistry
        .rootScope
        .get(IKmeUserController::class, qualifier, parameters)

}
