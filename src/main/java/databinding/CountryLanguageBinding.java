/*
 * Inflates country_language and finds its Lottie animation view and the country RecyclerView in
 * the same way as the other bindings.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.brivato.R;

/** View binding for country_language.xml. */
public final class CountryLanguageBinding {
    private final LinearLayout rootView;
    public final LottieAnimationView animatedView;
    public final RecyclerView countryList;

    private CountryLanguageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        animatedView = rootView.findViewById(R.id.animatedView);
        countryList = rootView.findViewById(R.id.countryList);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CountryLanguageBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so any layout_ attributes on the root are dropped and the caller
        // must give the root its layout params.
        return bind(inflater.inflate(R.layout.country_language, null, false));
    }

    public static CountryLanguageBinding bind(View root) {
        return new CountryLanguageBinding((LinearLayout) root);
    }
}
