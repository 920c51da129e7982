/*
 * Drives the image stage: each payload becomes a slides view config, and while annotations are
 * open the controller listens to room messages, downloads the annotations document and keeps it
 * current with JSON patches. Drawings, laser state and schema errors reach the UI through the
 * public flows. The document, its JSON and the queue of early patches are shared between the
 * message handler and the download callback, and both touch them only under one mutex. init must
 * run before update, because update acts only on fields that differ from the stored payload; close
 * stops listening and cancels running work.
 */
package com.zenmezo.kaltura.kmesdk.stage.image

import android.graphics.PointF

import com.google.gson.Gson
import com.zenmezo.kaltura.kmesdk.content.slides.KmeSlidesView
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
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController
import com.zenmezo.kaltura.kmesdk.util.extensions.getDifference
import com.zenmezo.kaltura.kmesdk.util.extensions.toNonNull
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageFilter
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeStageModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeWhiteboardModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeWhiteboardModuleMessage.WhiteboardPayload.Drawing
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeFileType
import com.reidsync.kxjsonpatch.JsonPatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

import org.koin.core.inject

internal class KmeStageImageViewControllerImpl : IKmeStageImageViewController,
    KmeKoinComponent {

    private val metadataController: IKmeMetadataController by inject()
    /**
     * Last payload seen; update diffs against it and download reads its scene and segment ids.
     */
    private var payload: IKmeStageImageViewController.StageImagePayload? = null
    private val roomController: IKmeRoomController by scopedInject()
    private val prefs: IKmePreferences by inject()
    private val gson: Gson by inject()
    private val stageApi: KmeStageApi by inject()

    /**
     * The document's "value" member as JSON; patches are applied here, and annotationData.value is
     * rebuilt from it with Gson.
     */
    private var annotationValueJson: JsonElement? = null
    /**
     * Null until the first successful download; patches that arrive while it is null are queued
     * instead of applied.
     */
    private var annotationData: KmeStageData? = null
    // Patches received before the annotations document has been downloaded
    private val payloadsQueue = mutableListOf<KmeStageModuleMessage.StageChangePayload>()
    // The last download failed, so the next patch asks for the document again, once
    private var annotationsDownloadFailed = false
    // Guards the annotations document, its JSON and the patch queue
    private val annotationsMutex = Mutex()

    /**
     * Message handling and downloads run here; close cancels its children, but the scope itself
     * can still launch later.
     */
    private val backgroundScope = CoroutineScope(Dispatchers.Default)

    override val config: MutableStateFlow<KmeSlidesView.Config?> = MutableStateFlow(null)

    override val annotations: MutableStateFlow<List<Drawing>?> = MutableStateFlow(mutableListOf())

    /**
     * Replays the last laser state to new collectors; when the buffer is full the oldest value is
     * dropped instead of suspending emit.
     */
    override val laser: MutableSharedFlow<IKmeStageImageViewController.LaserState> = MutableSharedFlow(1, 1, BufferOverflow.DROP_OLDEST)

    /**
     * True when the loaded document's schema is unsupported; drawings are not refreshed while it
     * is set.
     */
    override val schemaError: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val stageMessagesHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            backgroundScope.launch {
                when (message.name) {
                    // The lock keeps a patch from interleaving with the download callback that
                    // replaces the document and drains the queue.
                    KmeMessageEvent.PATCH_MAIN_STAGE_ANNOTATIONS -> annotationsMutex.withLock {
                        (message as? KmeStageModuleMessage)?.let {
                            (it.payload as KmeStageModuleMessage.StageChangePayload?)?.let { payload ->
                                when {
                                    annotationData == null -> {
                                        payloadsQueue.add(payload)
                                        // After a failed download, the next patch triggers one
                                        // retry; the call only launches a coroutine, so it does
                                        // not wait on the held lock.
                                        if (annotationsDownloadFailed) {
                                            annotationsDownloadFailed = false
                                            downloadAnnotationsDocument()
                                        }
                                    }
                                    // Elvis binds tighter than ==, so a missing version counts as
                                    // 0. With a document at version 5, a patch at 5 is applied; a
                                    // patch at 4 or 7 reloads the whole document.
                                    annotationData?.version ?: 0L == payload.version -> {
                                        // The document version becomes payload.version + 1, so
                                        // after patch 5 the next expected patch is 6.
                                        applyPatches(listOf(payload))
                                        val schemaSupported = annotationData.isSchemaSupported()
                                        schemaError.value = !schemaSupported
                                        // Leaving the coroutine also releases the lock; drawings
                                        // keep their last published state.
                                        if (!schemaSupported) return@launch
                                        invalidateAnnotations()
                                    }
                                    // Version mismatch: reload the whole document
                                    else -> downloadAnnotationsDocument()
                                }
                            }
                        }
                    }
                    KmeMessageEvent.RECEIVE_LASER_POSITION -> {
                        (message as? KmeWhiteboardModuleMessage)?.let {
                            (it.payload as KmeWhiteboardModuleMessage.ReceivedLaserPositionPayload?)?.let { payload ->
                                // Each ShowLaser carries its own point.
                                laser.emit(IKmeStageImageViewController.LaserState.ShowLaser(PointF(payload.laserX, payload.laserY)))
                            }
                        }
                    }
                    KmeMessageEvent.LASER_DEACTIVATED -> laser.emit(IKmeStageImageViewController.LaserState.HideLaser)
                    else -> {}
                }
            }
        }

    }

    private fun applyPatches(changedPayloads: List<KmeStageModuleMessage.StageChangePayload>) {
        // Without a downloaded base JSON there is nothing to patch, so the call does nothing.
        var patchedAnnotationValueJson = annotationValueJson ?: return
        changedPayloads.forEach { payload ->
            patchedAnnotationValueJson = JsonPatch.apply(Json.parseToJsonElement(payload.patches), patchedAnnotationValueJson)
            annotationValueJson = patchedAnnotationValueJson
            // Applying patches 5 and 6 leaves the document at version 7.
            annotationData?.version = payload.version + 1
        }
        // Parsed once after all patches, not once per patch.
        annotationData?.value = gson.fromJson(annotationValueJson.toString(), KmeStageValue::class.java)
    }

    /**
     * Rebuilds the whole drawing list from the document instead of changing the previous list.
     */
    private fun invalidateAnnotations() {
        val newAnnotations = mutableListOf<Drawing>()
        // A null value or null drawings publish an empty list.
        annotationData?.value?.drawings?.forEach {
            val data = Drawing().apply {
                layer = it.drawingLayer
                type = it.drawingType
                tool = it.drawingTool
                userId = it.drawingUserId
                userType = it.drawingUserType
                path = it.drawingPath
                createdDate = it.drawingCreatedDate
                fullUsername = it.drawingFullUsername
            }
            newAnnotations.add(data)
        }

        annotations.value = newAnnotations
    }


    override fun <T : IKmeStageViewController.StageViewControllerPayload> init(payload: T) {
        // A payload of another type fails here with ClassCastException; it is stored before
        // updateConfig so the download sees its ids.
        this.payload = payload as IKmeStageImageViewController.StageImagePayload
        updateConfig(payload)
    }

    override fun <T : IKmeStageViewController.StageViewControllerPayload> update(payload: T) {
        with (payload as IKmeStageImageViewController.StageImagePayload) {
            // Only changes to the "url" and "isAnnotationsOpened" fields are acted on; before init
            // there is nothing to diff, so nothing runs.
            this@KmeStageImageViewControllerImpl.payload?.getDifference(this)?.forEach {
                when (it.first) {
                    "url" -> updateConfig(this)
                    "isAnnotationsOpened" -> handleAnnotations(this.isAnnotationsOpened ?: false)
                }
            }
        }
        // Stored after the diff so the next update compares against this payload.
        this.payload = payload
    }

    private fun updateConfig(payload: IKmeStageImageViewController.StageImagePayload) {
        config.value = KmeSlidesView.Config(
            contentType = payload.contentType,
            cookie = prefs.getString("COOKIE").toNonNull(),
            filesUrl = metadataController.getMetadata()?.filesUrl.toNonNull()
        ).apply {
            // The file type is set to GIF whatever the payload's content type.
            fileType = KmeFileType.GIF
            src = payload.url
        }

        // Each config change reapplies the annotations state, so a new url re-subscribes and
        // re-downloads while annotations are open.
        handleAnnotations(payload.isAnnotationsOpened == true)
    }

    private fun handleAnnotations(isOpened: Boolean) {
        // Listening starts before the download so patches sent meanwhile are not lost; while no
        // document is loaded they wait in the queue.
        listenAnnotationsChanges(isOpened)
        when (isOpened) {
            true -> downloadAnnotationsDocument()
            // Closing clears the published drawings but keeps the loaded document and its version.
            false -> annotations.value = mutableListOf()
        }
    }

    private fun listenAnnotationsChanges(subscribe: Boolean) {
        when (subscribe) {
            // Laser messages share this subscription, so they are received only while annotations
            // are open.
            true -> roomController.listen(
                stageMessagesHandler,
                *arrayOf(
                    KmeMessageEvent.PATCH_MAIN_STAGE_ANNOTATIONS,
                    KmeMessageEvent.RECEIVE_LASER_POSITION,
                    KmeMessageEvent.LASER_DEACTIVATED
                ),
                priority = KmeMessagePriority.NORMAL,
                filter = KmeMessageFilter.BREAKOUT
            )
            else -> roomController.removeListener(stageMessagesHandler)
        }
    }

    /**
     * The returned Job is not used by callers here.
     */
    private fun downloadAnnotationsDocument(): Job = backgroundScope.launch {
        safeApiCall(
            {
                // Without room info the partner id falls back to 0.
                val partnerId = roomController.webRTCServer?.roomInfo?.partnerId ?: 0L
                val roomId = roomController.webRTCServer?.entryId.toNonNull()
                val sceneId = payload?.sceneId
                val segmentId = payload?.segmentId
                stageApi.getStageAnnotations(partnerId, roomId, sceneId, segmentId)
            },
            { response ->
                backgroundScope.launch { annotationsMutex.withLock {
                    annotationData = response.data
                    val original = response.data.original
                    // A missing original, or one without a "value" member, leaves an empty object
                    // as the patch base.
                    annotationValueJson = original?.let {
                        Json.parseToJsonElement(it).jsonObject["value"]
                    } ?: Json.parseToJsonElement("{}")

                    if (payloadsQueue.isNotEmpty()) {
                        val documentVersion = annotationData?.version ?: 0L
                        // Queued patches older than the downloaded version are already in it. With
                        // the document at 5 and a queue of 6, 4, 5, patches 5 and 6 are applied
                        // and the version ends at 7.
                        val appliedPayloads = payloadsQueue.filter { it.version >= documentVersion }
                        if (!appliedPayloads.isNullOrEmpty()) applyPatches(appliedPayloads.sortedBy { it.version })
                        // The queue is cleared whether or not any of its patches applied.
                        payloadsQueue.clear()
                    }

                    val schemaSupported = annotationData.isSchemaSupported()
                    schemaError.value = !schemaSupported
                    if (schemaSupported) invalidateAnnotations()
                } }
            },
            { annotationsDownloadFailed = true }
        )
    }

    override fun close() {
        roomController.removeListener(stageMessagesHandler)
        // Cancels pending message handling and any running download, so no flow is updated after
        // close from work already started.
        backgroundScope.coroutineContext.cancelChildren()
    }

}
