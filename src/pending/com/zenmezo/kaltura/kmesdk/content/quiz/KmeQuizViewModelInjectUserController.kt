/*
 * Resolves an IKmeUserController from the Koin root scope on each invocation, forwarding the
 * optional qualifier and parameters supplied at construction; the result is typed Any?.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KmeQuizViewModelInjectUserController(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any? {

    /**
     * Each call performs a new lookup, so whether the same controller instance comes back depends
     * on its Koin registration.
     */
    override fun invoke(): Any? =
        component.getKoin()._scopeRegistry.rootScope.get(IKmeUserController::class, qualifier, parameters)
}
