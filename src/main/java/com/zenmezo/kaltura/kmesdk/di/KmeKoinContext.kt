package com.zenmezo.kaltura.kmesdk.di

import android.content.Context
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.module.IKmeModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.koinApplication

/**
 * Holds the SDK's private Koin application, started once by KME.init.
 */
object KmeKoinContext {

    private var koinApplication: KoinApplication? = null

    val controllerScope: Lazy<Scope> get() = getScope(KmeKoinScope.ROOM_CONTROLLER)
    val modulesScope: Lazy<Scope> get() = getScope(KmeKoinScope.MODULES)
    val viewModelsScope: Lazy<Scope> get() = getScope(KmeKoinScope.VIEW_MODELS)

    /**
     * Starts the SDK's Koin for this context, closing one started before.
     */
    fun start(context: Context, modules: List<Module>) {
        koinApplication?.close()
        koinApplication = koinApplication {
            androidContext(context)
            modules(modules)
        }
    }

    fun getKoin(): Koin = checkNotNull(koinApplication) { "KME.init was not called" }.koin
}

fun getScope(scope: KmeKoinScope): Lazy<Scope> = lazy(LazyThreadSafetyMode.NONE) {
    KmeKoinContext.getKoin().getOrCreateScope(scope.name, named(scope))
}

@JvmName("getScopeLazy")
fun KmeKoinScope.getScope(): Lazy<Scope> = getScope(this)

/**
 * Looks T up in the given scope, or else in the scope its type belongs to: the room controller,
 * a room module or a view model.
 */
inline fun <reified T : Any> KmeKoinComponent.scopedInject(scope: KmeKoinScope? = null): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) {
        when {
            scope != null -> getScope(scope).value.get<T>()
            T::class == IKmeRoomController::class -> KmeKoinContext.controllerScope.value.get<T>()
            IKmeModule::class.java.isAssignableFrom(T::class.java) ->
                KmeKoinContext.modulesScope.value.get<T>()
            ViewModel::class.java.isAssignableFrom(T::class.java) ->
                KmeKoinContext.viewModelsScope.value.get<T>()
            else -> throw IllegalArgumentException("Unknown scope type")
        }
    }
