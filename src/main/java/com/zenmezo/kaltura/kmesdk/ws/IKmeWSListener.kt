package com.zenmezo.kaltura.kmesdk.ws

import okhttp3.Response

/**
 * An interface to notify the client about the web socket events.
 */
interface IKmeWSListener {

    /**
     * Invoked when a web socket has been accepted by the remote peer and may begin transmitting messages.
     *
     * @param[response] see [Response]
     */
    fun onOpen(response: Response)

    /**
     * Invoked when a web socket has failed.
     *
     * @param[response] see [Response]
     */
    fun onFailure(throwable: Throwable, response: Response?)

    /**
     * Invoked when the remote peer has indicated that no more incoming messages will be transmitted.
     */
    fun onClosing(code: Int, reason: String)

    /**
     * Invoked when both peers have indicated that no more messages will be transmitted and the
     * connection has been successfully released. No further calls to this listener will be made.
     */
    fun onClosed(code: Int, reason: String)
}
