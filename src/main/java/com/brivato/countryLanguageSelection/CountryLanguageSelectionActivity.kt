/*
 * Shows the country and language picker for one brand, or skips it when a usable choice is already
 * stored. At construction, availableCountries is built by keeping the entries of countryEntries
 * whose name maps through countryNameIds to a code listed for the brand in brandCountries. The
 * adapter writes selections into those entries and calls onCountrySelected, which stores the
 * country value and language in AccountSession. onCreate and onContinueClick read those stored
 * values back and launch the React activity with them as extras, then close this screen.
 */
package com.brivato.countryLanguageSelection

import account.AccountSession
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivato.MyReactActivity
import res.AppDrawables
import res.AppStrings
import model.CountryEntry
import databinding.CountryLanguageBinding

class CountryLanguageSelectionActivity : AppCompatActivity(), CountryAdapter.CountrySelectionListener {

    /**
     * The key into brandCountries. It picks the brand whose country list is shown and checked.
     * With "max", the mothercare branches below never run.
     */
    private val brand = "max"
    /**
     * Lowercase codes allowed for each brand. These codes must match the keys of countryNameIds,
     * or filterCountries drops the entry.
     */
    private val brandCountries: Map<String, List<String>> = mapOf(
        "babyshop" to listOf(
            "ae",
            "kw",
            "sa",
            "my"
        ),
        "centrepoint" to listOf(
            "ae",
            "bh",
            "kw",
            "sa",
            "qa",
            "om"
        ),
        "homebox" to listOf(
            "ae",
            "bh",
            "sa",
            "qa"
        ),
        "mothercare" to listOf("bh"),
        "splash" to listOf(
            "ae",
            "bh",
            "kw",
            "sa"
        ),
        "max" to listOf(
            "ae",
            "bh",
            "kw",
            "sa",
            "qa",
            "eg",
            "om"
        ),
        "homecentre" to listOf(
            "ae",
            "bh",
            "kw",
            "sa",
            "qa",
            "eg",
            "om"
        ),
        "emax" to listOf("ae")
    )

    /**
     * Maps each code to its English name resource. filterCountries searches it in the reverse
     * direction, from resource to code, so every value must be unique.
     */
    private val countryNameIds = mapOf(
        "ae" to AppStrings.nameAe,
        "bh" to AppStrings.nameBh,
        "kw" to AppStrings.nameKw,
        "sa" to AppStrings.nameSa,
        "qa" to AppStrings.nameQa,
        "eg" to AppStrings.nameEg,
        "om" to AppStrings.nameOm,
        "my" to AppStrings.nameMy
    )

    /**
     * List order here is the display order, because filterCountries keeps this order rather than
     * the order in brandCountries.
     */
    private val countryEntries = listOf(
        CountryEntry(
            AppDrawables.flagAe,
            AppStrings.nameAe,
            AppStrings.nameAeAr,
            true,
            false
        ),
        CountryEntry(
            AppDrawables.flagSa,
            AppStrings.nameSa,
            AppStrings.nameSaAr,
            false,
            false
        ),
        CountryEntry(
            AppDrawables.flagBh,
            AppStrings.nameBh,
            AppStrings.nameBhAr,
            false,
            false
        ),
        CountryEntry(
            AppDrawables.flagKw,
            AppStrings.nameKw,
            AppStrings.nameKwAr,
            false,
            false
        ),
        CountryEntry(
            AppDrawables.flagQa,
            AppStrings.nameQa,
            AppStrings.nameQaAr,
            false,
            false
        ),
        CountryEntry(
            AppDrawables.flagEg,
            AppStrings.nameEg,
            AppStrings.nameEgAr,
            false,
            false
        ),
        CountryEntry(
            AppDrawables.flagOm,
            AppStrings.nameOm,
            AppStrings.nameOmAr,
            false,
            false
        ),
        CountryEntry(
            AppDrawables.flagMy,
            AppStrings.nameMy,
            AppStrings.nameMyAr,
            false,
            false,
            false
        )
    )

    /**
     * Computed in a property initializer, so it runs before onCreate. It must stay declared after
     * brand, brandCountries, countryEntries and countryNameIds, because Kotlin initializes
     * properties in declaration order.
     */
    private val availableCountries: List<CountryEntry> =
        filterCountries(
            brandCountries,
            brand,
            countryEntries,
            countryNameIds
        )

    /**
     * Matches on the resolved name text rather than on the resource id. For example, an entry
     * whose nameRes() is AppStrings.nameSa returns the string of countryValueSa. A name matching
     * no branch returns an empty string, which onCountrySelected still stores.
     */
    private fun getCountryCode(entry: CountryEntry): String {
        val selectedName = getString(entry.nameRes())
        return when (selectedName) {
            getString(AppStrings.nameAe) -> getString(AppStrings.countryValueAe)
            getString(AppStrings.nameSa) -> getString(AppStrings.countryValueSa)
            getString(AppStrings.nameBh) -> getString(AppStrings.countryValueBh)
            getString(AppStrings.nameKw) -> getString(AppStrings.countryValueKw)
            getString(AppStrings.nameQa) -> getString(AppStrings.countryValueQa)
            getString(AppStrings.nameEg) -> getString(AppStrings.countryValueEg)
            getString(AppStrings.nameOm) -> getString(AppStrings.countryValueOm)
            getString(AppStrings.nameMy) -> getString(AppStrings.countryValueMy)
            else -> ""
        }
    }

    private fun filterCountries(
        brands: Map<String, List<String>>,
        brand: String,
        entries: List<CountryEntry>,
        nameIds: Map<String, Int>
    ): List<CountryEntry> {
        val filtered = mutableListOf<CountryEntry>()
        // An unknown brand gets an empty allowed list, so the picker shows no countries.
        val allowed = brands[brand] ?: emptyList()
        for (entry in entries) {
            // Reverse lookup from the entry's name resource to its code. With brand "max", the
            // Malaysia entry maps to "my", which the list does not contain, so seven entries
            // remain.
            val code = nameIds.entries.firstOrNull { it.value == entry.nameRes() }?.key
            if (code != null && allowed.contains(code)) filtered.add(entry)
        }
        // For mothercare, the first kept entry starts English-selected. With the map above, that
        // entry is Bahrain.
        if (brand.equals("mothercare", ignoreCase = true)) {
            filtered[0].setEnglishSelected(true)
        }
        return filtered
    }

    /**
     * Compares without regard to case, so a stored "AE" matches the code "ae".
     */
    private fun containsCountry(
        country: String,
        codes: List<String>
    ): Boolean =
        codes.any { it.lowercase() == country.lowercase() }

    /**
     * Only the class of target is used to build the intent. The extras use the same keys as the
     * session values. With CLEAR_TOP plus SINGLE_TOP, activities above an existing instance of the
     * target are cleared, and that instance receives the intent. finish() drops this picker from
     * the back stack.
     */
    private fun openReactApp(target: FragmentActivity, country: String, lang: String) {
        val intent = Intent(this, target.javaClass).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("country_opted", country)
            putExtra("selected_lang", lang)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Only stores the choice and launches nothing; leaving the screen waits for onContinueClick.
     * The language is "en" when English is selected on the entry, and "ar" in every other case.
     */
    override fun onCountrySelected(selectedCountry: CountryEntry) {
        val countryCode = getCountryCode(selectedCountry)
        val lang = if (selectedCountry.isEnglishSelected()) "en" else "ar"
        AccountSession.setUserDataValue("country_opted", countryCode)
        AccountSession.setUserDataValue("selected_lang", lang)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CountryLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Resets the animation, then starts it half a second later on the main thread.
        binding.animatedView.cancelAnimation()
        Handler(Looper.getMainLooper()).postDelayed({ binding.animatedView.playAnimation() }, 500L)
        binding.countryList.layoutManager = LinearLayoutManager(this)
        binding.countryList.adapter =
            CountryAdapter(this, availableCountries, this)
        val country = AccountSession.getUserData("country_opted")
        val lang = AccountSession.getUserData("selected_lang")
        // The stored choice is trusted only if its country is in the current brand's list. This
        // way, a value saved for another brand does not bypass the picker.
        val allowed = brandCountries[brand]?.let { containsCountry(country!!, it) }
        if (!country.isNullOrEmpty() && allowed == true) {
            openReactApp(MyReactActivity(), country, lang!!)
        }
    }

    /**
     * Uses the stored choice if there is one. Otherwise it falls back to English with Bahrain for
     * mothercare, or English with the UAE value for any other brand. The fallback is saved to the
     * session before launching, so later reads see the same values that were passed as extras.
     */
    fun onContinueClick(view: View) {
        val country = AccountSession.getUserData("country_opted")
        val lang = AccountSession.getUserData("selected_lang")
        if (!country.isNullOrEmpty()) {
            openReactApp(MyReactActivity(), country, lang!!)
        } else if (brand.equals("mothercare", ignoreCase = true)) {
            AccountSession.setUserDataValue("country_opted", getString(AppStrings.countryValueBh))
            AccountSession.setUserDataValue("selected_lang", "en")
            openReactApp(MyReactActivity(), getString(AppStrings.countryValueBh), "en")
        } else {
            AccountSession.setUserDataValue("country_opted", getString(AppStrings.countryValueAe))
            AccountSession.setUserDataValue("selected_lang", "en")
            openReactApp(MyReactActivity(), getString(AppStrings.countryValueAe), "en")
        }
    }

    /**
     * Assigned in onCreate before any other use; onContinueClick never touches it.
     */
    private lateinit var binding: CountryLanguageBinding
}
