/*
 * Exposes R.drawable ids as static constants under camel-case names. The backgrounds, toggles and
 * indicators come in selected and unselected pairs, one drawable per state.
 */
package res;

import com.brivato.R;

/** Drawable resources by name. */
public final class AppDrawables {
    public static final int bgCountrySelected = R.drawable.bg_country_selected;
    public static final int bgLanguageSelected = R.drawable.bg_language_selected;
    public static final int bgLanguageUnselected = R.drawable.bg_language_unselected;
    public static final int checkIcon = R.drawable.check_icon;
    /**
     * Country icons, one per country in the same order as the flags below.
     */
    public static final int countryIconUae = R.drawable.country_icon_uae;
    public static final int countryIconSaudiArabia = R.drawable.country_icon_saudi_arabia;
    public static final int countryIconBahrain = R.drawable.country_icon_bahrain;
    public static final int countryIconKuwait = R.drawable.country_icon_kuwait;
    public static final int countryIconQatar = R.drawable.country_icon_qatar;
    public static final int countryIconEgypt = R.drawable.country_icon_egypt;
    public static final int countryIconOman = R.drawable.country_icon_oman;
    public static final int countryIconMalaysia = R.drawable.country_icon_malaysia;
    /**
     * Flag drawables, named by the suffix of their resource.
     */
    public static final int flagAe = R.drawable.flag_ae;
    public static final int flagSa = R.drawable.flag_sa;
    public static final int flagBh = R.drawable.flag_bh;
    public static final int flagKw = R.drawable.flag_kw;
    public static final int flagQa = R.drawable.flag_qa;
    public static final int flagEg = R.drawable.flag_eg;
    public static final int flagOm = R.drawable.flag_om;
    public static final int flagMy = R.drawable.flag_my;
    /**
     * Active and inactive indicator drawables.
     */
    public static final int indicatorActive = R.drawable.indicator_active;
    public static final int indicatorInactive = R.drawable.indicator_inactive;
    /**
     * The legacy toggle pair sits beside a current toggle pair.
     */
    public static final int legacyToggleSelectedBackground = R.drawable.legacy_toggle_selected_background;
    public static final int legacyToggleUnselectedBackground = R.drawable.legacy_toggle_unselected_background;
    public static final int toggleSelectedBackground = R.drawable.toggle_selected_background;
    public static final int toggleUnselectedBackground = R.drawable.toggle_unselected_background;
}
