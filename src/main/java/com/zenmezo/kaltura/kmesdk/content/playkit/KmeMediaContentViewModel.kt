package com.zenmezo.kaltura.kmesdk.content.playkit

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinViewModel
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeMediaManagerApi
import com.zenmezo.kaltura.kmesdk.util.messages.buildGetPlayerStateMessage
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageFilter
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeVideoModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeVideoModuleMessage.SyncPlayerStatePayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.inject

/**
 * Fetches what shared media needs from the server before it can be played, and follows the
 * moderator's player (the video module's SYNC_PLAYER_STATE) for the shared media content.
 */
class KmeMediaContentViewModel : ViewModel(), KmeKoinViewModel {

    private val mediaManagerApi: KmeMediaManagerApi by inject()
    private val roomController: IKmeRoomController by scopedInject()

    private val job = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    private val playerState = MutableLiveData<SyncPlayerStatePayload?>()
    /**
     * The moderator's player state, as last told
     */
    val playerStateLiveData: LiveData<SyncPlayerStatePayload?>
        get() = playerState

    /**
     * When the last state came, in [SystemClock.elapsedRealtime] milliseconds
     */
    private var playerStateTime = 0L

    /**
     * Whether [subscribe] listens; the stage's player uses this view model without it
     */
    private var isSubscribed = false

    private val playerStateHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            val state = (message as? KmeVideoModuleMessage<SyncPlayerStatePayload>)?.payload ?: return
            uiScope.launch {
                playerStateTime = SystemClock.elapsedRealtime()
                playerState.value = state
            }
        }
    }

    /**
     * Starts following the moderator's player and asks for its current state.
     */
    fun subscribe() {
        isSubscribed = true
        roomController.listen(
            playerStateHandler,
            KmeMessageEvent.SYNC_PLAYER_STATE,
            priority = KmeMessagePriority.NORMAL,
            filter = KmeMessageFilter.BREAKOUT
        )
        val room = roomController.webRTCServer?.roomInfo
        roomController.send(buildGetPlayerStateMessage(room?.id ?: 0L, room?.companyId ?: 0L))
    }

    /**
     * Where the moderator's player is now, in seconds: the told time, moved on by the time passed
     * since while it plays; null before any state came.
     */
    fun sharedPosition(): Float? {
        val state = playerState.value ?: return null
        val time = state.time?.toFloatOrNull() ?: 0f
        if (state.isPlaying != true) return time
        return time + (SystemClock.elapsedRealtime() - playerStateTime) / 1000f
    }

    /**
     * Asks for a playback ks of the entry. The result comes on the main thread: success with the
     * ks, or error when the request fails or the answer has no ks.
     */
    fun getPlaybackKs(
        entryId: String?,
        success: (String) -> Unit,
        error: (KmeApiException) -> Unit
    ) {
        uiScope.launch {
            safeApiCall(
                { mediaManagerApi.getPlaybackKs(entryId) },
                { response ->
                    val ks = response.data?.ks
                    if (ks != null) {
                        success(ks)
                    } else {
                        error(KmeApiException.SomethingBadHappenedException("No playback ks for $entryId"))
                    }
                },
                error
            )
        }
    }

    /**
     * Stops following the player; answers of requests still running are dropped.
     */
    override fun onClosed() {
        if (isSubscribed) roomController.removeListener(playerStateHandler)
        isSubscribed = false
        job.cancelChildren()
        playerState.value = null
    }
}
