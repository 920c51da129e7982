/*
 * Supplies an IKmeAppsModule each time invoke is called, so an instance can serve as a Function0
 * provider. It stores no result and resolves the module again on every call. The module comes from
 * the given scope if there is one, and otherwise from a shared KmeKoinContext scope chosen by type
 * checks.
 */
package com.zenmezo.kaltura.kmesdk.controller.impl

import androidx.lifecycle.ViewModel

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeAppsModule
import com.zenmezo.kaltura.kmesdk.module.IKmeModule

import kotlin.jvm.functions.Function0

// Resolves the module from the given scope, or from the default scope matching its type
class ScopedInjectAppsModule(private val scope: KmeKoinScope?) : Function0<IKmeAppsModule> {
    override fun invoke(): IKmeAppsModule {
        // The branches are tried from top to bottom and the first true one wins, so their order
        // decides which shared scope is used.
        return when {
            scope != null -> {
                getScope(scope).value.get()
            }

            IKmeAppsModule::class == IKmeRoomController::class -> {
                KmeKoinContext.controllerScope.value.get()
            }

            IKmeModule::class.java.isAssignableFrom(IKmeAppsModule::class.java) -> {
                KmeKoinContext.modulesScope.value.get()
            }

            ViewModel::class.java.isAssignableFrom(IKmeAppsModule::class.java) -> {
                KmeKoinContext.viewModelsScope.value.get()
            }

            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }

}
