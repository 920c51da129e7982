/*
 * A function object that resolves KmeTokenV2Interceptor on each invocation, passing the qualifier
 * and parameters supplied when it was built.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.rest.KmeTokenV2Interceptor
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the token interceptor from the root Koin scope
internal class TokenInterceptorLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> KmeTokenV2Interceptor {

    override fun invoke(): KmeTokenV2Interceptor {
        val clazz = KmeTokenV2Interceptor::class

        // Each call reads the root scope anew; whether callers share one interceptor depends on
        // its Koin declaration.
        return component.getKoin()._scopeRegistry.rootScope.get(
            clazz,
            qualifier,
            parameters
        )
    }
}
