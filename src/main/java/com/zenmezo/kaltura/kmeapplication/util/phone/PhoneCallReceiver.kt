/*
 * Broadcast receiver that turns phone state broadcasts into call-start and call-end callbacks.
 * register and unregister check isRegistered, so repeated calls act only once. onReceive maps the
 * EXTRA_STATE string to a TelephonyManager call state, and onCallStateChanged fires a callback
 * only when that state differs from lastState.
 */
package com.zenmezo.kaltura.kmeapplication.util.phone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager

class PhoneCallReceiver(private val onCallStarted: () -> Unit,
                        private val onCallEnded: () -> Unit) : BroadcastReceiver() {

    /**
     * This starts as idle, so a first idle broadcast fires nothing.
     */
    private var isRegistered = false
    private var lastState = TelephonyManager.CALL_STATE_IDLE

    fun register(context: Context, filter: IntentFilter) {
        if (!isRegistered) {
            isRegistered = true
            context.registerReceiver(this, filter)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        intent.extras?.let {
            val stateStr = it.getString(TelephonyManager.EXTRA_STATE)
            // A missing or unrecognised state string keeps lastState, which onCallStateChanged
            // then ignores.
            var state = lastState
            when (stateStr) {
                TelephonyManager.EXTRA_STATE_IDLE -> state = TelephonyManager.CALL_STATE_IDLE
                TelephonyManager.EXTRA_STATE_OFFHOOK -> state = TelephonyManager.CALL_STATE_OFFHOOK
                TelephonyManager.EXTRA_STATE_RINGING -> state = TelephonyManager.CALL_STATE_RINGING
            }
            onCallStateChanged(state)
        }
    }

    private fun onCallStateChanged(state: Int) {
        if (lastState == state) {
            return
        }

        // Example: idle to ringing fires onCallStarted, ringing to offhook fires nothing, and
        // offhook to idle fires onCallEnded; idle straight to offhook fires onCallStarted.
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> {
                onCallStarted()
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    onCallStarted()
                }
            }
            TelephonyManager.CALL_STATE_IDLE -> {
                onCallEnded()
            }
        }
        lastState = state
    }

    fun unregister(context: Context) {
        if (isRegistered) {
            isRegistered = false
            context.unregisterReceiver(this)
        }
    }
}
