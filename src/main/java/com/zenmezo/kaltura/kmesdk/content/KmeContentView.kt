package com.zenmezo.kaltura.kmesdk.content

import androidx.fragment.app.Fragment
import com.zenmezo.kaltura.kmesdk.di.KmeKoinComponent
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType

/**
 * Base of every shared content view (quiz, presenter, Miro board, ...). The content, presenter and
 * apps modules hand these fragments to the app, which places them in its content frames. Being a
 * [KmeKoinComponent], subclasses resolve from the SDK's Koin.
 */
abstract class KmeContentView : Fragment(), KmeKoinComponent {

    /**
     * What this view shows; set by the module that creates it
     */
    var viewType: KmeContentType? = null
        private set

    /**
     * Sets the content type this view shows
     *
     * @param type [KmeContentType]
     */
    fun setViewType(type: KmeContentType) {
        viewType = type
    }

    /**
     * Sets the callback for content this view wants shown fullscreen (a media preview, slides).
     * Views without such content ignore it.
     *
     * @param onActiveContent receives the content to show
     */
    open fun setFullscreenListener(onActiveContent: (KmeActiveContentModuleMessage.SetActiveContentPayload) -> Unit) {
    }

    /**
     * Mutes or unmutes the sound this view plays. Views without sound ignore it.
     *
     * @param isMute true to mute
     */
    open fun mute(isMute: Boolean) {
    }

    /**
     * Describes what this view shows, for crash reports and logs: its type and the arguments it
     * was created with.
     *
     * @return the description, or null when the view has neither
     */
    fun getPayloadForFirebase(): String? {
        val args = arguments
        if (viewType == null && args == null) return null
        val payload = args?.keySet()?.sorted()?.joinToString(prefix = "{", postfix = "}") { key ->
            @Suppress("DEPRECATION")
            "$key=${args.get(key)}"
        }
        return "type=$viewType, payload=$payload"
    }
}
