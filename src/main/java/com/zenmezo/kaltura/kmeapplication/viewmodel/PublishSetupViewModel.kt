/*
 * Delegates camera preview control to the SDK's peer connection module so a setup screen can show,
 * toggle, switch and stop the local preview before publishing.
 */
package com.zenmezo.kaltura.kmeapplication.viewmodel

import androidx.lifecycle.ViewModel
import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView

class PublishSetupViewModel(
    private val kmeSdk: KME
) : ViewModel() {

    fun createPreview(preview: KmeRendererView) {
        kmeSdk.roomController.peerConnectionModule.startPreview(preview)
    }

    fun enablePreview(isEnable: Boolean) {
        kmeSdk.roomController.peerConnectionModule.enablePreview(isEnable)
    }

    fun switchCamera() {
        kmeSdk.roomController.peerConnectionModule.switchCamera()
    }

    fun isFrontCamera(): Boolean {
        // A null answer from the module counts as not the front camera.
        return kmeSdk.roomController.peerConnectionModule.isFrontCamera() ?: false
    }

    fun stopPreview() {
        kmeSdk.roomController.peerConnectionModule.stopPreview()
    }
}
