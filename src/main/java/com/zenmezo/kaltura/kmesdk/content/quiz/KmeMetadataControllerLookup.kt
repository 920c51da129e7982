/*
 * Wraps a Koin lookup of IKmeMetadataController in a no-argument function, so the controller is
 * fetched when the function is invoked rather than when the wrapper is built.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.controller.IKmeMetadataController
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the metadata controller from the Koin root scope
class KmeMetadataControllerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<IKmeMetadataController> {
    /**
     * Every call repeats the lookup, so whether callers share one instance depends on how the Koin
     * definition is declared; Koin throws if none matches.
     */
    override fun invoke(): IKmeMetadataController =
        with(component) {
            getKoin().get(IKmeMetadataController::class, qualifier, parameters)
        }
}
