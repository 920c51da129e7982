// Stand-in for PKMediaEntry of the player library, which is
// not served here: the members the SDK and the stand-in player use only.
package com.kaltura.playkit

class PKMediaEntry {
    var id: String? = null
    var mediaType: MediaEntryType? = null
    var sources: List<PKMediaSource>? = null
    var metadata: Map<String, String>? = null

    /**
     * In milliseconds; 0 when unknown.
     */
    var duration: Long = 0L

    private var isVRMediaType: Boolean = false

    fun setIsVRMediaType(isVRMediaType: Boolean) {
        this.isVRMediaType = isVRMediaType
    }

    enum class MediaEntryType {
        Vod
    }
}
