/*
 * Binds each CountryEntry to a row that has an English container and an Arabic container, with the
 * same flag in both and the matching name in each. The selection state is kept in the entries
 * themselves, not in the adapter. Tapping a container rewrites the flags of every entry so that
 * only one language of one country stays selected. It then reports the tapped entry to the
 * listener and rebinds all rows so that the highlight backgrounds follow the new state.
 */
package com.brivato.countryLanguageSelection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import res.AppDrawables
import model.CountryEntry
import databinding.CountryItemBinding

/**
 * Displays list of countries for selecting
 */
class CountryAdapter(
    private val context: Context,
    val countryEntries: List<CountryEntry>,
    val countrySelectionListener: CountrySelectionListener
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    /**
     * Called after the selection flags have been rewritten, so the receiver can read which
     * language of the entry is now selected.
     */
    interface CountrySelectionListener {
        fun onCountrySelected(country: CountryEntry)
    }

    /**
     * Holds direct references to the row's views so that each bind reaches them without repeated
     * lookups through the binding.
     */
    inner class CountryViewHolder(
        private val binding: CountryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val flagEn: ImageView = binding.ivCountryFlagEn
        val flagAr: ImageView = binding.ivCountryFlagAr
        val titleEn: TextView = binding.tvEnglishTitle
        val titleAr: TextView = binding.tvArabicTitle
        val containerEn: ConstraintLayout = binding.clEnCountryContainer
        val containerAr: ConstraintLayout = binding.clArCountryContainer
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
    val binding = CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CountryViewHolder(binding)
    }

    override fun getItemCount(): Int = countryEntries.size

    /**
     * Every bind sets both backgrounds and the Arabic visibility explicitly, in each direction.
     * Recycled holders may still carry state from another entry, so leaving a branch out would
     * show a stale highlight.
     */
    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val entry = countryEntries[position]
        holder.flagEn.setImageResource(entry.flagRes())
        holder.flagAr.setImageResource(entry.flagRes())
        holder.titleEn.text = context.getString(entry.nameRes())
        holder.titleAr.text = context.getString(entry.arabicNameRes())

        // Set visibility and background based on selection and language support
        if (entry.isEnglishSelected()) {
            holder.containerEn.background = ContextCompat.getDrawable(
                context, AppDrawables.bgCountrySelected
            )
        } else {
            holder.containerEn.background = null
        }

        // When the entry has no Arabic support, the whole Arabic container is removed from layout,
        // not just hidden. Its background is still assigned below.
        holder.containerAr.visibility = if (entry.hasArabic()) View.VISIBLE else View.GONE
        if (entry.isArabicSelected()) {
            holder.containerAr.background = ContextCompat.getDrawable(
                context, AppDrawables.bgCountrySelected
            )
        } else {
            holder.containerAr.background = null
        }

        holder.containerEn.setOnClickListener {
            // The index is looked up from the entry at tap time instead of using the bound
            // position. Example with three entries: tapping English on index 1 leaves only entry 1
            // English-selected, and no entry stays Arabic-selected.
            val i = countryEntries.indexOf(entry)
            countryEntries.forEachIndexed { idx, country ->
                country.setArabicSelected(false)
                country.setEnglishSelected(i == idx)
            }
            countrySelectionListener.onCountrySelected(entry)
            // All rows are rebound because the previously highlighted row can be anywhere in the
            // list.
            refresh()
        }
        holder.containerAr.setOnClickListener {
            val i = countryEntries.indexOf(entry)
            countryEntries.forEachIndexed { idx, country ->
                country.setEnglishSelected(false)
                country.setArabicSelected(i == idx)
            }
            countrySelectionListener.onCountrySelected(entry)
            refresh()
        }
    }

    fun refresh() {
        notifyDataSetChanged()
    }
}
