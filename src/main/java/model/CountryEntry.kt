/*
 * Holds one country's resource ids and two mutable selection flags that the caller toggles.
 */
package model

/**
 * One selectable country: its flag, English and Arabic name resources and which half is selected.
 */
class CountryEntry(
    private val flag: Int,
    private val name: Int,
    private val arabicName: Int,
    private var englishSelected: Boolean,
    private var arabicSelected: Boolean,
    private val arabic: Boolean = true
) {
    /**
     * Same value as nameRes().
     */
    val countryNameRes: Int get() = name

    fun flagRes(): Int = flag
    fun nameRes(): Int = name
    fun arabicNameRes(): Int = arabicName
    /**
     * Defaults to true when the constructor gets no value for it.
     */
    fun hasArabic(): Boolean = arabic
    fun isEnglishSelected(): Boolean = englishSelected
    fun setEnglishSelected(selected: Boolean) { englishSelected = selected }
    fun isArabicSelected(): Boolean = arabicSelected
    fun setArabicSelected(selected: Boolean) { arabicSelected = selected }
}
