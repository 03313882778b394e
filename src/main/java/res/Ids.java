/*
 * Exposes the view ids that the image viewer layout uses as static constants.
 */
package res;

import com.brivato.R;

/** View ids used by the image viewer. */
public final class Ids {
    public static final int viewPager = R.id.viewPager;
    public static final int indicatorLayout = R.id.indicatorLayout;
    public static final int closeButton = R.id.closeButton;
}
