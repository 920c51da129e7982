/*
 * Reports internet availability over Wi-Fi or cellular to a callback, tied to a lifecycle owner.
 * The constructor registers itself as a lifecycle observer. ON_CREATE registers the network
 * callback and ON_DESTROY unregisters it, so the helper must be built before its owner is created.
 * The system callbacks track the matching networks in a set and relay the result through the
 * owner's lifecycleScope.
 */
package com.zenmezo.kaltura.kmeapplication.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ConnectivityHelper(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    private val callback: (Boolean) -> Unit
) : LifecycleObserver {

    /**
     * Null when the service is unavailable, in which case registration and unregistration are both
     * skipped.
     */
    private val connectivityManager: ConnectivityManager? by lazy {
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)
    }

    /**
     * Matches networks that have internet capability and use either Wi-Fi or cellular transport.
     */
    private val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .build()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Lets onLost tell whether another matching network is still up when several are connected
        // at once.
        private val availableNetworks = mutableSetOf<Network>()

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            availableNetworks.add(network)
            // Runs the callback on the owner's lifecycleScope, which uses the main dispatcher,
            // instead of the connectivity thread. It is dropped once the owner is destroyed. This
            // reports true for every network that appears, even when one was already available.
            lifecycleOwner.lifecycleScope.launch {
                callback(true)
            }
        }

        // This fires for each lost network, so it reports whether any matching network remains.
        override fun onLost(network: Network) {
            super.onLost(network)
            availableNetworks.remove(network)
            val stillAvailable = availableNetworks.isNotEmpty()
            lifecycleOwner.lifecycleScope.launch {
                callback(stillAvailable)
            }
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }
}
