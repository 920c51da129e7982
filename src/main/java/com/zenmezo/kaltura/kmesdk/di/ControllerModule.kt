/*
 * Binds the SDK's controller interfaces to their implementations in a Koin module. Metadata,
 * sign-in and user controllers are singletons shared by every caller. The room controller lives
 * only inside a ROOM_CONTROLLER scope.
 */
package com.zenmezo.kaltura.kmesdk.di

import com.zenmezo.kaltura.kmesdk.controller.IKmeMetadataController
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeSignInController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeMetadataControllerImpl
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeRoomControllerImpl
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeSignInControllerImpl
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeUserControllerImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val controllersModule = module {

    single<IKmeMetadataController> { KmeMetadataControllerImpl() }

    // androidContext() needs a context supplied when Koin was started, otherwise resolving this
    // definition fails.
    single<IKmeSignInController> { KmeSignInControllerImpl(androidContext()) }

    single<IKmeUserController> { KmeUserControllerImpl() }

    // A ROOM_CONTROLLER scope must be opened before the room controller can be resolved; each new
    // scope builds its own instance.
    scope(named(KmeKoinScope.ROOM_CONTROLLER)) {
        scoped<IKmeRoomController> { KmeRoomControllerImpl(androidContext()) }
    }
}
