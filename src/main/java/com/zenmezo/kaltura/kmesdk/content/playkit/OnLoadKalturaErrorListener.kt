/*
 * Receives a netkit ErrorElement describing a media load error.
 */
package com.zenmezo.kaltura.kmesdk.content.playkit

import com.kaltura.netkit.utils.ErrorElement

interface OnLoadKalturaErrorListener {

    fun onLoadKalturaMediaError(error: ErrorElement)
}
