package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.di.KmeKoinScope
import com.zenmezo.kaltura.kmesdk.di.getScope
import com.zenmezo.kaltura.kmesdk.logger.IKmeLogger
import com.zenmezo.kaltura.kmesdk.module.IKmeStageDataAware
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageComponentContent
import com.zenmezo.kaltura.kmesdk.rest.response.room.stage.KmeStageData
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeStageApi
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController
import com.zenmezo.kaltura.kmesdk.stage.IKmeStageViewController.StageViewControllerPayload
import com.zenmezo.kaltura.kmesdk.stage.image.IKmeStageImageViewController
import com.zenmezo.kaltura.kmesdk.stage.interlude.IKmeStageInterludeViewController
import com.zenmezo.kaltura.kmesdk.stage.miro.IKmeStageMiroViewController
import com.zenmezo.kaltura.kmesdk.stage.screen.IKmeStageScreenSharingViewController
import com.zenmezo.kaltura.kmesdk.stage.video.IKmeStageVideoViewController
import com.zenmezo.kaltura.kmesdk.stage.whiteboard.IKmeStageWhiteboardViewController
import com.zenmezo.kaltura.kmesdk.util.extensions.toDate
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageFilter
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageModule
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.inject
import java.text.ParseException
import java.util.Date

/**
 * Keeps the main stage document of the room the user is in: downloads it when subscribed and again
 * each time the stage module's state changes (MODULE_STATE of module STAGE). It tells the listener
 * whether the stage has content and when its type changes, and hands the content to the stage view
 * controller of its type (HELPERS scope), whose view shows it.
 *
 * Content of a type no controller takes (an unknown type too) is reported as available and
 * reaches no controller; the stage view for it is the unsupported view.
 */
internal class KmeStageDataDelegate : IKmeStageDataAware, KmeKoinComponent {

    private val roomController: IKmeRoomController by lazy(LazyThreadSafetyMode.NONE, KmeRoomControllerScopeLookup(null))
    private val stageApi: KmeStageApi by inject()
    private val logger: IKmeLogger by inject()

    private val uiScope = CoroutineScope(Dispatchers.Main)

    override var stageData: KmeStageData? = null

    private var listener: IKmeStageDataAware.KmeStageDataListener? = null

    /**
     * Type of the content whose controller was set up; null while the stage has none
     */
    private var contentType: KmeContentType? = null

    /**
     * Whether the stage has content, of a known type or not
     */
    private var hasContent = false

    private var downloadJob: Job? = null

    /**
     * A change arrived while a download ran, so another one follows it
     */
    private var reloadRequested = false

    private val stageHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            if (message.name == KmeMessageEvent.MODULE_STATE && message.module == KmeMessageModule.STAGE) {
                downloadStage(fromPatches = true)
            }
        }
    }

    /**
     * Starts from a fresh document of the room the user is in now, so subscribing again after
     * moving to a breakout room shows that room's stage.
     */
    override fun subscribeToContent(listener: IKmeStageDataAware.KmeStageDataListener) {
        this.listener = listener
        resetContent()
        roomController.listen(
            stageHandler,
            KmeMessageEvent.MODULE_STATE,
            priority = KmeMessagePriority.NORMAL,
            filter = KmeMessageFilter.BREAKOUT
        )
        downloadStage(fromPatches = false)
    }

    override fun releaseStageData() {
        roomController.removeListener(stageHandler)
        resetContent()
        listener = null
    }

    /**
     * Hands the stage's content to its controller: init for new content, update for a change of
     * the content shown.
     */
    override fun collectPayload(fromPatches: Boolean) {
        val content = stageData?.value?.components?.content?.firstOrNull() ?: return
        val type = content.type ?: return
        val payload = payloadOf(type, content) ?: return
        val controller = controllerOf(type) ?: return
        if (fromPatches) controller.update(payload) else controller.init(payload)
    }

    private fun resetContent() {
        downloadJob?.cancel()
        downloadJob = null
        reloadRequested = false
        contentType?.let { controllerOf(it)?.close() }
        contentType = null
        hasContent = false
        stageData = null
    }

    private fun downloadStage(fromPatches: Boolean) {
        if (downloadJob?.isActive == true) {
            reloadRequested = true
            return
        }
        val server = roomController.webRTCServer
        val entryId = server?.entryId ?: return
        val partnerId = server.roomInfo?.partnerId ?: 0L
        downloadJob = uiScope.launch {
            var isChange = fromPatches
            do {
                reloadRequested = false
                safeApiCall(
                    { stageApi.getStage(partnerId, entryId) },
                    { response -> onStageData(response.data, isChange) },
                    { logger.e(TAG, "getStage $entryId failed: ${it.message}") }
                )
                isChange = true
            } while (reloadRequested)
        }
    }

    private fun onStageData(data: KmeStageData, isChange: Boolean) {
        // The same version again holds nothing new
        if (isChange && stageData?.version == data.version) return
        stageData = data

        val oldType = contentType
        val content = data.value.components?.content?.firstOrNull()
        val newType = content?.type
        val hadContent = hasContent
        hasContent = content != null
        when {
            content == null -> {
                oldType?.let { controllerOf(it)?.close() }
                contentType = null
                if (hadContent || !isChange) listener?.onContentAvailable(false)
            }
            !hadContent -> {
                contentType = newType
                collectPayload(false)
                listener?.onContentAvailable(true)
            }
            oldType != newType -> {
                oldType?.let { controllerOf(it)?.close() }
                contentType = newType
                collectPayload(false)
                listener?.onContentTypeChanged()
            }
            else -> collectPayload(isChange)
        }
    }

    private fun payloadOf(type: KmeContentType, content: KmeStageComponentContent): StageViewControllerPayload? {
        val scene = stageData?.value?.scene
        return when (type) {
            KmeContentType.KALTURA_IMAGE -> IKmeStageImageViewController.StageImagePayload(type).apply {
                sceneId = scene?.sceneId
                segmentId = scene?.segmentId
                url = content.url
                isAnnotationsOpened = content.isAnnotationsOpened
            }
            KmeContentType.KALTURA_VIDEO -> IKmeStageVideoViewController.StageVideoPayload(type).apply {
                entryId = content.entryId
                isPlaying = content.isPlaying
                time = content.time
                dateModified = stageData?.dateModified
            }
            KmeContentType.KALTURA_WHITEBOARD -> IKmeStageWhiteboardViewController.StageWhiteboardPayload(type)
            KmeContentType.KALTURA_INTERLUDE -> IKmeStageInterludeViewController.StageInterludePayload(type).apply {
                configuration = content.configuration
                startTime = content.startTime?.toDateOrNull()
                endTime = content.endTime?.toDateOrNull()
                ks = content.ks
            }
            KmeContentType.KALTURA_SCREEN_SHARING -> IKmeStageScreenSharingViewController.StageScreenSharePayload(type).apply {
                presenterId = content.presenterId
                resolveConditions = content.resolveConditions
            }
            KmeContentType.KALTURA_MIRO_BOARD -> IKmeStageMiroViewController.StageMiroPayload(type).apply {
                accessLink = content.accessLink
                resolveConditions = content.resolveConditions
            }
            else -> null
        }
    }

    /**
     * The controller shared with the stage view of that type
     */
    private fun controllerOf(type: KmeContentType): IKmeStageViewController? {
        val helpers = getScope(KmeKoinScope.HELPERS).value
        return when (type) {
            KmeContentType.KALTURA_IMAGE -> helpers.get<IKmeStageImageViewController>()
            KmeContentType.KALTURA_VIDEO -> helpers.get<IKmeStageVideoViewController>()
            KmeContentType.KALTURA_WHITEBOARD -> helpers.get<IKmeStageWhiteboardViewController>()
            KmeContentType.KALTURA_INTERLUDE -> helpers.get<IKmeStageInterludeViewController>()
            KmeContentType.KALTURA_SCREEN_SHARING -> helpers.get<IKmeStageScreenSharingViewController>()
            KmeContentType.KALTURA_MIRO_BOARD -> helpers.get<IKmeStageMiroViewController>()
            else -> null
        }
    }

    private fun String.toDateOrNull(): Date? = try {
        toDate()
    } catch (e: ParseException) {
        logger.e(TAG, "unreadable stage date $this")
        null
    }

    private companion object {
        const val TAG = "KmeStageDataDelegate"
    }
}
