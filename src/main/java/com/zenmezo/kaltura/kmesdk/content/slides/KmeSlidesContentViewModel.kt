package com.zenmezo.kaltura.kmesdk.content.slides

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.di.KmeKoinViewModel
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.module.IKmeContentModule
import com.zenmezo.kaltura.kmesdk.rest.safeApiCall
import com.zenmezo.kaltura.kmesdk.rest.service.KmeFilesApiService
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.KmeMessageFilter
import com.zenmezo.kaltura.kmesdk.ws.KmeMessagePriority
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage.ActiveContentPayload.Slide
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeSlidesPlayerModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeSlidesPlayerModuleMessage.SlideChangedPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.inject

/**
 * The pages of the shared slides file and the page the presenter shows. The pages come from the
 * files API (or with the content itself); the page shown starts at the one the content module
 * kept (the room sends it when the user joins, before this view exists) and follows the room's
 * slide changes (SLIDE_CHANGED).
 */
class KmeSlidesContentViewModel : ViewModel(), KmeKoinViewModel {

    /**
     * The room's, taken when the view model is made (a full screen copy may make it without
     * subscribing), so closing it never looks up a room scope that is gone.
     */
    private val roomController: IKmeRoomController = scopedInject<IKmeRoomController>().value
    private val contentModule: IKmeContentModule by scopedInject()
    private val filesApiService: KmeFilesApiService by inject()

    private val job = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    private val slides = MutableLiveData<List<Slide>>()
    val slidesLiveData: LiveData<List<Slide>>
        get() = slides

    private val activeSlide = MutableLiveData(0)
    val activeSlideLiveData: LiveData<Int>
        get() = activeSlide

    private val slidesError = MutableLiveData<String?>()
    /**
     * Why the pages could not be loaded, once they failed
     */
    val slidesErrorLiveData: LiveData<String?>
        get() = slidesError

    private val slideHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            val page = (message as? KmeSlidesPlayerModuleMessage<SlideChangedPayload>)?.payload?.nextActiveSlide
                ?: return
            activeSlide.postValue(page)
        }
    }

    /**
     * Starts following the slide changes and loads the pages of [fileId], unless the content
     * brought them.
     */
    fun subscribe(fileId: String?, contentSlides: List<Slide>?) {
        activeSlide.value = contentModule.getActiveSlide()
        roomController.listen(
            slideHandler,
            KmeMessageEvent.SLIDE_CHANGED,
            priority = KmeMessagePriority.NORMAL,
            filter = KmeMessageFilter.BREAKOUT
        )
        if (!contentSlides.isNullOrEmpty()) {
            slides.value = contentSlides
            return
        }
        val room = roomController.webRTCServer?.roomInfo
        uiScope.launch {
            safeApiCall(
                { filesApiService.getSlides(room?.id, room?.companyId, fileId) },
                { response -> slides.value = response.data?.slides?.sortedBy { it.slideNumber?.toIntOrNull() }.orEmpty() },
                { slidesError.value = it.message }
            )
        }
    }

    /**
     * Stops following the slides; answers of requests still running are dropped.
     */
    override fun onClosed() {
        roomController.removeListener(slideHandler)
        job.cancelChildren()
        slides.value = emptyList()
        activeSlide.value = 0
        slidesError.value = null
    }
}
