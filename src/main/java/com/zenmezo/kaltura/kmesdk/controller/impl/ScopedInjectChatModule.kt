/*
 * Acts as a provider for IKmeChatModule: each invoke call fetches the module from a scope instead
 * of holding one. The scope passed to the constructor takes priority. Without it, the first
 * passing type check picks the controller, modules or view-models scope from KmeKoinContext.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeChatModule
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

import kotlin.jvm.functions.Function0

// Resolves the module from the given scope, or from the default scope matching its type
class ScopedInjectChatModule(private val scope: KmeKoinScope?) : Function0<IKmeChatModule> {
    override fun invoke(): IKmeChatModule {
        return when {
            scope != null -> {
                getScope(scope).value.get()
            }
            // This compares class objects exactly, so the branch matches only when the requested
            // type is the controller type itself, not a subtype.
            IKmeChatModule::class == IKmeRoomController::class -> {
                KmeKoinContext.controllerScope.value.get()
            }
            IKmeModule::class.java.isAssignableFrom(IKmeChatModule::class.java) -> {
                KmeKoinContext.modulesScope.value.get()
            }

            ViewModel::class.java.isAssignableFrom(IKmeChatModule::class.java) -> {
                KmeKoinContext.viewModelsScope.value.get()
            }
            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
}
