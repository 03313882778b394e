/*
 * Inflates country_language_selection and resolves every child view the screen uses in one pass at
 * construction. The fields are final, so they keep pointing at these views for the life of the
 * binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brivato.R;

/** View binding for country_language_selection.xml. */
public final class CountryLanguageSelectionBinding {
    private final LinearLayout rootView;
    public final ImageView logoView;
    public final TextView titleView;
    public final TextView firstHintView;
    public final TextView secondHintView;
    /**
     * The two language toggles are TextViews, so they have no checked state of their own.
     */
    public final TextView englishToggle;
    public final TextView arabicToggle;
    public final Button continueButton;
    public final RecyclerView recyclerView;

    private CountryLanguageSelectionBinding(LinearLayout rootView) {
        this.rootView = rootView;
        logoView = rootView.findViewById(R.id.logoView);
        titleView = rootView.findViewById(R.id.titleView);
        firstHintView = rootView.findViewById(R.id.firstHintView);
        secondHintView = rootView.findViewById(R.id.secondHintView);
        englishToggle = rootView.findViewById(R.id.englishToggle);
        arabicToggle = rootView.findViewById(R.id.arabicToggle);
        continueButton = rootView.findViewById(R.id.continueButton);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CountryLanguageSelectionBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes are ignored until the caller
        // attaches it with params.
        return bind(inflater.inflate(R.layout.country_language_selection, null, false));
    }

    public static CountryLanguageSelectionBinding bind(View root) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new CountryLanguageSelectionBinding((LinearLayout) root);
    }
}
