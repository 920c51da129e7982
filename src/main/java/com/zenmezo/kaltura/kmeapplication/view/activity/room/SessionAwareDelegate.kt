/*
 * Connects a session screen to an ISessionManager. Start, data lookup and clear calls pass
 * straight through to the manager, while two background loops run on Dispatchers.IO. The update
 * loop calls updateSession once every UPDATE_SESSION_DELAY until it is stopped. The observe loop
 * reports isSessionAvailable to a callback at the same interval and stops itself the first time
 * the result is false. Each loop's Job field also acts as a guard, so a second start call does
 * nothing while a job is stored.
 */
package com.zenmezo.kaltura.kmeapplication.view.activity.room

import com.zenmezo.kaltura.kmeapplication.util.session.ISessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SessionAwareDelegate(private val sessionManager: ISessionManager) : ISessionAware {

    private var observeJob: Job? = null
    private var updateJob: Job? = null

    override fun startSession(roomUrl: String, userName: String, userEmail: String) {
        sessionManager.startSession(roomUrl, userName, userEmail)
    }

    override fun startSession(hashLink: String) {
        sessionManager.startSession(hashLink)
    }

    override fun startUpdateSession() {
        if (updateJob != null) {
            return
        }

        // A new scope is made on each start, so the loop ends only when stopUpdateSession cancels
        // this job. updateSession runs right away, and the wait comes after each call.
        updateJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                sessionManager.updateSession()
                delay(UPDATE_SESSION_DELAY)
            }
        }
    }

    override fun stopUpdateSession() {
        if(updateJob?.isActive == true) {
            updateJob?.cancel()
            updateJob = null
        }
    }

    @Synchronized
    override fun startObserveSession(onAvailable: (Boolean) -> Unit) {
        if (observeJob != null) {
            return
        }

        // The job starts lazily so that observeJob is assigned before the body runs. The body
        // calls stopObserveSession itself, and that call needs to find this job in the field.
        observeJob = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            while (isActive) {
                val isAvailable = sessionManager.isSessionAvailable()
                onAvailable.invoke(isAvailable)
                if (isAvailable) {
                    delay(UPDATE_SESSION_DELAY)
                } else {
                    // This cancels this same job and clears the field, so the isActive check ends
                    // the loop after a single false report, and a later startObserveSession can
                    // launch a new loop.
                    stopObserveSession()
                }
            }
        }
        observeJob?.start()
    }

    @Synchronized
    override fun stopObserveSession() {
        if(observeJob?.isActive == true) {
            observeJob?.cancel()
            observeJob = null
        }
    }

    override fun getAvailableSessionData(
        onUserData: (name: String, email: String, url: String) -> Unit,
        onHashData: (hash: String) -> Unit
    ) {
        sessionManager.getAvailableSessionData(onUserData, onHashData)
    }

    override fun clearSession() {
        sessionManager.clearSession()
    }

    companion object {

        /**
         * Milliseconds for delay, so 60 seconds pass between update calls and between availability
         * checks.
         */
        private const val UPDATE_SESSION_DELAY = 60000L

    }

}
