/*
 * Lists country entries with a flag and a name, labelled by selectedLanguage, and lays rows out
 * right-to-left for Arabic. The mode is fixed at construction by highlightSelection. In highlight
 * mode, the row at selectedPosition gets a checkmark, a selected background and bold text, and
 * every row gets a circular flag. Otherwise, each row shows a chevron. A tap only reports the
 * entry to the listener. The caller must call setSelectedPosition to move the highlight, and
 * setSelectedLanguage to relabel the rows.
 */
package com.brivato.countryLanguageSelection

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import res.AppDrawables
import res.AppStrings
import model.CountryEntry
import databinding.LanguageItemBinding

/**
 * Lists country entries, labelled in the selected language
 */
class LanguageAdapter(
    private val context: Context,
    private val countryEntries: List<CountryEntry>,
    private var selectedLanguage: String,
    private val listener: LanguageSelectionListener,
    private val highlightSelection: Boolean
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    interface LanguageSelectionListener {
        fun onLanguageChosen(country: CountryEntry)
    }

    /**
     * -1 means no row is selected, because no position equals it.
     */
    private var selectedPosition = -1
    
    inner class LanguageViewHolder(binding: LanguageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val root: LinearLayout = binding.root
        val flag: ImageView = binding.ivCountryFlag
        val name: TextView = binding.tvCountryName
        val chevron: ImageView = binding.ivChevron
        val checkmark: ImageView = binding.ivCheckmark
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = LanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding)
    }

    override fun getItemCount(): Int = countryEntries.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val entry = countryEntries[position]
        holder.flag.setImageResource(entry.flagRes())
        // The UAE entry uses a list-specific title instead of its plain name, in both languages.
        // Any language value other than "ar" gets the English labels.
        if (selectedLanguage == "ar") {
            holder.name.text = if (entry.nameRes() == AppStrings.nameAe) context.getString(AppStrings.listTitleAeAr) 
            else context.getString(entry.arabicNameRes())
        } else {
            holder.name.text = if (entry.nameRes() == AppStrings.nameAe) context.getString(AppStrings.listTitleAe) 
            else context.getString(entry.nameRes())
        }
        // Set layout direction according to language
        holder.root.layoutDirection =
            if (selectedLanguage == "ar") View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

        // highlightSelection never changes, so every row of one adapter takes the same branch. For
        // that reason, the else branch has no highlight styling to undo on recycled holders.
        if (highlightSelection) {
            holder.chevron.visibility = View.GONE
            val isSelected = position == selectedPosition
            holder.checkmark.visibility = if (isSelected) View.VISIBLE else View.GONE
            holder.root.background = ContextCompat.getDrawable(
                context,
                if (isSelected) AppDrawables.bgLanguageSelected else AppDrawables.bgLanguageUnselected
            )
            holder.name.textSize = 13f
            holder.name.setTypeface(null, if (isSelected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
            holder.flag.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.flag.clipToOutline = true
            holder.flag.outlineProvider = CircleOutlineProvider()
        } else {
            holder.chevron.visibility = View.VISIBLE
            holder.checkmark.visibility = View.GONE
        }
        // Passes the entry, not the position, and does not change the selection itself.
        holder.root.setOnClickListener { listener.onLanguageChosen(entry) }
    }

    /**
     * Draws an oval over the view's full bounds. Together with clipToOutline, this makes the flag
     * a circle when the view is square.
     */
    class CircleOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, view.width, view.height)
        }
    }

    /**
     * Rebinds only the old row and the new row. For example, moving from 2 to 5 refreshes rows 2
     * and 5. Moving from -1 refreshes only the new row.
     */
    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
    }

    /**
     * Rebinds every row, because each label and each row direction depends on the language.
     */
    fun setSelectedLanguage(language: String) {
        selectedLanguage = language
        notifyDataSetChanged()
    }
}
