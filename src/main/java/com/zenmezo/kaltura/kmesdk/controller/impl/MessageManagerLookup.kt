/*
 * A function object that resolves KmeMessageManager on each invocation, using the qualifier and
 * parameters fixed at construction.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.ws.KmeMessageManager
import org.koin.core.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the message manager from the root Koin scope
internal class MessageManagerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> KmeMessageManager {

    override fun invoke(): KmeMessageManager {
        val clazz = KmeMessageManager::class

        // Koin's scope registry is reached directly, so every call reads the root scope and
        // ignores any narrower scope the component may have.
        return component.getKoin()._scopeRegistry.rootScope.get(
            clazz,
            qualifier,
            parameters
        )
    }
}
