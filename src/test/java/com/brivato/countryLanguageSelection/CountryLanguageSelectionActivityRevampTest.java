/*
 * Drives the revamped country and language picker: the grid of countries, the Arabic toggle, and
 * the skip path when a supported choice is already saved. The helpers are static and
 * package-visible so that the older picker's test reuses them. The tall h1200dp screen keeps every
 * asserted row laid out.
 */
package com.brivato.countryLanguageSelection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import account.AccountSession;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brivato.MyReactActivity;
import com.brivato.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CountryLanguageSelectionActivityRevampTest {
    static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out, so the looper is idled
     * first; a row that is not laid out gives a null holder and a NullPointerException.
     */
    static View row(Activity a, int list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Writes the choice straight into the account session, as an earlier visit would have, before
     * the screen is opened.
     */
    static void save(String country, String lang) {
        AccountSession.setUserDataValue("country_opted", country);
        AccountSession.setUserDataValue("selected_lang", lang);
    }

    /** The screen left for MyReactActivity with this choice. */
    static void assertOpened(Activity a, String country, String lang) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MyReactActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(country, i.getStringExtra("country_opted"));
        assertEquals(lang, i.getStringExtra("selected_lang"));
        assertTrue(a.isFinishing());
    }

    /**
     * Counterpart of assertOpened: the picker stayed open and started nothing.
     */
    static void assertShown(Activity a) {
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    static String label(Activity a, int position) {
        return ((TextView) row(a, R.id.recyclerView, position).findViewById(R.id.tvCountryName)).getText().toString();
    }

    @Test
    public void arabicThenKuwaitIsSavedAndOpensReactApp() {
        Activity a = open(CountryLanguageSelectionActivityRevamp.class);
        assertShown(a);
        assertEquals("United Arab Emirates (UAE)", label(a, 0));
        assertEquals("Kuwait", label(a, 3));
        // Switching to Arabic relabels the same rows in place, so position 3 is still Kuwait.
        a.findViewById(R.id.arabicToggle).performClick();
        assertEquals("الكويت", label(a, 3));
        // Tapping the row both saves the choice and leaves for the React app with the choice as
        // extras.
        row(a, R.id.recyclerView, 3).performClick();
        assertOpened(a, "kw", "ar");
        assertEquals("kw", AccountSession.getUserData("country_opted"));
        assertEquals("ar", AccountSession.getUserData("selected_lang"));
    }

    @Test
    public void savedSupportedChoiceSkipsTheScreen() {
        // Upper-case QA is still accepted and forwarded unchanged.
        save("QA", "en");
        assertOpened(open(CountryLanguageSelectionActivityRevamp.class), "QA", "en");
        // A saved country outside the supported set leaves the picker shown.
        save("my", "en");
        assertShown(open(CountryLanguageSelectionActivityRevamp.class));
        // An empty language counts as no choice, even with a supported country.
        save("kw", "");
        assertShown(open(CountryLanguageSelectionActivityRevamp.class));
    }
}
