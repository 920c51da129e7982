/*
 * Feeds companies to a drop-down whose filter ignores the typed text. performFiltering returns the
 * full constructor list every time, and publishResults only redraws. convertResultToString puts
 * the chosen company's name into the field. getView and getDropDownView share one row layout and
 * reuse a recycled row through its binding.
 */
package com.zenmezo.kaltura.kmeapplication.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import com.zenmezo.kaltura.kmeapplication.R
import com.zenmezo.kaltura.kmeapplication.databinding.ItemUserCompanyLayoutBinding
import com.zenmezo.kaltura.kmesdk.rest.response.user.KmeUserInfoData.UserCompany

/**
 * The companies of the rooms list's drop-down. The drop-down is a choice, not a search: its filter
 * always keeps every company, and a chosen company shows as its name.
 */
class UserCompaniesAdapter(
    context: Context,
    private val companies: List<UserCompany>
) : ArrayAdapter<UserCompany>(context, R.layout.item_user_company_layout, companies) {

    /**
     * Kept in one field, so getFilter returns the same instance every time.
     */
    private val allCompaniesFilter = object : Filter() {

        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            // The constraint is ignored; the results hold the list given to the constructor.
            values = companies
            count = companies.size
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The results are not applied to the adapter's items; the rows are only redrawn.
            notifyDataSetChanged()
        }

        // A value that is not a company, or a company with a null name, becomes empty text.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? UserCompany)?.name.orEmpty()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is bound again instead of inflated again. A new row is inflated without
        // attaching it to the parent, as an adapter row requires.
        val binding = convertView?.let { ItemUserCompanyLayoutBinding.bind(it) }
            ?: ItemUserCompanyLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.tvItem.text = getItem(position)?.name
        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        getView(position, convertView, parent)

    override fun getFilter(): Filter = allCompaniesFilter
}
