/*
 * Inflates country_item and looks up its containers, flags and titles once, so callers hold typed
 * references instead of calling findViewById on every bind. A field is null if the layout has no
 * view with its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.brivato.R;

/** View binding for country_item.xml. */
public final class CountryItemBinding {
    private final LinearLayout rootView;
    /**
     * The English and Arabic halves of the row, each with its own flag and title.
     */
    public final ConstraintLayout clEnCountryContainer;
    public final ConstraintLayout clArCountryContainer;
    public final ImageView ivCountryFlagEn;
    public final ImageView ivCountryFlagAr;
    public final TextView tvEnglishTitle;
    public final TextView tvArabicTitle;

    private CountryItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        clEnCountryContainer = rootView.findViewById(R.id.clEnCountryContainer);
        clArCountryContainer = rootView.findViewById(R.id.clArCountryContainer);
        ivCountryFlagEn = rootView.findViewById(R.id.ivCountryFlagEn);
        ivCountryFlagAr = rootView.findViewById(R.id.ivCountryFlagAr);
        tvEnglishTitle = rootView.findViewById(R.id.tvEnglishTitle);
        tvArabicTitle = rootView.findViewById(R.id.tvArabicTitle);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CountryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params, but the view is not attached here; attaching
        // happens only through addView when asked.
        View root = inflater.inflate(R.layout.country_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static CountryItemBinding bind(View root) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new CountryItemBinding((LinearLayout) root);
    }
}
