/*
 * Tests the native image viewer from launch to gestures. The RNImageViewer module starts the
 * viewer activity with the image URLs as extras. The activity shows one pager page and one
 * indicator dot per URL, and each page's zoom state decides whether the pager may swipe past it.
 * The helpers launch through the module and replay the started intent, so the activity gets
 * exactly what the module sent.
 */
package com.brivato.imageViewer;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.brivato.R;
import com.brivato.ReactJs;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerViewTest {
    /**
     * Three file URLs under a missing directory; the tests count pages and dots and never check
     * loaded pixels.
     */
    static final List<String> URLS = List.of("file:///none/a.jpg", "file:///none/b.jpg", "file:///none/c.jpg");

    static Intent launch() throws Throwable {
        // After the map come 0, a colour string and 300 twice, in the order the module's method
        // takes them; the returned queue is not awaited.
        ReactJs.call("RNImageViewer", "launchImageViewer", Map.of("images", URLS), 0, "#ffffff", 300, 300);
        return shadowOf(ReactJs.app()).getNextStartedActivity();
    }

    static ImageViewerView open() throws Throwable {
        return Robolectric.buildActivity(ImageViewerView.class, launch()).setup().get();
    }

    /**
     * Each dot is an ImageView; the dot at lit must come from the active drawable and every other
     * dot from the inactive one.
     */
    static void assertLit(ViewGroup dots, int lit) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals(i == lit ? R.drawable.indicator_active : R.drawable.indicator_inactive,
                    shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Builds one multi-touch event with a pointer per x value, ids 0 upward in order and all at y
     * 200. The event goes straight to the view's onTouchEvent, skipping dispatch.
     */
    static void touch(View v, int action, float... xs) {
        PointerProperties[] props = new PointerProperties[xs.length];
        PointerCoords[] coords = new PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        v.onTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void launchImageViewerOpensViewerOnTheUrls() throws Throwable {
        Intent i = launch();
        assertEquals(ImageViewerView.class.getName(), i.getComponent().getClassName());
        assertEquals(URLS, i.getStringArrayListExtra("Images"));
        ImageViewerView v = Robolectric.buildActivity(ImageViewerView.class, i).setup().get();
        assertEquals(3, ((ExtendedViewPager) v.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void oneDotPerImageFollowsThePageAndCloseFinishes() throws Throwable {
        ImageViewerView v = open();
        ViewGroup dots = v.findViewById(R.id.indicatorLayout);
        assertEquals(3, dots.getChildCount());
        assertLit(dots, 0);
        ((ExtendedViewPager) v.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertLit(dots, 2);
        v.findViewById(R.id.closeButton).performClick();
        assertTrue(v.isFinishing());
    }

    @Test
    public void pagerSwipesPastAnImageUnlessPinchZoomedAndPannableThatWay() throws Throwable {
        ExtendedViewPager pager = open().findViewById(R.id.viewPager);
        TouchImageView page = (TouchImageView) pager.getChildAt(0);
        // Gives the page a drawable of its own, so zooming has content to act on.
        page.setImageDrawable(new ColorDrawable(0xff000000));
        // Unzoomed, the page can't scroll either way, so the pager may swipe past it.
        assertFalse(pager.canScroll(page, true, 10, 0, 0));
        assertFalse(pager.canScroll(page, true, -10, 0, 0));
        touch(page, ACTION_DOWN, 60);
        // The second pointer goes down at index 1, set in the action's pointer-index bits. The
        // fingers then spread from 200 apart (60, 260) to 320 apart (0, 320), an outward pinch.
        touch(page, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 60, 260);
        touch(page, ACTION_MOVE, 40, 280);
        touch(page, ACTION_MOVE, 0, 320);
        touch(page, ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 320);
        touch(page, ACTION_UP, 0);
        // Zoomed in, the page can pan both ways, so the pager leaves the swipe to the page.
        assertTrue(pager.canScroll(page, true, 10, 0, 0));
        assertTrue(pager.canScroll(page, true, -10, 0, 0));
        // One finger dragged 1900 px to the right pans the zoomed image as far as it goes that
        // way. Afterwards only the negative-dx check still reports room to scroll.
        touch(page, ACTION_DOWN, 100);
        touch(page, ACTION_MOVE, 2000);
        assertFalse(pager.canScroll(page, true, 10, 0, 0));
        assertTrue(pager.canScroll(page, true, -10, 0, 0));
    }
}
