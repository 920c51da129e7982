/*
 * Resolves an IKmeContentModule from Koin each time the provider is invoked. With a scope supplied
 * at construction it asks that scope through getScope. With none, it picks one of the three global
 * scopes in KmeKoinContext by testing the interface type, and throws IllegalArgumentException when
 * no test matches.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeContentModule
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

class ContentModuleScopeProvider(
    private val scope: KmeKoinScope?,
) : () -> IKmeContentModule {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): IKmeContentModule {
        return if (scope != null) {
            getScope(scope).value.get<IKmeContentModule>(IKmeContentModule::class)
        } else {
            // Tests run in order and the first match wins, so a type that is both an IKmeModule
            // and a ViewModel resolves from modulesScope.
            when {
                IKmeContentModule::class == IKmeRoomController::class -> {
                    KmeKoinContext.controllerScope.value
                        .get<IKmeContentModule>(IKmeContentModule::class)
                }
                IKmeModule::class.java.isAssignableFrom(
                    IKmeContentModule::class.java
                ) -> {
                    KmeKoinContext.modulesScope.value
                        .get<IKmeContentModule>(IKmeContentModule::class)
                }
                ViewModel::class.java.isAssignableFrom(
                    IKmeContentModule::class.java
                ) -> {
                    KmeKoinContext.viewModelsScope.value
                        .get<IKmeContentModule>(IKmeContentModule::class)
                }
                else -> {
                    throw IllegalArgumentException("Unknown scope type")
                }
            }
        }
    }
}
