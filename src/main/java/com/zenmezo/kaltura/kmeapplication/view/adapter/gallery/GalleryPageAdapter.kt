/*
 * Drives a paged RecyclerView in which each item is one page of participants, drawn by the
 * galleryPageView inside the page layout. The adapter owns a list of GalleryPageData and three
 * display flags, and its public mutators change that model first and then post a notify call
 * carrying a payload. Per-participant changes travel as a Bundle keyed by a payload constant and
 * holding the participant, while flag and size changes travel as bare string constants across the
 * whole item range. The payload-aware onBindViewHolder routes each kind to a PageViewHolder method
 * that forwards it to galleryPageView, and an empty payload list falls back to a full bind.
 * Attaching and detaching a page view reports that page's participants through onPageBind and
 * onPageUnbind.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter.gallery

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.databinding.ItemListGalleryPageBinding
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.GalleryPageData
import com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery.GalleryViewType
import com.zenmezo.kaltura.kmesdk.webrtc.view.KmeRendererView
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

/**
 * The click and bind callbacks are optional and are handed unchanged to every page's
 * galleryPageView in bind. viewType is the constructor's GalleryViewType, not the RecyclerView int
 * view type, which onCreateViewHolder ignores.
 */
class GalleryPageAdapter(
    private val onPublisherClick: (() -> Unit)? = null,
    private val onSelfViewClick: (() -> Unit)? = null,
    private val onSwitchCameraClick: (() -> Unit)? = null,
    private val onViewBind: ((KmeRendererView, KmeParticipant) -> Unit)? = null,
    private val onPageBind: ((list: List<KmeParticipant>) -> Unit)? = null,
    private val onPageUnbind: ((list: List<KmeParticipant>) -> Unit)? = null,
    private val viewType: GalleryViewType
) : RecyclerView.Adapter<GalleryPageAdapter.PageViewHolder>() {

    /**
     * Bundle payloads are matched by key with containsKey, and string payloads are matched with
     * equals through contains. Only the string values matter for matching, so each must stay
     * distinct from the others.
     */
    companion object Payloads {
        const val PAYLOAD_IS_MODERATOR = "PAYLOAD_IS_MODERATOR"
        const val PAYLOAD_SELF_VIEW_BUTTONS = "PAYLOAD_SELF_BUTTONS"
        const val PAYLOAD_SELF_VIEW = "PAYLOAD_SELF_VIEW"
        const val PAYLOAD_ADD_PARTICIPANT = "PAYLOAD_ADD_PARTICIPANT"
        const val PAYLOAD_REMOVE_PARTICIPANT = "PAYLOAD_REMOVE_PARTICIPANT"
        const val PAYLOAD_UPDATE_AUDIO_STATE = "PAYLOAD_UPDATE_AUDIO_STATE"
        const val PAYLOAD_UPDATE_VIDEO_STATE = "PAYLOAD_UPDATE_VIDEO_STATE"
        const val PAYLOAD_UPDATE_HAND_STATE = "PAYLOAD_UPDATE_HAND_STATE"
        const val PAYLOAD_SIZES_CHANGED = "PAYLOAD_UPDATE_SIZES_CHANGED"
        const val PAYLOAD_UPDATE_SPEAKING_STATE = "PAYLOAD_UPDATE_SPEAKING_STATE"
    }

    init {
        Log.e("TAG","GalleryPageAdapter init hashCode =" + hashCode())
    }


    /**
     * These three flags live only on the adapter. Holders read them through the inner class, both
     * on every full bind and when the matching string payload arrives.
     */
    private var isModerator = false
    private var showSelfButtons = false
    private var showSelfView = false

    /**
     * Positions in this list are the adapter positions, and every index argument below is looked
     * up in it.
     */
    private val pages = mutableListOf<GalleryPageData>()

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        return PageViewHolder(
            ItemListGalleryPageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        ).also {
            Log.e("TAG","GalleryPageAdapter onCreateViewHolder()")
        }
    }

    override fun onViewRecycled(holder: PageViewHolder) {
        super.onViewRecycled(holder)
        Log.e("TAG","GalleryPageAdapter onViewRecycled()")
    }

    override fun onViewAttachedToWindow(holder: PageViewHolder) {
        super.onViewAttachedToWindow(holder)
        // bindingAdapterPosition is NO_POSITION while the holder has no valid binding, so the
        // guard keeps pages[position] from being read with an invalid index.
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            onPageBind?.invoke(pages[position].participants)
        }
    }

    override fun onViewDetachedFromWindow(holder: PageViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            // для таких условий держим пока все
            if (!(pages.size >= 3 && ( position == 0 || position == 1))) {
                // This return comes after the size check above, so it only matters when that check
                // passes and the list is empty.
                if (pages.isEmpty()) return
                onPageUnbind?.invoke(pages[position].participants)
            }
        }
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        Log.e("TAG","GalleryPageAdapter onBindViewHolder without payloads")
        // A full bind re-inits the page view from the stored participant list, which the mutators
        // below have already brought up to date.
        holder.bind(pages[position].participants)
    }

    override fun onBindViewHolder(
        holder: PageViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // RecyclerView passes an empty list when it needs a full rebind, for example when a
        // payload cannot be applied to the bound view, so this path must render everything from
        // the model.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            Log.e("TAG","GalleryPageAdapter onBindViewHolder with payloads " + payloads)
            // RecyclerView may merge several notifyItemChanged calls into one list, so every
            // payload is handled, and a single Bundle can trigger more than one of the checks
            // below.
            payloads.forEach { payload ->
                when (payload) {
                    is Bundle -> {

                            if (payload.containsKey(PAYLOAD_ADD_PARTICIPANT)) {
                                // On API 33 and higher the typed getParcelable is used. Older
                                // versions use the untyped call with a safe cast, which gives null
                                // for a value of the wrong type, and the holder methods then do
                                // nothing.
                                holder.addParticipant(
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                        payload.getParcelable(
                                            PAYLOAD_ADD_PARTICIPANT,
                                            KmeParticipant::class.java
                                        )
                                    else
                                        payload.getParcelable(PAYLOAD_ADD_PARTICIPANT) as? KmeParticipant?)
                            }
                            if (payload.containsKey(PAYLOAD_REMOVE_PARTICIPANT)) {

                                holder.removeParticipant(
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                        payload.getParcelable(
                                            PAYLOAD_REMOVE_PARTICIPANT,
                                            KmeParticipant::class.java
                                        )
                                    else
                                        payload.getParcelable(PAYLOAD_REMOVE_PARTICIPANT) as? KmeParticipant)
                            }
                            if (payload.containsKey(PAYLOAD_UPDATE_AUDIO_STATE)) {
                                holder.updateAudioStateFor(
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                        payload.getParcelable(
                                            PAYLOAD_UPDATE_AUDIO_STATE,
                                            KmeParticipant::class.java
                                        )
                                    else
                                        payload.getParcelable(PAYLOAD_UPDATE_AUDIO_STATE) as? KmeParticipant?
                                )
                            }
                            if (payload.containsKey(PAYLOAD_UPDATE_VIDEO_STATE)) {
                                holder.updateVideoStateFor(
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                        payload.getParcelable(
                                            PAYLOAD_UPDATE_VIDEO_STATE,
                                            KmeParticipant::class.java
                                        )
                                    else
                                        payload.getParcelable(PAYLOAD_UPDATE_VIDEO_STATE) as? KmeParticipant?
                                )
                            }
                            if (payload.containsKey(PAYLOAD_UPDATE_HAND_STATE)) {
                                holder.updateHandStateFor(
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                        payload.getParcelable(
                                            PAYLOAD_UPDATE_HAND_STATE,
                                            KmeParticipant::class.java
                                        )
                                    else
                                        payload.getParcelable(PAYLOAD_UPDATE_HAND_STATE) as? KmeParticipant?
                                )
                            }
                            if (payload.containsKey(PAYLOAD_UPDATE_SPEAKING_STATE)) {
                                holder.updateSpeakingStateFor(
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                        payload.getParcelable(
                                            PAYLOAD_UPDATE_SPEAKING_STATE,
                                            KmeParticipant::class.java
                                        )
                                    else
                                        payload.getParcelable(PAYLOAD_UPDATE_SPEAKING_STATE) as? KmeParticipant?
                                )
                            }

                    }

                    else -> {
                        // Each check scans the whole payload list, so a string payload is found
                        // even when it shares the list with Bundles.
                        if (payloads.contains(PAYLOAD_IS_MODERATOR)) holder.updateModeratorState()
                        if (payloads.contains(PAYLOAD_SELF_VIEW_BUTTONS)) holder.updateSelfButtons()
                        if (payloads.contains(PAYLOAD_SELF_VIEW)) holder.updateSelfView()
                        if (payloads.contains(PAYLOAD_SIZES_CHANGED)) holder.notifySizesChanged()
                    }
                }
            }
        }
    }

    /**
     * The list is replaced wholesale and every item is rebound, so holders pick up new
     * participants and the current flags.
     */
    fun setPages(pages: List<GalleryPageData>) {
        this.pages.clear()
        this.pages.addAll(pages)
        notifyDataSetChanged()
    }

    /**
     * The page is appended at the end, but the insert is announced at pageData.index. That index
     * must equal the old pages.size, or RecyclerView positions drift from the list.
     */
    fun addPage(pageData: GalleryPageData) {
        Log.e("Gallery", "addPage: ${this.pages.size} add = ${pageData.index}")
        pages.add(pageData)
        notifyItemInserted(pageData.index)
    }

    /**
     * The page is removed by equals, and the removal is announced at pageData.index, which must be
     * the position the page held before removal.
     */
    fun removePage(pageData: GalleryPageData) {
        pages.remove(pageData)
        notifyItemRemoved(pageData.index)
    }

    /**
     * The holder is only notified when the page exists and add returns true. For a collection that
     * rejects duplicates, adding the same participant twice sends no payload.
     */
    fun addParticipant(index: Int, participant: KmeParticipant) {
        if (pages.getOrNull(index)?.participants?.add(participant) == true) {
            notifyItemChanged(index, bundleOf(PAYLOAD_ADD_PARTICIPANT to participant))
        }
    }

    fun removeParticipant(index: Int, participant: KmeParticipant) {
        // Removal matches by userId, so every entry with that id goes. The payload carries the
        // caller's object, and the page view removes it from the display.
        if (pages.getOrNull(index)?.participants?.removeAll {
                it.userId == participant.userId
            } == true) {
            notifyItemChanged(index, bundleOf(PAYLOAD_REMOVE_PARTICIPANT to participant))
        }
    }

    fun updateAudioState(index: Int, participant: KmeParticipant) {
        // The stored participant with the same userId gets only micState copied from the argument.
        // The payload carries the argument itself, and nothing is sent when the index or user is
        // not found.
        pages.getOrNull(index)?.participants?.find { it.userId == participant.userId }?.let {
            it.micState = participant.micState
            notifyItemChanged(index, bundleOf(PAYLOAD_UPDATE_AUDIO_STATE to participant))
        }
    }

    fun updateVideoState(index: Int, participant: KmeParticipant) {
        pages.getOrNull(index)?.participants?.find { it.userId == participant.userId }?.let {
            // Only webcamState is copied onto the stored entry, so other fields of the argument do
            // not reach the model until a later full bind.
            it.webcamState = participant.webcamState
            notifyItemChanged(index, bundleOf(PAYLOAD_UPDATE_VIDEO_STATE to participant))
        }
    }

    fun updateSpeakingState(index: Int, participant: KmeParticipant) {
        pages.getOrNull(index)?.participants?.find { it.userId == participant.userId }?.let {
            // Only isSpeaking is copied, and the view receives the incoming participant through
            // the Bundle.
            it.isSpeaking = participant.isSpeaking
            notifyItemChanged(index, bundleOf(PAYLOAD_UPDATE_SPEAKING_STATE to participant))
        }
    }

    fun updateHandState(index: Int, participant: KmeParticipant) {
        pages.getOrNull(index)?.participants?.find { it.userId == participant.userId }?.let {
            // Only timeHandRaised is copied onto the stored participant with the same userId.
            it.timeHandRaised = participant.timeHandRaised
            notifyItemChanged(index, bundleOf(PAYLOAD_UPDATE_HAND_STATE to participant))
        }
    }

    fun updateModeratorState(show: Boolean) {
        this.isModerator = show
        // The flag is set before the range notify so that holders reading isModerator during the
        // payload bind see the new value. Pages that are not bound get it on their next full bind.
        notifyItemRangeChanged(0, itemCount, PAYLOAD_IS_MODERATOR)
    }

    fun updateSelfButtonsState(show: Boolean) {
        this.showSelfButtons = show
        // Like updateModeratorState, the field is written first and then all items get the string
        // payload.
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SELF_VIEW_BUTTONS)
    }

    fun updateSelfViewState(show: Boolean) {
        this.showSelfView = show
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SELF_VIEW)
    }

    fun notifySizeChanged() {
        // No state changes here; every bound page is asked to recompute sizes through its
        // galleryPageView.
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SIZES_CHANGED)
    }

    inner class PageViewHolder(val binding: ItemListGalleryPageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The page view is initialised with the adapter's callbacks and viewType, and the trailing
         * lambda only logs every page's index and user names. The three flag updates run after
         * init so a newly bound page shows the adapter's current moderator, self-button and
         * self-view state.
         */
        fun bind(participants: List<KmeParticipant>) {
            Log.e("TAG","GalleryPageAdapter ${hashCode()} bind ${participants.size}")
            binding.galleryPageView.init(
                participants = participants,
                onPublisherClick = onPublisherClick,
                onSelfViewClick = onSelfViewClick,
                onSwitchCameraClick = onSwitchCameraClick,
                onViewBind = onViewBind,
                viewType = viewType,
            ) { adjustedFrom, adjustedTo ->
                Log.e("GalleryMediator", "onDebugEvent: {${pages.joinToString { page ->
                    "index = ${page.index}, users = ${page.participants.joinToString { user -> "{${user.fullName}}" }}}"
                }}")
            }
            updateModeratorState()
            updateSelfButtons()
            updateSelfView()
        }

        /**
         * These forwarders return null when the participant is null, which happens when the Bundle
         * value is missing or has the wrong type, and no view call is made.
         */
        fun addParticipant(participant: KmeParticipant?): Unit? =
            participant?.let {
                binding.galleryPageView.addParticipant(participant)
            }

        fun removeParticipant(participant: KmeParticipant?): Unit? =
            participant?.let {
                binding.galleryPageView.removeParticipant(participant)
            }

        fun updateAudioStateFor(participant: KmeParticipant?): Unit? =
            participant?.let {
                binding.galleryPageView.updateAudioState(it)
            }

        fun updateVideoStateFor(participant: KmeParticipant?): Unit? =
            participant?.let {
                binding.galleryPageView.updateVideoState(it)
            }

        fun updateHandStateFor(participant: KmeParticipant?): Unit? =
            participant?.let {
                binding.galleryPageView.updateHandState(it)
            }

        fun updateSpeakingStateFor(participant: KmeParticipant?): Unit? =
            participant?.let {
                binding.galleryPageView.updateSpeakingState(it)
            }

        fun notifySizesChanged() {
            binding.galleryPageView.notifySizesChanged()
        }

        fun updateModeratorState() {
            // isModerator is read from the outer adapter at call time, not captured at bind.
            binding.galleryPageView.updateModeratorState(isModerator)
        }

        fun updateSelfButtons() {
            // The explicit outer reference reads the adapter's current showSelfButtons value.
            binding.galleryPageView.onSelfButtonShow(this@GalleryPageAdapter.showSelfButtons)
        }

        fun updateSelfView() {
            // showSelfView is read from the adapter each time, so it reflects the latest
            // updateSelfViewState call.
            binding.galleryPageView.onSelfViewEnabled(this@GalleryPageAdapter.showSelfView)
        }

    }

}
