/*
 * Lets the user pick a country and English or Arabic, saves both in AccountSession and hands them
 * to MyReactActivity as extras. onCreate first checks the saved pair and forwards straight away
 * when it is usable. Otherwise it styles the language toggles and fills a RecyclerView with the
 * countries allowed for the "max" store. Toggle taps update selectedLanguage and push it to
 * LanguageAdapter, and row taps return through onLanguageChosen. The code that gets saved comes
 * from matching the chosen entry's name text in getCountryCode, not from the code maps.
 */
package com.brivato.countryLanguageSelection

import account.AccountSession
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.brivato.MyReactActivity
import res.AppDrawables
import res.AppStrings
import model.CountryEntry
import databinding.CountryLanguageSelectionBinding
import java.util.Locale

/**
 * Implements LanguageAdapter.LanguageSelectionListener so the adapter can report a tapped country
 * row back through onLanguageChosen.
 */
class CountryLanguageSelectionActivityRevamp : AppCompatActivity(), LanguageAdapter.LanguageSelectionListener {
    /**
     * Assigned at the start of onCreate, before any other method reads a view from it.
     */
    private lateinit var binding: CountryLanguageSelectionBinding
    /**
     * Created in setupRecyclerView, which runs after setupLanguageToggle; the toggle listeners
     * read it only when clicked, by which time it exists.
     */
    private lateinit var adapter: LanguageAdapter
    /**
     * Holds only "en" or "ar"; it starts as "en" so the English toggle is styled as selected on
     * first display.
     */
    private var selectedLanguage = "en"
    /**
     * Stays null until a row is chosen on the revamp path; confirmSelection does nothing while it
     * is null.
     */
    private var selectedCountry: CountryEntry? = null
    /**
     * Both check views stay null unless addCheckIndicators ran, and the null-aware updates in
     * updateLanguageToggle then do nothing.
     */
    private var englishCheck: ImageView? = null
    private var arabicCheck: ImageView? = null

    /**
     * Maps a store key to lowercase country codes. Only the "max" entry is read, by
     * createCountryList and by the skip check in onCreate.
     */
    private val storeCountryCodes = mapOf(
        "babyshop" to listOf("ae", "kw", "sa", "my"),
        "centrepoint" to listOf("ae", "bh", "kw", "sa", "qa", "om"),
        "homebox" to listOf("ae", "bh", "sa", "qa"),
        "mothercare" to listOf("bh"),
        "shoemart" to listOf("ae"),
        "splash" to listOf("ae", "bh", "kw", "sa"),
        "max" to listOf("ae", "bh", "kw", "sa", "qa", "eg", "om"),
        "homecentre" to listOf("ae", "bh", "kw", "sa", "qa", "eg", "om"),
        "emax" to listOf("ae"),
    )

    /**
     * Read in reverse by filterCountriesByStore, which finds the code whose value equals an
     * entry's name resource. If two codes shared a resource, the first one found would win.
     */
    private val countryCodeStringIds = mapOf(
        "ae" to AppStrings.countryUae,
        "bh" to AppStrings.countryBahrain,
        "kw" to AppStrings.countryKuwait,
        "sa" to AppStrings.countrySaudiArabia,
        "qa" to AppStrings.countryQatar,
        "eg" to AppStrings.countryEgypt,
        "om" to AppStrings.countryOman,
        "my" to AppStrings.countryMalaysia,
    )

    /**
     * Master list in display order; filtering keeps this order. Each entry holds a flag drawable,
     * a name and a subtitle resource, and two booleans passed as false.
     */
    private val countries = listOf(
        CountryEntry(AppDrawables.countryIconUae,  AppStrings.countryUae, AppStrings.countryUaeSubtitle, false, false),
        CountryEntry(AppDrawables.countryIconSaudiArabia,  AppStrings.countrySaudiArabia, AppStrings.countrySaudiArabiaSubtitle, false, false),
        CountryEntry(AppDrawables.countryIconBahrain,  AppStrings.countryBahrain, AppStrings.countryBahrainSubtitle, false, false),
        CountryEntry(AppDrawables.countryIconKuwait,  AppStrings.countryKuwait, AppStrings.countryKuwaitSubtitle, false, false),
        CountryEntry(AppDrawables.countryIconQatar,  AppStrings.countryQatar, AppStrings.countryQatarSubtitle, false, false),
        CountryEntry(AppDrawables.countryIconEgypt,  AppStrings.countryEgypt, AppStrings.countryEgyptSubtitle, false, false),
        CountryEntry(AppDrawables.countryIconOman,  AppStrings.countryOman, AppStrings.countryOmanSubtitle, false, false),
        CountryEntry(AppDrawables.countryIconMalaysia,  AppStrings.countryMalaysia, AppStrings.countryMalaysiaSubtitle, false, false),
    )

    /**
     * Built once, on first access, so getCountries returns the same list the adapter received and
     * onLanguageChosen's indexOf lines up with adapter rows.
     */
    private val countryList: List<CountryEntry> by lazy {
        createCountryList()
    }

    /**
     * Both flags are constant false. With them false, onCreate runs only setupLanguageToggle and
     * setupRecyclerView, toggles use styleLanguageToggle, and a row tap saves and navigates at
     * once.
     */
    private fun isRevampEnabled(): Boolean = false
    private fun isCompactLayoutEnabled(): Boolean = false

    private fun getCountries(): List<CountryEntry> = countryList

    /**
     * Example: "max" lists ae, bh, kw, sa, qa, eg and om, so the Malaysia entry ("my") is dropped.
     * That leaves seven rows: UAE, Saudi Arabia, Bahrain, Kuwait, Qatar, Egypt, Oman.
     */
    private fun createCountryList(): List<CountryEntry> {
        return filterCountriesByStore(
            storeCountryCodes,
            "max",
            countries,
            countryCodeStringIds
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated and set even when the saved choice redirects at once below.
        binding = CountryLanguageSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Skip the selection when a supported country and a language are already saved
        val countryOpted = AccountSession.getUserData("country_opted") ?: ""
        val selectedLang = AccountSession.getUserData("selected_lang") ?: ""
        // If the "max" key were missing, allowedCodes would be empty and the picker would always
        // show.
        val allowedCodes = storeCountryCodes["max"] ?: emptyList()
        // Skip the picker only when both values are saved and the saved country matches one of the
        // "max" codes, ignoring case. The saved country is whatever getCountryCode
        // returned, so an empty result or a code outside this list shows the picker again.
        if (countryOpted.isNotEmpty() && selectedLang.isNotEmpty() && allowedCodes.any { it.equals(countryOpted, ignoreCase = true) }) {
            // openReactActivity finishes this activity, and the return keeps the picker views from
            // being set up for a screen that is closing.
            openReactActivity(countryOpted, selectedLang)
            return
        }

        // These run before setupLanguageToggle because its first selectLanguage call shows or
        // hides the check views that addCheckIndicators creates here.
        if (isRevampEnabled()) {
            setupTitleStyles()
            setupContinueButton()
            addCheckIndicators()
        }

        if (isCompactLayoutEnabled()) {
            // Resizes only the logo, with the same sizes that setupTitleStyles uses.
            adjustToggleSizes()
        }

        // The toggles are styled before the adapter exists; setupRecyclerView then builds the
        // adapter with the current selectedLanguage.
        setupLanguageToggle()
        setupRecyclerView()
    }

    private fun setupTitleStyles() {
        val density = resources.displayMetrics.density
        // Sizes are in dp times density. For example, at density 2.0 the logo becomes 260 by 136
        // px. The layout params are changed in place during onCreate, so the first layout pass
        // uses them.
        binding.logoView.layoutParams.width = (65f * 2.0f * density).toInt()
        binding.logoView.layoutParams.height = (34f * 2.0f * density).toInt()
        binding.titleView.visibility = android.view.View.VISIBLE
        binding.titleView.textSize = 19f
        binding.titleView.setTextColor(Color.parseColor("#211F28"))
        binding.titleView.setTypeface(null, Typeface.BOLD)
        // The cast assumes the title sits in a LinearLayout; any other parent type would throw
        // ClassCastException.
        val titleLp = binding.titleView.layoutParams as LinearLayout.LayoutParams
        titleLp.gravity = Gravity.START
        titleLp.marginStart = (20 * density).toInt()

        binding.firstHintView.text = getString(AppStrings.selectionFirstHint)
        binding.firstHintView.textSize = 13f
        binding.firstHintView.setTextColor(Color.parseColor("#595959"))
        binding.firstHintView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        val firstHintLp = binding.firstHintView.layoutParams as LinearLayout.LayoutParams
        firstHintLp.topMargin = (32 * density).toInt()

        binding.secondHintView.text = getString(AppStrings.selectionSecondHint)
        binding.secondHintView.textSize = 13f
        binding.secondHintView.setTextColor(Color.parseColor("#595959"))
        binding.secondHintView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        val lp = binding.secondHintView.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = (28 * density).toInt()
    }

    private fun setupContinueButton() {
        binding.continueButton.visibility = android.view.View.VISIBLE
        // Starts half transparent and disabled; onLanguageChosen makes it fully opaque and enabled
        // once a row is picked.
        binding.continueButton.alpha = 0.5f
        binding.continueButton.isEnabled = false
        binding.continueButton.textSize = 13f
        binding.continueButton.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        binding.continueButton.setOnClickListener {
            confirmSelection()
        }
    }

    /**
     * Removes both toggles from their parent and rebuilds them as one horizontal row of two equal
     * FrameLayouts. Each FrameLayout overlays a check image at the toggle's end, and the row goes
     * back where the English toggle was.
     */
    private fun addCheckIndicators() {
        val density = resources.displayMetrics.density
        // Fixed row height. For example, at density 2.5 this is 150 px.
        val toggleHeightPx = (60 * density).toInt() // desired final height
        val checkSizePx = (20 * density).toInt()
        val toggleSpacingPx = (12 * density).toInt()

        // Match toggle text size
        binding.englishToggle.textSize = 13f
        binding.arabicToggle.textSize = 13f

        // Keep original toggle params
        val parent = binding.englishToggle.parent as ViewGroup
        // The index and the original params are read before the views are detached and their
        // params replaced, so the row can take the old slot and margins.
        val idx = parent.indexOfChild(binding.englishToggle)
        val originalLp = binding.englishToggle.layoutParams as LinearLayout.LayoutParams

        // Remove from hierarchy
        parent.removeView(binding.arabicToggle)
        // A view must have no parent before it is added to a new container; addView on an attached
        // view throws IllegalStateException.
        parent.removeView(binding.englishToggle)

        // English: wrap in FrameLayout with check at end
        val engContainer = FrameLayout(this)
        val engBtnLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        binding.englishToggle.layoutParams = engBtnLp
        engContainer.addView(binding.englishToggle)
        val engCheck = ImageView(this).apply {
            setImageResource(AppDrawables.checkIcon)
            visibility = android.view.View.GONE
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // A 20dp square, aligned to the end and centred vertically, with an end margin equal to
        // its own size.
        val engCheckLp = FrameLayout.LayoutParams(checkSizePx, checkSizePx).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            marginEnd = checkSizePx
        }
        engContainer.addView(engCheck, engCheckLp)
        // Kept so updateLanguageToggle can show or hide this check when the language changes.
        englishCheck = engCheck

        // Arabic: wrap in FrameLayout with check at end
        val araContainer = FrameLayout(this)
        val araBtnLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        binding.arabicToggle.layoutParams = araBtnLp
        araContainer.addView(binding.arabicToggle)
        val araCheck = ImageView(this).apply {
            setImageResource(AppDrawables.checkIcon)
            visibility = android.view.View.GONE
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        val araCheckLp = FrameLayout.LayoutParams(checkSizePx, checkSizePx).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            marginEnd = checkSizePx
        }
        araContainer.addView(araCheck, araCheckLp)
        arabicCheck = araCheck

        // Recreate a horizontal container preserving weight-based layout
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        // Zero width with weight 1 splits the row evenly after the Arabic start margin. For
        // example, a 1000 px row at density 3 loses 36 px to spacing, leaving 482 px for each
        // toggle.
        row.addView(engContainer, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        val araLp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f).apply {
            marginStart = toggleSpacingPx
        }
        row.addView(araContainer, araLp)

        // Add row at previous index with the same top, start and end margins
        val rowLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            toggleHeightPx
        ).apply {
            topMargin = originalLp.topMargin
            marginStart = originalLp.marginStart
            marginEnd = originalLp.marginEnd
        }
        // Inserted at the English toggle's old index, with its top, start and end margins and a
        // fixed height of toggleHeightPx.
        parent.addView(row, idx, rowLp)
    }

    private fun setupLanguageToggle() {
        // Applies the initial styling before any listener exists; the adapter is not touched here.
        selectLanguage(selectedLanguage)

        binding.englishToggle.setOnClickListener {
            // Taps on the language that is already selected are ignored, so there is no restyle
            // and no adapter update.
            if (selectedLanguage != "en") {
                selectedLanguage = "en"
                selectLanguage("en")
                // Passes the new language to the list rows.
                adapter.setSelectedLanguage(selectedLanguage)
            }
        }

        binding.arabicToggle.setOnClickListener {
            if (selectedLanguage != "ar") {
                selectedLanguage = "ar"
                selectLanguage("ar")
                adapter.setSelectedLanguage(selectedLanguage)
            }
        }
    }

    private fun adjustToggleSizes() {
        val density = resources.displayMetrics.density
        binding.logoView.layoutParams.width = (65f * 2.0f * density).toInt()
        binding.logoView.layoutParams.height = (34f * 2.0f * density).toInt()
    }

    private fun setupRecyclerView() {
        // The adapter gets the lazily built country list, the current language, this activity as
        // listener and the revamp flag.
        adapter = LanguageAdapter(this, getCountries(), selectedLanguage, this, isRevampEnabled())
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The padding and the spacing decoration apply only on the revamp path; clipToPadding
        // false lets rows scroll through the padded area.
        if (isRevampEnabled()) {
            val density = resources.displayMetrics.density
            val horizontalPaddingPx = (20 * density).toInt()
            binding.recyclerView.setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, 0)
            binding.recyclerView.clipToPadding = false
            binding.recyclerView.addItemDecoration(SpacingItemDecoration(density))
        }
    }

    /**
     * Adds a 12dp gap above every row except the first. A position of 0, or -1 for a view without
     * an adapter position, gets no offset; for example, at density 2 the gap is 24 px.
     */
    class SpacingItemDecoration(private val density: Float) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: android.view.View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position > 0) {
                outRect.top = (12 * density).toInt()
            }
        }
    }

    /**
     * Picks the styling routine from the revamp flag, so both toggles always change together.
     */
    private fun selectLanguage(code: String) {
        if (isRevampEnabled()) {
            updateLanguageToggle(code)
        } else {
            styleLanguageToggle(code)
        }
    }

    /**
     * Both toggle texts stay black; the selection is shown only by the background, bold type and
     * the check mark. The compound drawables are then cleared, and the header texts follow the
     * language.
     */
    private fun updateLanguageToggle(code: String) {
        if (code == "en") {
            // Select English: selected background, bold black text
            binding.englishToggle.background = ContextCompat.getDrawable(this, AppDrawables.toggleSelectedBackground)
            binding.englishToggle.setTextColor(ContextCompat.getColor(this, android.R.color.black))
            binding.englishToggle.setTypeface(null, Typeface.BOLD)
            englishCheck?.visibility = android.view.View.VISIBLE
            // Deselect Arabic: unselected background, normal text
            binding.arabicToggle.background = ContextCompat.getDrawable(this, AppDrawables.toggleUnselectedBackground)
            binding.arabicToggle.setTextColor(ContextCompat.getColor(this, android.R.color.black))
            binding.arabicToggle.setTypeface(null, Typeface.NORMAL)
            arabicCheck?.visibility = android.view.View.GONE
        } else {
            // Select Arabic: selected background, bold black text
            binding.arabicToggle.background = ContextCompat.getDrawable(this, AppDrawables.toggleSelectedBackground)
            binding.arabicToggle.setTextColor(ContextCompat.getColor(this, android.R.color.black))
            binding.arabicToggle.setTypeface(null, Typeface.BOLD)
            arabicCheck?.visibility = android.view.View.VISIBLE
            // Deselect English: unselected background, normal text
            binding.englishToggle.background = ContextCompat.getDrawable(this, AppDrawables.toggleUnselectedBackground)
            binding.englishToggle.setTextColor(ContextCompat.getColor(this, android.R.color.black))
            binding.englishToggle.setTypeface(null, Typeface.NORMAL)
            englishCheck?.visibility = android.view.View.GONE
        }
        binding.englishToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.arabicToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        updateLayoutDirection(code)
    }

    /**
     * Arabic switches the title and both hints to the Arabic strings and aligns them to the end;
     * English uses the default strings and start alignment. Both sides always get a 20dp margin.
     */
    private fun updateLayoutDirection(code: String) {
        val density = resources.displayMetrics.density
        val horizontalMarginPx = (20 * density).toInt()
        val isArabic = code == "ar"
        val gravity = if (isArabic) Gravity.END else Gravity.START

        binding.titleView.text = getString(if (isArabic) AppStrings.selectionTitleArabic else AppStrings.selectionTitle)
        val titleParams = binding.titleView.layoutParams as LinearLayout.LayoutParams
        titleParams.gravity = gravity
        titleParams.marginStart = horizontalMarginPx
        titleParams.marginEnd = horizontalMarginPx

        binding.firstHintView.text = getString(if (isArabic) AppStrings.selectionFirstHintArabic else AppStrings.selectionFirstHint)
        val firstHintParams = binding.firstHintView.layoutParams as LinearLayout.LayoutParams
        firstHintParams.gravity = gravity
        firstHintParams.marginStart = horizontalMarginPx
        firstHintParams.marginEnd = horizontalMarginPx

        binding.secondHintView.text = getString(if (isArabic) AppStrings.selectionSecondHintArabic else AppStrings.selectionSecondHint)
        val secondHintParams = binding.secondHintView.layoutParams as LinearLayout.LayoutParams
        secondHintParams.gravity = gravity
        secondHintParams.marginStart = horizontalMarginPx
        secondHintParams.marginEnd = horizontalMarginPx
    }

    /**
     * Legacy styling: the selected toggle gets white text on the selected background and the other
     * gets black text. Passing 0 as each resource id clears the compound drawables.
     */
    private fun styleLanguageToggle(code: String) {
        val isEn = code == "en"
        if (isEn) {
            binding.englishToggle.background = ContextCompat.getDrawable(this, AppDrawables.legacyToggleSelectedBackground)
            binding.englishToggle.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            binding.arabicToggle.background = ContextCompat.getDrawable(this, AppDrawables.legacyToggleUnselectedBackground)
            binding.arabicToggle.setTextColor(ContextCompat.getColor(this, android.R.color.black))
        } else {
            binding.arabicToggle.background = ContextCompat.getDrawable(this, AppDrawables.legacyToggleSelectedBackground)
            binding.arabicToggle.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            binding.englishToggle.background = ContextCompat.getDrawable(this, AppDrawables.legacyToggleUnselectedBackground)
            binding.englishToggle.setTextColor(ContextCompat.getColor(this, android.R.color.black))
        }

        binding.englishToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        binding.arabicToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

    /**
     * Called by the adapter when a row is tapped. On the revamp path it only records and
     * highlights the row; otherwise it saves, logs and navigates immediately.
     */
    override fun onLanguageChosen(selectedCountry: CountryEntry) {
        if (isRevampEnabled()) {
            // Select only, enable continue
            this.selectedCountry = selectedCountry
            // indexOf returns -1 if the entry is not in the list that getCountries returns.
            val position = getCountries().indexOf(selectedCountry)
            adapter.setSelectedPosition(position)
            binding.continueButton.isEnabled = true
            binding.continueButton.alpha = 1f
        } else {
            val countryCode = getCountryCode(selectedCountry)
            // Saving before navigating lets the next onCreate find both values and skip the
            // picker.
            AccountSession.setUserDataValue("country_opted", countryCode)
            AccountSession.setUserDataValue("selected_lang", selectedLanguage)
            logSelectionAnalytics(countryCode, selectedLanguage)
            openReactActivity(countryCode, selectedLanguage)
        }
    }

    /**
     * Matches the resolved display text of the entry's name, not the resource id, and returns the
     * code string for the first branch whose text matches. An entry with no match yields "", which
     * is saved and later fails the skip check in onCreate.
     */
    private fun getCountryCode(country: CountryEntry): String {
        return when (getString(country.countryNameRes)) {
            getString(AppStrings.countryUae) -> getString(AppStrings.countryCodeUae)
            getString(AppStrings.countrySaudiArabia) -> getString(AppStrings.countryCodeSaudiArabia)
            getString(AppStrings.countryBahrain) -> getString(AppStrings.countryCodeBahrain)
            getString(AppStrings.countryKuwait) -> getString(AppStrings.countryCodeKuwait)
            getString(AppStrings.countryQatar) -> getString(AppStrings.countryCodeQatar)
            getString(AppStrings.countryEgypt) -> getString(AppStrings.countryCodeEgypt)
            getString(AppStrings.countryOman) -> getString(AppStrings.countryCodeOman)
            getString(AppStrings.countryMalaysia) -> getString(AppStrings.countryCodeMalaysia)
            else -> ""
        }
    }

    private fun confirmSelection() {
        // Does nothing until a row is chosen; after that it takes the same save, log and navigate
        // steps as the non-revamp branch of onLanguageChosen.
        val country = selectedCountry ?: return
        val countryCode = getCountryCode(country)
        AccountSession.setUserDataValue("country_opted", countryCode)
        AccountSession.setUserDataValue("selected_lang", selectedLanguage)
        logSelectionAnalytics(countryCode, selectedLanguage)
        openReactActivity(countryCode, selectedLanguage)
    }

    private fun openReactActivity(country: String, language: String) {
        val intent = Intent(this, MyReactActivity::class.java).apply {
            // With CLEAR_TOP and SINGLE_TOP, if MyReactActivity is already in the task, the
            // activities above it are cleared and the existing instance receives the intent in
            // onNewIntent instead of being recreated.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("country_opted", country)
            putExtra("selected_lang", language)
        }
        startActivity(intent)
        // Removes the picker from the back stack, so Back from the React screen does not return
        // here.
        finish()
    }

    private fun logSelectionAnalytics(country: String, language: String) {
        try {
            val analytics = FirebaseAnalytics.getInstance(this)
            // Lowercasing with Locale.ROOT keeps the values the same whatever the device locale;
            // the Turkish dotted i is one case where a locale-aware lowercase differs.
            analytics.setUserProperty("Country", country.lowercase(Locale.ROOT))
            analytics.setUserProperty("Language", language.lowercase(Locale.ROOT))
        } catch (_: Exception) {
        }
    }

    private fun filterCountriesByStore(
        storeCountryCodes: Map<String, List<String>>,
        store: String,
        allCountries: List<CountryEntry>,
        codeToStringRes: Map<String, Int>
    ): List<CountryEntry> {
        val codes = storeCountryCodes[store] ?: emptyList()
        // Each entry's code is found by looking up its name resource among the map values. Entries
        // with no code, or with a code missing from the store's list, are dropped, and an unknown
        // store gives an empty list.
        return allCountries.filter { entry ->
            val code = codeToStringRes.entries.firstOrNull { it.value == entry.countryNameRes }?.key
            code != null && codes.contains(code)
        }
    }
}
