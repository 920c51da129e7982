package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.databinding.LayoutViewGalleryPageBinding
import com.zenmezo.kaltura.kmeapplication.databinding.LayoutViewRendererBinding
import com.zenmezo.kaltura.kmesdk.util.extensions.initials
import com.zenmezo.kaltura.kmesdk.util.extensions.isRaiseHand
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaDeviceState
import com.zenmezo.kaltura.resources.util.extension.setVisibility

/**
 * One gallery page: a grid with a tile per participant, showing the name, the initials, the muted
 * microphone and the raised hand. Each tile's renderer is handed to onViewBind when it binds. The
 * own tile (the participant publishing from this device) takes a tap, which shows its buttons for
 * the self view and the camera switch, and stands in for the own video while the self view shows
 * it.
 */
class GalleryPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IGalleryPageView {

    private val binding = LayoutViewGalleryPageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A copy of the page's list: the page adapter adds to its own list before telling this view.
     * That list is shared with the pages mediator, which adds as well, so a participant can stand
     * in it twice; init keeps one tile per user id.
     */
    private val participants = mutableListOf<KmeParticipant>()
    private var onViewBind: ((KmeRendererView, KmeParticipant) -> Unit)? = null
    private var onPublisherClick: (() -> Unit)? = null
    private var onSelfViewClick: (() -> Unit)? = null
    private var onSwitchCameraClick: (() -> Unit)? = null
    private var showSelfButtons = false
    private var selfViewEnabled = false
    private val tilesAdapter = TilesAdapter()

    init {
        binding.rvGalleryPage.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        binding.rvGalleryPage.adapter = tilesAdapter
    }

    /**
     * The tiles show no role.
     */
    override fun updateModeratorState(isModerator: Boolean) = Unit

    override fun onSelfViewEnabled(enabled: Boolean) {
        selfViewEnabled = enabled
        updateOwnTile()
    }

    override fun onSelfButtonShow(show: Boolean) {
        showSelfButtons = show
        updateOwnTile()
    }

    private fun updateOwnTile() {
        val position = participants.indexOfFirst { it.isPublisher }
        if (position != -1) tilesAdapter.notifyItemChanged(position)
    }

    /**
     * The participants, the own tile's callbacks and onViewBind are kept.
     */
    override fun init(
        participants: List<KmeParticipant>,
        onPublisherClick: (() -> Unit)?,
        onSelfViewClick: (() -> Unit)?,
        onSwitchCameraClick: (() -> Unit)?,
        onViewBind: ((KmeRendererView, KmeParticipant) -> Unit)?,
        viewType: GalleryViewType,
        onDebugEvent: ((Int, Int) -> Unit)?
    ) {
        this.participants.clear()
        this.participants.addAll(participants.distinctBy { it.userId })
        this.onViewBind = onViewBind
        this.onPublisherClick = onPublisherClick
        this.onSelfViewClick = onSelfViewClick
        this.onSwitchCameraClick = onSwitchCameraClick
        tilesAdapter.notifyDataSetChanged()
    }

    override fun notifySizesChanged() {
        tilesAdapter.notifyItemRangeChanged(0, participants.size)
    }

    override fun updateHandState(participant: KmeParticipant) = updateTile(participant)

    /**
     * A participant already on the page is not added twice.
     */
    override fun addParticipant(participant: KmeParticipant) {
        if (participants.any { it.userId == participant.userId }) return
        participants.add(participant)
        tilesAdapter.notifyItemInserted(participants.size - 1)
    }

    override fun removeParticipant(participant: KmeParticipant) {
        val position = participants.indexOfFirst { it.userId == participant.userId }
        if (position == -1) return
        participants.removeAt(position)
        tilesAdapter.notifyItemRemoved(position)
    }

    override fun updateAudioState(participant: KmeParticipant) = updateTile(participant)

    override fun updateVideoState(participant: KmeParticipant) = updateTile(participant)

    override fun updateSpeakingState(participant: KmeParticipant) = updateTile(participant)

    /**
     * The participant's tile is bound again with the given participant; one not on the page is
     * ignored.
     */
    private fun updateTile(participant: KmeParticipant) {
        val position = participants.indexOfFirst { it.userId == participant.userId }
        if (position == -1) return
        participants[position] = participant
        tilesAdapter.notifyItemChanged(position)
    }

    private inner class TilesAdapter : RecyclerView.Adapter<TileHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TileHolder(
            LayoutViewRendererBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: TileHolder, position: Int) {
            holder.bind(participants[position])
        }

        override fun getItemCount() = participants.size
    }

    private inner class TileHolder(val binding: LayoutViewRendererBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { onPublisherClick?.invoke() }
            binding.btnSelfView.setOnClickListener { onSelfViewClick?.invoke() }
            binding.btnSwitchCamera.setOnClickListener { onSwitchCameraClick?.invoke() }
        }

        /**
         * The mute icon shows for any mic state other than LIVE.
         */
        fun bind(participant: KmeParticipant) {
            with(binding) {
                tvUserName.text = participant.fullName
                tvInitials.text = participant.initials()
                ivMute.setVisibility(participant.micState != KmeMediaDeviceState.LIVE)
                ivRaiseHand.setVisibility(participant.isRaiseHand())
                root.isClickable = participant.isPublisher
                containerSelfButtons.setVisibility(participant.isPublisher && showSelfButtons)
                selfViewHolder.setVisibility(participant.isPublisher && selfViewEnabled)
                onViewBind?.invoke(renderer, participant)
            }
        }
    }

    private companion object {
        const val SPAN_COUNT = 2
    }
}
