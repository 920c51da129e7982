package com.zenmezo.kaltura.kmeapplication.view.adapter.participant

import android.widget.Filter
import com.zenmezo.kaltura.kmesdk.ws.message.participant.KmeParticipant

import java.util.Locale

class ParticipantFilter(
    private val adapter: ParticipantsAdapter
) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // Runs on the filter's worker thread, so the matches go into the results; publishResults
        // puts them in the adapter's list on the main thread and rebuilds its rows from it.
        val charSearch = constraint.toString().lowercase(Locale.ROOT).trim { it <= ' ' }
        val filterResults = FilterResults()
        filterResults.values = adapter.participantsList.filter {
            // Participants with a null name never match, even for an empty search.
            it.fullName?.lowercase(Locale.ROOT)?.contains(charSearch) == true
        }
        return filterResults
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        adapter.searchableList.clear()
        adapter.searchableList.addAll(results?.values as List<KmeParticipant>)
        adapter.notifyParticipantData()
    }
}
