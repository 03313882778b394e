/*
 * Covers the older picker, where each country row has separate English and Arabic halves and a
 * continue button. It reuses the helpers of the revamp test.
 */
package com.brivato.countryLanguageSelection;

import static com.brivato.countryLanguageSelection.CountryLanguageSelectionActivityRevampTest.*;
import static org.junit.Assert.*;

import account.AccountSession;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.brivato.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CountryLanguageSelectionActivityTest {
    /**
     * Reaches the continue button by position, as the third child of the layout's root, so a
     * change in that layout's child order breaks this helper.
     */
    static void tapContinue(Activity a) {
        ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
    }

    @Test
    public void arabicHalfTapSelectsOnlyItAndContinueOpensIt() {
        Activity a = open(CountryLanguageSelectionActivity.class);
        assertShown(a);
        // Tapping the Arabic half of row 1 saves the choice at once, before continue is pressed.
        row(a, R.id.countryList, 1).findViewById(R.id.clArCountryContainer).performClick();
        assertEquals("sa", AccountSession.getUserData("country_opted"));
        assertEquals("ar", AccountSession.getUserData("selected_lang"));
        // Counts highlighted halves over the first seven rows, a half being highlighted when it
        // has a background; only the tapped half may be lit.
        int lit = 0;
        for (int p = 0; p < 7; p++) {
            for (int half : new int[] {R.id.clEnCountryContainer, R.id.clArCountryContainer}) {
                if (row(a, R.id.countryList, p).findViewById(half).getBackground() != null) lit++;
            }
        }
        assertEquals(1, lit);
        assertNotNull(row(a, R.id.countryList, 1).findViewById(R.id.clArCountryContainer).getBackground());
        tapContinue(a);
        assertOpened(a, "sa", "ar");
    }

    @Test
    public void continueDefaultsToUaeEnglishAndSavedSupportedChoiceSkips() {
        Activity a = open(CountryLanguageSelectionActivity.class);
        // With nothing tapped, continue falls back to UAE in English.
        tapContinue(a);
        assertOpened(a, "ae", "en");
        // The first visit saved the default choice, so a second open skips the picker.
        assertOpened(open(CountryLanguageSelectionActivity.class), "ae", "en");
        save("my", "en");
        assertShown(open(CountryLanguageSelectionActivity.class));
    }
}
