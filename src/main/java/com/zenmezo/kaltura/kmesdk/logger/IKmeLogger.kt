/*
 * Contract for debug and error logging, one message per call, labelled by a tag.
 */
package com.zenmezo.kaltura.kmesdk.logger

interface IKmeLogger {
    fun d(tag: String, message: String)
    fun e(tag: String, message: String)
}
