/*
 * Plays shared media in step with the moderator's player. With a fileId, it first asks the view
 * model for a playback ks and loads by entry id; without one, it loads the metadata url. When the
 * player reports ready, it applies the stored mute, hooks the player events and jumps to the
 * shared position. Each later player-state change re-syncs it. Each player event refreshes the
 * controls and restarts a one-second time ticker that runs only while playing.
 */
package com.zenmezo.kaltura.kmesdk.content.playkit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kaltura.playkit.PlayerEvent
import com.zenmezo.kaltura.kmesdk.content.KmeContentView
import com.zenmezo.kaltura.kmesdk.content.playkit.controls.AudioClipControlsView
import com.zenmezo.kaltura.kmesdk.content.playkit.controls.PlayerControlsEvent
import com.zenmezo.kaltura.kmesdk.databinding.FragmentMediaContentBinding
import com.zenmezo.kaltura.kmesdk.di.scopedInject
import com.zenmezo.kaltura.kmesdk.ws.message.module.KmeActiveContentModuleMessage.SetActiveContentPayload
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeContentType
import com.zenmezo.kaltura.resources.util.extension.gone
import com.zenmezo.kaltura.resources.util.extension.setVisibility
import kotlin.math.roundToLong

/**
 * Shared media (a video or an audio clip) as the room's content. It plays where the moderator's
 * player is and follows its play, pause and seek; the controls show the media's title, position
 * and state, and take no input here.
 */
internal class KmeMediaContentFragment : KmeContentView() {

    private var _binding: FragmentMediaContentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView
     */
    private val binding: FragmentMediaContentBinding get() = checkNotNull(_binding)

    private val viewModel by scopedInject<KmeMediaContentViewModel>()

    /**
     * Read lazily once; null when the fragment was built without newInstance.
     */
    private val payload: SetActiveContentPayload? by lazy { arguments?.getParcelable(CONTENT_PAYLOAD) }

    /**
     * Created in onViewCreated and dropped in onDestroyView.
     */
    private var controls: AudioClipControlsView? = null
    /**
     * Stays false until the player's init callback runs, so followSharedPlayer ignores state that
     * arrives earlier; the callback then syncs once itself.
     */
    private var isMediaReady = false
    /**
     * Kept so that a mute set before the media is ready is applied in the load callback.
     */
    private var isMuted = false

    /**
     * Shows the position each second while the media plays
     */
    private val timeTicker = object : Runnable {
        override fun run() {
            // Guards a tick that could run after the view is gone.
            val binding = _binding ?: return
            showTime()
            // Reschedules only while playing, so after pause or end the ticker stops after one
            // last update.
            if (binding.mediaView.isPlaying) binding.root.postDelayed(this, TIME_TICK_MS)
        }
    }

    override fun mute(isMute: Boolean) {
        isMuted = isMute
        // Applies at once when the view exists; otherwise only isMuted records it.
        _binding?.mediaView?.mute(isMute)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMediaContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no payload or content type, the media is treated as video.
        val contentType = payload?.contentType ?: KmeContentType.VIDEO
        // Hidden until the load callback shows it for audio media.
        binding.audioContentImageView.gone()
        controls = AudioClipControlsView(requireContext()).apply {
            setAudioName(payload?.metadata?.title.orEmpty())
            setControlsMode(false)
            binding.controlsViewContainer.addView(this)
        }

        viewModel.subscribe()
        // The observed value is ignored; followSharedPlayer reads the latest state itself.
        viewModel.playerStateLiveData.observe(viewLifecycleOwner) { followSharedPlayer() }

        val entryId = payload?.metadata?.fileId
        if (entryId == null) {
            load(KmeMediaView.Config(contentType, src = payload?.metadata?.url))
        } else {
            // Asynchronous: the view may be destroyed before the ks arrives, hence the binding
            // check. On failure only the progress bar is hidden and nothing is loaded.
            viewModel.getPlaybackKs(entryId, { ks ->
                if (_binding != null) load(KmeMediaView.Config(contentType, entryId = entryId, ks = ks))
            }, {
                controls?.setProgressBarVisibility(false)
            })
        }
    }

    private fun load(config: KmeMediaView.Config) {
        binding.mediaView.init(config) { type, _ ->
            val binding = _binding ?: return@init
            isMediaReady = true
            binding.contentDefaultImageView.gone()
            binding.audioContentImageView.setVisibility(type == KmeContentType.AUDIO)
            controls?.setProgressBarVisibility(false)
            binding.mediaView.mute(isMuted)
            // Runs once per load, so the listeners are added once per view.
            listenPlayer()
            followSharedPlayer()
        }
    }

    private fun listenPlayer() {
        val mediaView = binding.mediaView
        mediaView.addListener(this, PlayerEvent.playing) { onPlayerEvent(PlayerControlsEvent.PLAYING) }
        mediaView.addListener(this, PlayerEvent.pause) { onPlayerEvent(PlayerControlsEvent.PAUSE) }
        mediaView.addListener(this, PlayerEvent.ended) { onPlayerEvent(PlayerControlsEvent.STOPPED) }
        mediaView.addListener(this, PlayerEvent.seeked) { onPlayerEvent(PlayerControlsEvent.SEEK_TO) }
    }

    private fun onPlayerEvent(event: PlayerControlsEvent) {
        val binding = _binding ?: return
        // Deferred to the UI thread through the root view's queue.
        binding.root.post {
            controls?.updateUI(event)
            // Removes the pending tick first, so repeated events never stack several one-second
            // loops.
            binding.root.removeCallbacks(timeTicker)
            timeTicker.run()
        }
    }

    /**
     * Moves the player to where the moderator's player is, playing or paused as it is.
     */
    private fun followSharedPlayer() {
        if (!isMediaReady) return
        val position = viewModel.sharedPosition() ?: return
        val mediaView = binding.mediaView
        // Rounded to the nearest whole unit, e.g. 12345.6 becomes 12346.
        mediaView.seekTo(position.roundToLong())
        // An unknown state (null) pauses the player.
        if (viewModel.playerStateLiveData.value?.isPlaying == true) mediaView.play() else mediaView.pause()
    }

    private fun showTime() {
        controls?.setTimePosition(binding.mediaView.currentPosition, binding.mediaView.duration)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopped before release so that no tick reads the released player.
        binding.root.removeCallbacks(timeTicker)
        binding.mediaView.release()
        viewModel.onClosed()
        isMediaReady = false
        controls = null
        _binding = null
    }

    companion object {
        private const val CONTENT_PAYLOAD = "CONTENT_PAYLOAD"
        private const val TIME_TICK_MS = 1000L

        @JvmStatic
        fun newInstance(payload: SetActiveContentPayload) =
            KmeMediaContentFragment().apply {
                // Stored in the arguments, which the framework restores when the fragment is
                // recreated.
                arguments = Bundle().apply { putParcelable(CONTENT_PAYLOAD, payload) }
            }
    }
}
