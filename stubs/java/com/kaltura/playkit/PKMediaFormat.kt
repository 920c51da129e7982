// Stand-in for PKMediaFormat of the player library, which is
// not served here: the member the SDK calls only.
package com.kaltura.playkit

/**
 * Media formats told apart by the file extension of their URL.
 */
enum class PKMediaFormat(private val extension: String, val isAudioOnly: Boolean) {
    DASH("mpd", false),
    HLS("m3u8", false),
    MP4("mp4", false),
    MP3("mp3", true);

    companion object {
        /**
         * The format whose extension ends the URL's path (query and fragment ignored), or null.
         */
        @JvmStatic
        fun valueOfUrl(sourceUrl: String?): PKMediaFormat? {
            val path = sourceUrl?.substringBefore('#')?.substringBefore('?') ?: return null
            val extension = path.substringAfterLast('/').substringAfterLast('.', "")
            return values().firstOrNull { it.extension.equals(extension, ignoreCase = true) }
        }
    }
}
