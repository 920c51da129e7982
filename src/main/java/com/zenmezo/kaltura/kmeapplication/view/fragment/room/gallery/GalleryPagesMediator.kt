/*
 * Keeps a gallery of participant pages in step with room events and reports every change through
 * callbacks set by the view. Pages come from generateGalleryPages: an optional active-speaker page
 * at index 0, followed by the saved participants cut into chunks of maxParticipantsPerPage, with
 * the chunks left out in Content view. Room events either patch the last page in place or rebuild
 * all pages in determineGalleryPageChanges, which adds or removes whole pages and then diffs each
 * position by userId to emit per-participant events. setup must run before events arrive, since it
 * supplies the participant source and the callbacks; attachSimulcast supplies the video callbacks,
 * which are skipped while unset.
 */
package com.zenmezo.kaltura.kmeapplication.view.fragment.room.gallery

import android.util.Log
import com.zenmezo.kaltura.kmeapplication.util.ActiveSpeakersSelector
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeMediaStateType
import com.zenmezo.kaltura.resources.util.GalleryPageSizeManager
import kotlin.LazyThreadSafetyMode
import kotlin.math.min
import org.koin.core.KoinComponent

class GalleryPagesMediator : IGalleryPagesMediator, KoinComponent {

    /**
     * Null until the first setup, so the first setup always rebuilds the pages.
     */
    private var viewType: GalleryViewType? = null

    private var onSetPages: ((List<GalleryPageData>) -> Unit)? = null
    private var onParticipantAdded: ((pageIndex: Int, KmeParticipant) -> Unit)? = null
    private var onParticipantRemoved: ((pageIndex: Int, KmeParticipant) -> Unit)? = null
    private var onPageAdded: ((GalleryPageData) -> Unit)? = null
    private var onPageRemoved: ((GalleryPageData) -> Unit)? = null
    private var onParticipantChanged: ((IGalleryPagesMediator.ParticipantChanges) -> Unit)? = null
    private var onChangeVideoLayer: ((List<KmeParticipant>) -> Unit)? = null
    private var onChangeReceivingVideo: ((List<KmeParticipant>, Boolean) -> Unit)? = null

    /**
     * Resolved from Koin on first access, and NONE skips locking. This declaration must stay above
     * speakerSelector, because that initializer reads it while the object is being built, and a
     * delegate that is not yet set would throw.
     */
    private val galleryPageSizeManager: GalleryPageSizeManager by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }

    /**
     * The selector hands its result back through onSpeakersChanged, which reaches
     * updateActiveSpeakersPage with a non-null list.
     */
    private val speakerSelector = ActiveSpeakersSelector(
        onSpeakersChanged = { speakers ->
            Log.e("GalleryMediator", "onSpeakersChanged = ${speakers.size}")
            updateActiveSpeakersPage(speakers)
        },
        galleryPageSizeManager = galleryPageSizeManager
    )

    /**
     * Returns an empty list until setup replaces it.
     */
    private var getSavedParticipants: () -> List<KmeParticipant> = { arrayListOf() }
    private val pages = mutableListOf<GalleryPageData>()

    /**
     * Read once at construction. It must be above zero, since chunked rejects a size of zero or
     * less.
     */
    private val maxParticipantsPerPage = galleryPageSizeManager.getMaxParticipantsCountPerPage()

    /**
     * View configurations observers
     */
    override fun setup(
        getSavedParticipants: () -> List<KmeParticipant>,
        onSetPages: (List<GalleryPageData>) -> Unit,
        onPageAdded: (GalleryPageData) -> Unit,
        onPageRemoved: (GalleryPageData) -> Unit,
        onParticipantAdded: (pageIndex: Int, KmeParticipant) -> Unit,
        onParticipantRemoved: (pageIndex: Int, KmeParticipant) -> Unit,
        onParticipantChanged: (IGalleryPagesMediator.ParticipantChanges) -> Unit,
        viewType: GalleryViewType
    ) {
        this.onSetPages = onSetPages
        this.onPageAdded = onPageAdded
        this.onPageRemoved = onPageRemoved
        this.onParticipantAdded = onParticipantAdded
        this.onParticipantRemoved = onParticipantRemoved
        this.onParticipantChanged = onParticipantChanged
        this.getSavedParticipants = getSavedParticipants

        // The first call, with viewType still null, or a change of view type rebuilds the pages;
        // otherwise the current pages are sent again unchanged. The participant source is stored
        // above this check because generation reads it.
        if (this.viewType != viewType) {
            this.viewType = viewType
            pages.clear()
            pages.addAll(generateGalleryPages())
            onSetPages(pages)
        } else {
            this.viewType = viewType
            onSetPages(pages)
        }
    }

    override fun attachSimulcast(onChangeVideoLayer: (List<KmeParticipant>) -> Unit, onChangeReceivingVideo: (List<KmeParticipant>, Boolean) -> Unit) {
        this.onChangeVideoLayer = onChangeVideoLayer
        this.onChangeReceivingVideo = onChangeReceivingVideo
    }

    override fun getSavedParticipants(): List<KmeParticipant> {
        return getSavedParticipants.invoke()
    }

    override fun addToGallery(participant: KmeParticipant) {
        val lastPage = pages.lastOrNull()
        Log.e("GalleryMediator", "addToGalleryObserver ${participant.userId}, lastPageIndex ${lastPage?.index}, lastPageSize ${lastPage?.participants?.size}")
        // Fast path that appends to the last page when that page is not full and the view is not
        // Content. A full last page, Content view or an empty page list forces a full rebuild
        // instead.
        if (viewType != GalleryViewType.Content
            && lastPage != null
            && lastPage.participants.size != maxParticipantsPerPage
        ) {
            // Check that no page has this participant
            if (pages.find { it.participants.contains(participant) } != null) return

            // Update specific page
            lastPage.participants.let {
                // The outer check already rules out a size equal to the maximum, so this branch
                // only sees an overfull page.
                if (it.size >= maxParticipantsPerPage) {
                    determineGalleryPageChanges()
                } else {
                    if (!it.contains(participant)) {
                        it.add(participant)
                        onParticipantAdded?.invoke(lastPage.index, participant)
                        onChangeVideoLayer?.invoke(it)
                    }
                }
            }
        } else {
            determineGalleryPageChanges()
        }
    }

    override fun removeFromGallery(participantId: Long) {
        Log.e("GalleryMediator", "removeFromGalleryObserver")
        // Iterates a copy because determineGalleryPageChanges clears and refills pages. The return
        // leaves removeFromGallery after the first match, so the rebuild runs once; an id found on
        // no page changes nothing.
        pages.toList().forEach { galleryPage ->
            Log.e("GalleryMediator", "remove forEach ${galleryPage.index}")
            galleryPage.participants.find { it.userId == participantId }
                .also {
                    if (it != null) {
                        Log.e("GalleryMediator", "remove: ${it.fullName}")
                        determineGalleryPageChanges()
                        return
                    }
                }
        }
    }

    override fun onSpeaking(participant: KmeParticipant) {
        // With no list, updateActiveSpeakersPage reruns the selector, whose callback may then
        // replace page 0. After that, every page holding the speaker gets an IsSpeakingChanged
        // event.
        updateActiveSpeakersPage()
        updateGalleryPage(participant, isSpeaking = true)
    }

    override fun onMediaStateChanged(state: Pair<KmeParticipant, KmeMediaStateType>) {
        updateGalleryPage(state.first, state.second)
    }

    override fun onRaiseHand(participant: KmeParticipant) {
        updateGalleryPage(participant, isHandRaised = true)
    }

    override fun onAllHandsDown() {
        // Sends HandRaisedChanged for every participant on every page. updateGalleryPage only
        // checks that the flag is non-null, so the flag's value is not passed on.
        pages.forEach { galleryPageData ->
            galleryPageData.participants.forEach { participant ->
                updateGalleryPage(participant, isHandRaised = true)
            }
        }
    }

    /**
     * Utils inner methods
     */

    private fun generateGalleryPages(): List<GalleryPageData> {
        // Shadows the field; only the caller stores the result.
        val pages = mutableListOf<GalleryPageData>()

        // Insert first active speaker page
        val activeSpeakers = speakerSelector.initWith(getSavedParticipants(), viewType = viewType ?: GalleryViewType.Gallery)
        if (activeSpeakers.isNotEmpty()) {
            pages.add(0, generateActiveSpeakerPage(activeSpeakers))
        }

        Log.e("GalleryMediator", "pre generateGalleryPages: {${
            pages.joinToString {
                "index = ${it.index}, users = ${it.participants.joinToString { "{${it.fullName}}" }}}"
            }
        }")

        if (viewType == GalleryViewType.Content) return pages

        // Insert over gallery pages
        getSavedParticipants().chunked(size = maxParticipantsPerPage).forEachIndexed { index, participants ->
            var pageIndex = index
            if (activeSpeakers.isNotEmpty()) pageIndex++
            pages.add(GalleryPageData(pageIndex, participants.toMutableList()))
        }

        Log.e("GalleryMediator", "post generateGalleryPages: {${
            pages.joinToString {
                "index = ${it.index}, users = ${it.participants.joinToString { "{${it.fullName}}" }}}"
            }
        }")

        return pages
    }

    private fun generateActiveSpeakerPage(activeSpeakers: List<KmeParticipant>): GalleryPageData {
        // Every build of the speaker page turns on video reception for the speakers, and this
        // includes each rebuild.
        onChangeReceivingVideo?.invoke(activeSpeakers, true)
        return GalleryPageData(0, activeSpeakers.toMutableList())
    }

    private fun determineGalleryPageChanges() {
        Log.e("GalleryMediator", "determineGalleryPageChanges")
        // Rebuilds from scratch and compares the result with the current pages. Example with a
        // maximum of 4: the current pages are [0:{A,B,C,D}, 1:{E}], B leaves, and the new pages
        // are [0:{A,C,D,E}]. Page 1 is removed, then swapParticipants reports B removed from
        // position 0 and E added to it.
        val pages = generateGalleryPages()

        // With more pages, each new index is inserted at that position; otherwise pages whose
        // index is gone are dropped. With equal counts and the same indexes, neither list has
        // entries and only the participant diff runs.
        if (pages.size > this.pages.size) {
            toAddPages(pages).forEach { page ->
                Log.e("GalleryMediator", "added page ${page.index}")
                this.pages.add(page.index, page)
                onPageAdded?.invoke(page)
                onChangeVideoLayer?.invoke(page.participants)
            }
        } else {
            toRemovePages(pages).forEach { page ->
                Log.e("GalleryMediator", "removed page ${page.index}")
                this.pages.remove(page)
                onPageRemoved?.invoke(page)
            }
        }
        // Runs after the pages are added or removed so that positions line up. Inserted pages are
        // the same objects as in the new list, so they produce no participant events.
        swapParticipants(pages)
        // Refilling the contents keeps the same list object that was passed to onSetPages in step
        // with the new pages.
        this.pages.clear()
        this.pages.addAll(pages)
    }

    private fun swapParticipants(newPages: List<GalleryPageData>) {
        Log.e("GalleryMediator", "swapParticipants")
        // Compares by list position, not by the index field, and only up to the shorter list; the
        // events carry that position. For each position, removals are reported before additions.
        val lastIndex = min(pages.size, newPages.size)

        for(i in 0 until lastIndex) {
            val prePage = pages[i]
            val postPage = newPages[i]

            toRemoveParticipant(prePage.participants, postPage.participants).forEach { removedUser ->
                onParticipantRemoved?.invoke(i, removedUser)
                // In Content view, video reception is also switched off for removed users and on
                // for added users.
                if (viewType == GalleryViewType.Content) onChangeReceivingVideo?.invoke(listOf(removedUser), false)
            }

            toAddParticipant(prePage.participants, postPage.participants).forEach { addedUser ->
                onParticipantAdded?.invoke(i, addedUser)
                if (viewType == GalleryViewType.Content) onChangeReceivingVideo?.invoke(listOf(addedUser), true)
            }

            // Sent for every compared position, even when nothing changed there.
            onChangeVideoLayer?.invoke(postPage.participants)
        }
    }

    private fun updateGalleryPage(
        changedParticipant: KmeParticipant,
        mediaType: KmeMediaStateType? = null,
        isHandRaised: Boolean? = null,
        isSpeaking: Boolean? = null
    ) {
        // A participant on both the speaker page and a gallery page gets one event per page.
        pages.forEach {
            val participant = it.participants.find { it.userId == changedParticipant.userId }
            if (participant != null) {
                // Media types other than MIC and WEBCAM send nothing.
                when(mediaType) {
                    KmeMediaStateType.MIC -> onParticipantChanged?.invoke(IGalleryPagesMediator.MicStateChanged(it.index, changedParticipant))
                    KmeMediaStateType.WEBCAM -> onParticipantChanged?.invoke(IGalleryPagesMediator.WebcamChanged(it.index, changedParticipant))
                    else -> {}
                }

                if (isHandRaised != null) onParticipantChanged?.invoke(IGalleryPagesMediator.HandRaisedChanged(it. index, changedParticipant))

                if (isSpeaking != null) onParticipantChanged?.invoke(IGalleryPagesMediator.IsSpeakingChanged(it.index, changedParticipant))
            }
        }
    }

    private fun updateActiveSpeakersPage(activeSpeakers: List<KmeParticipant>? = null) {
        // Does nothing in Gallery view while there is at most one page.
        if (viewType != GalleryViewType.Gallery || pages.size > 1) {
            if (activeSpeakers == null) {
                speakerSelector.initWith(getSavedParticipants(), viewType = viewType ?: GalleryViewType.Gallery, notify = true)
            } else {
                val speakerPage = generateActiveSpeakerPage(activeSpeakers)
                // Diffs only position 0 against the current first page. With no pages, nothing is
                // compared and the page is added whole below.
                swapParticipants(listOf(speakerPage))
                if (pages.isEmpty()) {
                    pages.add(speakerPage)
                    onPageAdded?.invoke(speakerPage)
                    onChangeVideoLayer?.invoke(speakerPage.participants)
                } else {
                    // Overwrites the first page, whatever it held.
                    this.pages[0] = speakerPage
                }
            }
        }
    }

    private fun toAddPages(newPages: List<GalleryPageData>): List<GalleryPageData> {
        // Matching uses the index field, not the list position.
        return newPages.filter { newPage ->
            pages.none { it.index == newPage.index }
        }
    }

    private fun toRemovePages(newPages: List<GalleryPageData>): List<GalleryPageData> {
        // Keeps the current pages whose index field is absent from the new pages.
        return pages.filter { prePage ->
            newPages.none { it.index == prePage.index }
        }
    }

    private fun toRemoveParticipant(prePageParticipants: List<KmeParticipant>, postPageParticipants: List<KmeParticipant>): List<KmeParticipant> {
        // Users are matched by userId, so a changed participant object that keeps the same id is
        // not reported.
        return prePageParticipants.filter { prePageParticipant ->
            postPageParticipants.none { it.userId == prePageParticipant.userId }
        }
    }

    private fun toAddParticipant(prePageParticipants: List<KmeParticipant>, postPageParticipants: List<KmeParticipant>): List<KmeParticipant> {
        // Returns the new page's users whose userId is absent from the old page, in the new page's
        // order.
        return postPageParticipants.filter { postPageParticipant ->
            prePageParticipants.none { it.userId == postPageParticipant.userId }
        }
    }
}
