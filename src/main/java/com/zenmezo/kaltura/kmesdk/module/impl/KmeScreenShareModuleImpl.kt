/*
 * Runs screen sharing by starting and binding a projection service, then handing the stored
 * projection intent to the peer connection module once the binding connects. startScreenShare
 * records the intent and callback before binding because onServiceConnected reads them;
 * stopScreenShare stops sharing in the peer module, unbinds if bound and stops the service. The
 * connection callbacks and both public methods share the intent, callback, service and bound-flag
 * fields.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.module.IKmePeerConnectionModule
import com.zenmezo.kaltura.kmesdk.module.IKmeScreenShareModule
import com.zenmezo.kaltura.kmesdk.service.KmeScreenProjectionService
import kotlin.LazyThreadSafetyMode

internal class KmeScreenShareModuleImpl(
    private val context: Context
) : KmeController(), IKmeScreenShareModule {

    /**
     * Resolved on first use with no explicit scope; the lazy is unsynchronized, so concurrent
     * first access from several threads is not guarded.
     */
    private val peerConnectionModule: IKmePeerConnectionModule by lazy(LazyThreadSafetyMode.NONE) {
        KmeScreenShareModulePeerConnectionProvider(null).invoke() as IKmePeerConnectionModule
    }

    private var onProjectionServiceRunning: (() -> Unit)? = null
    private var screenProjectionIntent: Intent? = null
    private var screenProjectionService: KmeScreenProjectionService? = null
    private var isProjectionServiceBound = false
    private val screenProjectionServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            screenProjectionService =
                ((service) as KmeScreenProjectionService.RoomServiceBinder).getService()
            // Without a stored intent nothing is started and the callback is not run.
            screenProjectionIntent?.let {
                peerConnectionModule.startScreenShare(it)
                onProjectionServiceRunning?.invoke()
            }
        }

        // Clears the pending intent and callback so a later reconnect does not restart sharing by
        // itself.
        override fun onServiceDisconnected(name: ComponentName) {
            screenProjectionService = null
            screenProjectionIntent = null
            onProjectionServiceRunning = null
        }
    }

    override fun startScreenShare(screenProjectionIntent: Intent, onServiceRunning: () -> Unit) {
        this.screenProjectionIntent = screenProjectionIntent
        onProjectionServiceRunning = onServiceRunning
        val projectionService = Intent(context, KmeScreenProjectionService::class.java)
        context.startService(projectionService)
        // The OR keeps the flag true if an earlier bind succeeded, even when this call returns
        // false.
        isProjectionServiceBound = context.bindService(projectionService, screenProjectionServiceConnection, Context.BIND_ADJUST_WITH_ACTIVITY) || isProjectionServiceBound
    }

    override fun stopScreenShare(silent: Boolean, enableConferenceView: Boolean) {
        peerConnectionModule.stopScreenShare(silent, enableConferenceView)
        if (isProjectionServiceBound) {
            context.unbindService(screenProjectionServiceConnection)
            isProjectionServiceBound = false
            screenProjectionService = null
        }
        // The service is stopped whether or not it was bound.
        val projectionService = Intent(context, KmeScreenProjectionService::class.java)
        context.stopService(projectionService)
    }
}
