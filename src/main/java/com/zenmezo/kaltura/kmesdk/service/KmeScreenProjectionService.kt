package com.zenmezo.kaltura.kmesdk.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import com.zenmezo.kaltura.kmesdk.R

/**
 * Foreground service that lets the app capture its screen while the user shares it. The screen
 * share module starts and binds it before sharing begins and stops it when sharing ends.
 */
class KmeScreenProjectionService : Service() {

    private val binder = RoomServiceBinder()

    override fun onBind(intent: Intent): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startProjectionForeground()
        // Sharing needs a fresh projection from the user, so a killed service is not recreated.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    /**
     * Shows the ongoing "share screen" notification; Android only hands out a screen projection to
     * a foreground service of the media projection type.
     */
    private fun startProjectionForeground() {
        val title = getString(R.string.view_room_menu_button_share_screen_start)
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(title)
                .build()
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_room_menu_share_screen)
            .setContentTitle(title)
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Handed to the clients that bind the service
     */
    inner class RoomServiceBinder : Binder() {
        fun getService(): KmeScreenProjectionService = this@KmeScreenProjectionService
    }

    companion object {
        private const val CHANNEL_ID = "kme_screen_projection"
        private const val NOTIFICATION_ID = 1001
    }
}
