package com.zenmezo.kaltura.kmeapplication.view.adapter.participant

import android.widget.Filter

import java.util.Locale

class ParticipantFilter(
    private val adapter: ParticipantsAdapter
) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // Writes results straight into the adapter's list. publishResults only asks the adapter to
        // rebuild its rows from it.
        adapter.searchableList.clear()
        val charSearch = constraint.toString().lowercase(Locale.ROOT).trim { it <= ' ' }
        adapter.searchableList.addAll(adapter.participantsList.filter {
            // Participants with a null name never match, even for an empty search.
            it.fullName?.lowercase(Locale.ROOT)?.contains(charSearch) == true
        })

        val filterResults = FilterResults()
        filterResults.values = adapter.searchableList
        return filterResults
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        adapter.notifyParticipantData()
    }
}
