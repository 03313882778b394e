/*
 * Exposes layout resource ids as named constants.
 */
package res;

import com.brivato.R;

/** Layout resources by name. */
public final class Layouts {
    public static final int imageViewer = R.layout.image_viewer;
}
