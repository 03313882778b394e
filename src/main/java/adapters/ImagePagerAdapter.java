/*
 * Feeds a ViewPager one TouchImageView per URL in the list. instantiateItem builds the page,
 * starts its Glide load and adds the page to the pager's container. The page view itself is the
 * key that the pager later hands back to isViewFromObject and destroyItem.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.brivato.imageViewer.TouchImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One zoomable page per image URL, loaded by Glide.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Held by reference and not copied, so getCount follows this list's size; the pager sees a
     * change only after notifyDataSetChanged.
     */
    private final List<String> imageUrls;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imageView = new TouchImageView(context);
        Glide.with(context).load(imageUrls.get(position)).into(imageView);
        // Both dimensions fill the container, so the image can fit and be centred inside the whole
        // page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
