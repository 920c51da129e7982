/*
 * Starts the SDK and keeps its one instance: init starts the SDK's Koin with all of its modules,
 * builds KME, points the base URL interceptor at the chosen server and only then publishes the
 * instance. The controller fields are resolved lazily from that Koin, and roomController is looked
 * up again on each read.
 */
package com.zenmezo.kaltura.kmesdk

import android.content.Context
import com.zenmezo.kaltura.kmesdk.analytics.IKmeAnalytics
import com.zenmezo.kaltura.kmesdk.controller.IKmeMetadataController
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.IKmeSignInController
import com.zenmezo.kaltura.kmesdk.controller.IKmeUserController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.KmeKoinContext
import com.zenmezo.kaltura.kmesdk.di.controllersModule
import com.zenmezo.kaltura.kmesdk.di.coreModule
import com.zenmezo.kaltura.kmesdk.di.getRoomModules
import com.zenmezo.kaltura.kmesdk.di.getWebRTCModule
import com.zenmezo.kaltura.kmesdk.di.contentShareViewModels
import com.zenmezo.kaltura.kmesdk.di.helpersModule
import com.zenmezo.kaltura.kmesdk.di.getWebSocketModule
import com.zenmezo.kaltura.kmesdk.di.restModule
import com.zenmezo.kaltura.kmesdk.di.trackerModule
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.prefs.KmePrefsKeys
import com.zenmezo.kaltura.kmesdk.rest.KmeChangeableBaseUrlInterceptor
import org.koin.core.inject

/**
 * The SDK's entry: KME.init starts its own Koin, then KME.getInstance() gives the controllers.
 * Requests go to the server last chosen (a guest or invite link names one), else to the
 * server_url setting.
 */
class KME private constructor() : KmeKoinComponent {

    /**
     * Each `by inject()` resolves on first read, not at construction, so the Koin must already be
     * running when a field is first used.
     */
    val signInController: IKmeSignInController by inject()
    val userController: IKmeUserController by inject()
    val metadataController: IKmeMetadataController by inject()
    val tracker: IKmeAnalytics by inject()
    /**
     * Read inside init before the instance is published, which is why Koin has to start before
     * this object is used.
     */
    private val prefs: IKmePreferences by inject()

    /**
     * The controller of the current room scope.
     */
    val roomController: IKmeRoomController
        get() = KmeKoinContext.controllerScope.value.get()

    /**
     * Asks the metadata controller on every read and does not cache the result.
     */
    val filesUrl: String?
        get() = metadataController.getMetadata().filesUrl

    val cookies: String?
        get() = prefs.getString(KmePrefsKeys.COOKIE)

    companion object {
        // Stays null until init finishes; each later init replaces it.
        private var instance: KME? = null

        fun init(context: Context) {
            // Must come first, because the prefs read two lines below is resolved from this Koin.
            KmeKoinContext.start(context, listOf(coreModule, restModule, controllersModule, getWebSocketModule(), getRoomModules(), getWebRTCModule(), trackerModule, helpersModule, contentShareViewModels))
            val kme = KME()
            val server = kme.prefs.getString(KmePrefsKeys.BASE_SERVER_URL)
                ?: context.getString(R.string.server_url)
            // Every later request is sent to this host until the interceptor is given another one.
            kme.getKoin().get<KmeChangeableBaseUrlInterceptor>().setServerHostname(server)
            // Assigned last, so getInstance fails until the server has been set.
            instance = kme
        }

        // Throws IllegalStateException when called before init.
        fun getInstance(): KME = checkNotNull(instance) { "KME.init was not called" }
    }
}
