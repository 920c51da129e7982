/*
 * Supplies the publisher media states manager from Koin whenever invoked. It uses the given scope
 * if one was passed. Otherwise it uses the controller, modules or view-model scope in
 * KmeKoinContext, picked by which of those types the interface is or extends.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.webrtc.publisher.IKmePublisherMediaStatesManager

class PublisherMediaStatesManagerScopeProvider(
    private val scope: KmeKoinScope?,
) : () -> IKmePublisherMediaStatesManager {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): IKmePublisherMediaStatesManager {
        // Resolution happens inside invoke, so nothing is fetched until the provider is called.
        return if (scope != null) {
            getScope(scope).value.get<IKmePublisherMediaStatesManager>(IKmePublisherMediaStatesManager::class)
        } else {
            when {
                IKmePublisherMediaStatesManager::class == IKmeRoomController::class -> {
                    KmeKoinContext.controllerScope.value
                        .get<IKmePublisherMediaStatesManager>(IKmePublisherMediaStatesManager::class)
                }
                // isAssignableFrom is true when the manager interface is IKmeModule itself or
                // extends it, and in that case the lookup reads modulesScope.
                IKmeModule::class.java.isAssignableFrom(
                    IKmePublisherMediaStatesManager::class.java
                ) -> {
                    KmeKoinContext.modulesScope.value
                        .get<IKmePublisherMediaStatesManager>(IKmePublisherMediaStatesManager::class)
                }
                ViewModel::class.java.isAssignableFrom(
                    IKmePublisherMediaStatesManager::class.java
                ) -> {
                    KmeKoinContext.viewModelsScope.value
                        .get<IKmePublisherMediaStatesManager>(IKmePublisherMediaStatesManager::class)
                }
                else -> {
                    // No global scope fits the type, so a provider built without a scope ends each
                    // call in IllegalArgumentException rather than a lookup.
                    throw IllegalArgumentException("Unknown scope type")
                }
            }
        }
    }
}
