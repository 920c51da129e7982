/*
 * Keeps a local copy of the stage whiteboard document in step with the room and publishes it
 * through flows. `init` downloads the document over REST and registers a listener for patch and
 * laser messages. Under a mutex, incoming JSON patches are applied when their version matches the
 * local one, queued while no document is loaded, or answered with a fresh download when the
 * versions differ. After each successful download or patch, the drawings and background are copied
 * into the `whiteboard` and `background` flows, unless the schema is unsupported, which is
 * reported through `schemaError` instead. Laser messages skip the document and go straight to the
 * `laser` flow.
 */
package com.zenmezo.kaltura.kmesdk.stage.whiteboard

import android.graphics.PointF

import com.google.gson.Gson
import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesView.Config
import com.zenmezo.kaltura.kmesdk.controller.IKmeMetadataController
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.prefs.IKmePreferences
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageData
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageValue
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.isSchemaSupported
import com.zenmezo.kaltura.kmesdk.rest.service.KmeStageApi
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController.StageViewControllerPayload
import com.zenmezo.kaltura.kmesdk.stage.whiteboard.IKmeStageWhiteboardViewController.LaserState
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageFilter
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStageModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStageModuleMessage.StageChangePayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeWhiteboardModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeWhiteboardModuleMessage.ReceivedLaserPositionPayload
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeWhiteboardModuleMessage.WhiteboardPayload.Drawing
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeWhiteboardBackgroundType
import com.reidsync.kxjsonpatch.JsonPatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

import org.koin.core.inject

internal class KmeStageWhiteboardViewControllerImpl : IKmeStageWhiteboardViewController,
    KmeKoinComponent {

    companion object {
        /**
         * Used both as the id of the single page built into `Config` and as its active page id.
         */
        private const val STAGE_PAGE_ID = "stageBoard"
        /**
         * Preference key whose value is passed as the cookie in every `Config` built after a
         * download.
         */
        private const val COOKIE_PREF_KEY = "COOKIE"
    }

    private val roomController: IKmeRoomController by scopedInject()
    private val metadataController: IKmeMetadataController by inject()
    private val stageApi: KmeStageApi by inject()
    private val gson: Gson by inject()
    private val prefs: IKmePreferences by inject()

    /**
     * Stays null until the first successful download. `applyPatches` advances its version and
     * replaces its value.
     */
    private var whiteboardData: KmeStageData? = null

    // Patches received before the whiteboard document has been downloaded
    private var payloadsQueue: MutableList<StageChangePayload> = mutableListOf()
    // The last download failed, so the next patch asks for the document again, once
    private var whiteboardDownloadFailed = false
    /**
     * The "value" part of the document as raw JSON. Patches are applied here first and then
     * deserialized into `whiteboardData.value`.
     */
    private var whiteboardValueJson: JsonElement? = null
    /**
     * Serialises access to `whiteboardData`, `whiteboardValueJson` and `payloadsQueue` between the
     * message coroutines and the download completion.
     */
    private val whiteboardMutex = Mutex()

    /**
     * Ignores its payload; the state here changes only through downloads and messages.
     */
    override fun <T : StageViewControllerPayload> update(payload: T) {
    }

    /**
     * Stops message delivery; the flows keep their last values.
     */
    override fun close() {
        roomController.removeListener(stageMessagesHandler)
    }

    override val config = MutableStateFlow<Config?>(null)
    /**
     * Holds an empty list until the first document with a supported schema is loaded.
     */
    override val whiteboard = MutableStateFlow<List<Drawing>?>(emptyList())
    override val background = MutableStateFlow<KmeWhiteboardBackgroundType?>(KmeWhiteboardBackgroundType.BLANK)
    /**
     * Replays the last laser state to new collectors. Emit never suspends: when the buffer is
     * full, the oldest state is dropped.
     */
    override val laser = MutableSharedFlow<LaserState>(1, 1, BufferOverflow.DROP_OLDEST)
    /**
     * True when the last loaded or patched document fails `isSchemaSupported`.
     */
    override val schemaError = MutableStateFlow(false)

    private val backgroundScope = CoroutineScope(Dispatchers.Default)
    private val stageMessagesHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            // Each message gets its own coroutine on the Default dispatcher, so the mutex, not
            // arrival order, decides which handler runs next.
            backgroundScope.launch {
                when (message.name) {
                    KmeMessageEvent.PATCH_MAIN_WHITEBOARD -> {
                        val payload =
                            (message as? KmeStageModuleMessage<StageChangePayload>)?.payload
                                ?: return@launch
                        whiteboardMutex.withLock {
                        // With no document yet, the patch waits in the queue. After a failed
                        // download, the first such patch clears the flag and retries the download
                        // a single time.
                        if (whiteboardData == null) {
                            payloadsQueue.add(payload)
                            if (whiteboardDownloadFailed) {
                                whiteboardDownloadFailed = false
                                // `downloadWhiteboardDocument` only launches a coroutine, and its
                                // completion takes the mutex in yet another coroutine, so calling
                                // it under the lock cannot deadlock.
                                downloadWhiteboardDocument()
                            }
                        } else if (whiteboardData?.version ?: 0L == payload.version) {
                            applyPatches(listOf(payload))
                            val slideSchemaIsSupported = whiteboardData.isSchemaSupported()
                            schemaError.updateAndGet { !slideSchemaIsSupported }
                            // The early return still releases the mutex, because `withLock`
                            // unlocks in a finally block.
                            if (!slideSchemaIsSupported) return@launch else invalidateWhiteboard()
                        } else {
                            // The patch is not queued here, since `whiteboardData` is non-null;
                            // the fresh document replaces the local state instead.
                            downloadWhiteboardDocument()
                        }
                        }
                    }
                    KmeMessageEvent.RECEIVE_LASER_POSITION -> {
                        val payload =
                            (message as? KmeWhiteboardModuleMessage<ReceivedLaserPositionPayload>)?.payload
                        // A message that fails the cast or lacks a payload is ignored.
                        payload?.let {
                            // Each ShowLaser carries its own point.
                            laser.emit(LaserState.ShowLaser(PointF(it.laserX, it.laserY)))
                        }
                    }
                    KmeMessageEvent.LASER_DEACTIVATED -> {
                        laser.emit(LaserState.HideLaser)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun <T : StageViewControllerPayload> init(payload: T) {
        updateConfig()
    }

    private fun updateConfig() {
        // Clears drawings from any earlier document before the new one arrives.
        whiteboard.updateAndGet { emptyList() }
        downloadWhiteboardDocument()
        // Listening starts after the download is launched, so patches arriving before it completes
        // are queued.
        roomController.listen(
            stageMessagesHandler, *arrayOf(
                KmeMessageEvent.PATCH_MAIN_WHITEBOARD,
                KmeMessageEvent.RECEIVE_LASER_POSITION,
                KmeMessageEvent.LASER_DEACTIVATED
            ),
            priority = KmeMessagePriority.NORMAL,
            filter = KmeMessageFilter.BREAKOUT
        )
    }

    private fun downloadWhiteboardDocument(): Job = backgroundScope.launch {
        safeApiCall(
            call = {
                stageApi.getWhiteboard(
                    partnerId = roomController.webRTCServer?.roomInfo?.partnerId ?: 0L,
                    entryId = roomController.webRTCServer?.entryId.toNonNull()
                )
            },
            success = {
                backgroundScope.launch {
                    whiteboardMutex.withLock {
                    whiteboardData = it.data
                    // If `original` is missing or has no "value" key, patches start from an empty
                    // JSON object.
                    whiteboardValueJson = it.data.original?.let { original ->
                        Json.parseToJsonElement(original).jsonObject["value"]
                    } ?: Json.parseToJsonElement("{}")
                    // Queued patches older than the downloaded version are dropped, and the rest
                    // are applied in version order. For example, at version 7 with queued versions
                    // 6, 8 and 7, version 6 is discarded, then 7 and 8 are applied, leaving
                    // version 9. Gaps between versions are not checked.
                    if (payloadsQueue.isNotEmpty()) {
                        val version = whiteboardData?.version ?: 0L
                        payloadsQueue
                            .filter { it.version >= version }
                            .takeIf { it.isNotEmpty() }
                            ?.sortedBy { it.version }
                            ?.let { applyPatches(it) }
                        // Cleared in every case, dropped patches included.
                        payloadsQueue.clear()
                    }
                    // `Config` is rebuilt on every download with one page whose background comes
                    // from the document, or BLANK.
                    config.updateAndGet {
                        Config(
                            contentType = KmeContentType.KALTURA_WHITEBOARD,
                            cookie = prefs.getString(COOKIE_PREF_KEY).toNonNull(),
                            filesUrl = metadataController.getMetadata()?.filesUrl.toNonNull()
                        ).apply {
                            pages = mutableListOf<KmeActiveContentModuleMessage.ActiveContentPayload.Page>().apply {
                                add(
                                    KmeActiveContentModuleMessage.ActiveContentPayload.Page(
                                        STAGE_PAGE_ID, null, null, whiteboardData?.value?.backgroundType
                                            ?: KmeWhiteboardBackgroundType.BLANK
                                    )
                                )
                            }
                            activePageId = STAGE_PAGE_ID
                        }
                    }
                    // Checked after the queued patches, so the result reflects the patched
                    // document.
                    val slideSchemaIsSupported = whiteboardData.isSchemaSupported()
                    schemaError.updateAndGet { !slideSchemaIsSupported }
                    if (slideSchemaIsSupported) invalidateWhiteboard()
                    }
                }
            },
            error = { whiteboardDownloadFailed = true }
        )
    }

    /**
     * Does nothing when no JSON has been loaded. Each patch string is parsed and applied to the
     * current JSON, and the version is set to one past that patch's version. After the loop, the
     * whole value is deserialized once more with Gson.
     */
    private fun applyPatches(patches: List<StageChangePayload>) =
        whiteboardValueJson?.let { json ->
            patches.forEach {
                whiteboardValueJson = JsonPatch.apply(
                    Json.parseToJsonElement(it.patches),
                    whiteboardValueJson ?: json
                )
                whiteboardData?.version = it.version + 1
            }
            whiteboardData?.value = gson.fromJson(
                whiteboardValueJson.toString(),
                KmeStageValue::class.java
            )
        }

    /**
     * Copies each stored drawing into a new `Drawing`, publishes the background, then replaces the
     * whiteboard flow with a fresh list. A document without drawings publishes an empty list.
     */
    private fun invalidateWhiteboard() {
        val drawings = mutableListOf<Drawing>()
        whiteboardData?.value?.drawings?.forEach {
            Drawing().apply {
                layer = it.drawingLayer
                type = it.drawingType
                tool = it.drawingTool
                userId = it.drawingUserId
                userType = it.drawingUserType
                path = it.drawingPath
                createdDate = it.drawingCreatedDate
                fullUsername = it.drawingFullUsername
            }.let { drawings.add(it) }
        }
        // A missing value or background type falls back to BLANK.
        background.updateAndGet {
            whiteboardData?.value?.backgroundType ?: KmeWhiteboardBackgroundType.BLANK
        }
        whiteboard.updateAndGet { drawings }
    }
}
