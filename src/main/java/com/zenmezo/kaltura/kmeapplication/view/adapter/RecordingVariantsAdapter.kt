/*
 * Shows recording variant names, one text row per string, and reports a click as an index rather
 * than as the string. The caller maps that index back to its own list.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenmezo.kaltura.kmeapplication.databinding.ItemListRecordingVariantBinding
import com.zenmezo.kaltura.resources.util.extension.setTimeBlockedClick

class RecordingVariantsAdapter(
    private val items: List<String>
) : RecyclerView.Adapter<RecordingVariantsAdapter.RecordingHolder>() {

    /**
     * Receives the clicked row's adapter position.
     */
    var onItemClick: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordingHolder {
        return RecordingHolder(
            ItemListRecordingVariantBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecordingHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class RecordingHolder(val binding: ItemListRecordingVariantBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(name: String) {
            with(binding) {
                text.text = name
                // bindingAdapterPosition is read when the click happens, not at bind time, so it
                // follows later moves. It is RecyclerView.NO_POSITION (-1) when the holder is no
                // longer bound to this adapter.
                root.setTimeBlockedClick { onItemClick?.invoke(bindingAdapterPosition) }
            }
        }
    }
}
