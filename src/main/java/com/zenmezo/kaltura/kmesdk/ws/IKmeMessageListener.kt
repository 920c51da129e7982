package com.zenmezo.kaltura.kmesdk.ws

import com.zenmezo.kaltura.kmesdk.ws.message.KmeMessage

/**
 * Interface of a kme message listener. The interface is used with [IKmeMessageManager].
 */
interface IKmeMessageListener {

    /**
     * Calls when a socket message is received
     *
     * @param[message]  A [KmeMessage] object.
     *
     * @see KmeMessage
     * @see IKmeMessageManager#addListener
     * @see IKmeMessageManager#listen
     */
    fun onMessageReceived(message: KmeMessage<KmeMessage.Payload>)
}
