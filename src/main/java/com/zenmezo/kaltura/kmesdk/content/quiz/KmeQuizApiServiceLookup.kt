/*
 * Turns a Koin lookup of KmeQuizApiService into a plain function, so resolving the service waits
 * until invoke runs.
 */
package com.zenmezo.kaltura.kmesdk.content.quiz

import com.zenmezo.kaltura.kmesdk.rest.service.KmeQuizApiService
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the quiz API service from the Koin root scope
class KmeQuizApiServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<KmeQuizApiService> {
    /**
     * Each invoke asks Koin again with the stored qualifier and parameters; a missing definition
     * makes Koin throw here, not at construction.
     */
    override fun invoke(): KmeQuizApiService =
        with(component) {
            getKoin().get(KmeQuizApiService::class, qualifier, parameters)
        }
}
