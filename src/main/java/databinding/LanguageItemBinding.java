/*
 * Inflates language_item, a row for the language list, and resolves its flag, name, chevron and
 * checkmark views once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brivato.R;

/** View binding for language_item.xml. */
public final class LanguageItemBinding {
    private final LinearLayout rootView;
    public final ImageView ivCountryFlag;
    public final TextView tvCountryName;
    /**
     * The chevron and the checkmark are separate views, so a caller can show either one for the
     * row's state.
     */
    public final ImageView ivChevron;
    public final ImageView ivCheckmark;

    private LanguageItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivCountryFlag = rootView.findViewById(R.id.ivCountryFlag);
        tvCountryName = rootView.findViewById(R.id.tvCountryName);
        ivChevron = rootView.findViewById(R.id.ivChevron);
        ivCheckmark = rootView.findViewById(R.id.ivCheckmark);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LanguageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated against the parent for its layout params and added only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.language_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LanguageItemBinding bind(View root) {
        return new LanguageItemBinding((LinearLayout) root);
    }
}
