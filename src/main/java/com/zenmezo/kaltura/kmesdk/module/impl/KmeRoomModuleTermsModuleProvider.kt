/*
 * Supplies the terms module on demand: each invoke looks it up in a Koin scope and returns it
 * untyped as Any?, leaving the cast to IKmeTermsModule to the caller.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import com.zenmezo.kaltura.kmesdk.module.IKmeTermsModule

// Resolves the terms module from the given scope, or from the Koin scope matching its type
internal class KmeRoomModuleTermsModuleProvider(private val scope: KmeKoinScope?) : () -> Any? {

    /**
     * The when takes the first matching branch; passing a scope bypasses every type check, while a
     * null scope routes by which base type IKmeTermsModule has.
     */
    override operator fun invoke(): Any? = when {
        scope != null -> getScope(scope).value.get<IKmeTermsModule>(IKmeTermsModule::class, null, null)
        IKmeTermsModule::class == IKmeRoomController::class -> KmeKoinContext.controllerScope.value.get<IKmeTermsModule>(IKmeTermsModule::class, null, null)
        IKmeModule::class.java.isAssignableFrom(IKmeTermsModule::class.java) -> KmeKoinContext.modulesScope.value.get<IKmeTermsModule>(IKmeTermsModule::class, null, null)
        // Tried only when the IKmeModule test is false; if nothing matches, an
        // IllegalArgumentException is thrown.
        ViewModel::class.java.isAssignableFrom(IKmeTermsModule::class.java) -> KmeKoinContext.viewModelsScope.value.get<IKmeTermsModule>(IKmeTermsModule::class, null, null)
        else -> throw IllegalArgumentException("Unknown scope type")
    }
}
