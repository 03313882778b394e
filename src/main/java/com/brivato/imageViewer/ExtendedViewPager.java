package com.brivato.imageViewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ExtendedViewPager extends ViewPager {
public ExtendedViewPager(Context context, AttributeSet attrs)
  // Call super() to create the view pager
 {  super(context, attrs);}

/**
 * A TouchImageView is asked with the negated dx, so the pager takes over the swipe only once the
 * image cannot pan further that way.
 */
@Override
protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
  // If the View is a TouchImageView ask it if we can scroll.
  // If not scroll as normal
  if (v instanceof TouchImageView) {
    //tell the touchImageView how much we want to move
    //it can tell us if its at the edge or not
    return((TouchImageView)v).canScrollHorizontallyBy(-dx);
  }
  else {
    return super.canScroll(v, checkV, dx, x, y);
  }
}
}
