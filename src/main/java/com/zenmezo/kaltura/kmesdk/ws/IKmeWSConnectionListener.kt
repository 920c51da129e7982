package com.zenmezo.kaltura.kmesdk.ws

/** This is an interface to receive notifications for its listeners
 */
interface IKmeWSConnectionListener {

    /** @see [IKmeWSListener.onFailure] */
    fun onFailure(throwable: Throwable, isReconnect: Boolean)

    /** @see [IKmeWSListener.onOpen] */
    fun onOpen()

    /** @see [IKmeWSListener.onClosing] */
    fun onClosing(code: Int, reason: String)

    /** @see [IKmeWSListener.onClosed] */
    fun onClosed(code: Int, reason: String)
}
