/*
 * Keeps track of the current presenter view and reports it to one listener. The view is a
 * KmePresenterFragment built from a presenter id. It is replaced in two ways: when a
 * room-presenter-set message arrives, and when setPresenter is called directly. A
 * presenter-removed message clears it to null. Call subscribe first, because it stores the
 * listener that both paths notify and registers the message handler.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.content.presenter.KmePresenterFragment
import com.zenmezo.kaltura.kmesdk.controller.IKmeRoomController
import com.zenmezo.kaltura.kmesdk.controller.impl.KmeController
import com.zenmezo.kaltura.kmesdk.module.IKmePresenterModule
import com.zenmezo.kaltura.kmesdk.ws.IKmeMessageListener
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage
import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeRoomSettingsModuleMessage.PresenterPayloadSet
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.kmesdk.module.IKmePresenterModule.IKmePresenterListener

/**
 * Implementation of [IKmePresenterModule]
 *
 */
internal class KmePresenterModuleImpl : KmeController(), IKmePresenterModule {

    /**
     * Looked up on first use, when subscribe first runs; LazyThreadSafetyMode.NONE means this
     * lookup is not locked.
     */
    private val roomController: IKmeRoomController by lazy(LazyThreadSafetyMode.NONE, KmeRoomControllerScopeLookup(null))

    /**
     * Null means no presenter, and isPresenterSet returns false.
     */
    private var view: KmeContentView? = null

    private var listener: IKmePresenterListener? = null

    private val presenterHandler = object : IKmeMessageListener {
        override fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>) {
            when (message.name) {
                KmeMessageEvent.ROOM_PRESENTER_SET -> {
                    (message as? KmeRoomSettingsModuleMessage<PresenterPayloadSet>)
                            ?.payload
                            ?.presenterId
                            ?.let {
                                view = KmePresenterFragment.newInstance(it).apply {
                                    setViewType(KmeContentType.PRESENTER_VIEW)
                                }
                            }
                }
                // The listener then receives null, which tells it the presenter view is gone.
                KmeMessageEvent.ROOM_PRESENTER_REMOVED -> {
                    view = null
                }
                else -> {}
            }
            // This runs after every message the handler gets. If a set message fails the cast or
            // has no presenter id, the listener is still told the unchanged view.
            listener?.onPresenterSet(view)
        }

    }

    override fun subscribe(listener: IKmePresenterListener) {
        this.listener = listener

        // Only these two events reach presenterHandler. Calling subscribe again replaces the
        // listener and calls listen again.
        roomController.listen(presenterHandler, *arrayOf(KmeMessageEvent.ROOM_PRESENTER_SET, KmeMessageEvent.ROOM_PRESENTER_REMOVED))
    }

    override fun setPresenter(presenterId: Long) {
        val view = KmePresenterFragment.newInstance(presenterId).apply {
            setViewType(KmeContentType.PRESENTER_VIEW)
        }
        this.view = view
        // This notifies the listener directly instead of through the handler. Before subscribe the
        // listener is null, so the view is stored without notice.
        listener?.onPresenterSet(view)
    }

    override fun isPresenterSet(): Boolean {
        return view != null
    }

}
