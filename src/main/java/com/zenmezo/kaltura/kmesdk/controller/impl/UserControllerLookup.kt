/*
 * A function object that resolves IKmeUserController on each invocation, handing the stored
 * qualifier and parameters to Koin.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the user controller from the root Koin scope
internal class UserControllerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IKmeUserController {

    override fun invoke(): IKmeUserController {
        val clazz = IKmeUserController::class

        // Every call goes to the root scope through the registry, so it never uses a scope tied to
        // the component.
        return component.getKoin()._scopeRegistry.rootScope.get(
            clazz,
            qualifier,
            parameters
        )
    }
}
