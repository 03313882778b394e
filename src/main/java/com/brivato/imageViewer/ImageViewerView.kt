/*
 * Shows a swipeable gallery of the image strings passed in the launching Intent, with a row of dot
 * indicators below it. onCreate wires an ImagePagerAdapter into the pager, sizes the indicator
 * array from the adapter's page count, builds the dots, highlights the starting page and then
 * attaches a listener that repaints the dots on each page change. The indicators array and
 * imageCount are shared state: onCreate fills both, and the listener reads them later.
 */
package com.brivato.imageViewer

import adapters.ImagePagerAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import res.AppDrawables
import res.Ids
import res.Layouts

class ImageViewerView : FragmentActivity() {
    /**
     * Holds one dot per page. addIndicators fills each slot, and the null-safe calls skip any slot
     * that is still empty.
     */
    private var indicators: Array<ImageView?> = arrayOf()
    /**
     * Set from the adapter's getCount in onCreate. It bounds every loop over indicators.
     */
    private var imageCount: Int = 0

    /**
     * Only forwards to the superclass, so no result is handled here.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.imageViewer)
        // Keeps the activity open when the user touches outside its window.
        setFinishOnTouchOutside(false)

        val viewPager: ExtendedViewPager = findViewById(Ids.viewPager)
        val indicator: LinearLayout = findViewById(Ids.indicatorLayout)
        val images = intent.getStringArrayListExtra("Images")
        val imagePagerAdapter = ImagePagerAdapter(this, images)

        viewPager.adapter = imagePagerAdapter
        viewPager.setSelected(true)
        // Gives the page to open on, which defaults to 0 when the "selected" extra is absent.
        // highlightCurrentIndicator later reads this same page from the pager.
        val selectedPosition = intent.getIntExtra("selected", 0)
        viewPager.currentItem = selectedPosition

        imageCount = imagePagerAdapter.getCount()
        // The array is sized from imageCount, so it must be created after imageCount is set. This
        // keeps indices 0 until imageCount valid for addIndicators and the listener.
        indicators = arrayOfNulls<ImageView>(imageCount)

        addIndicators(indicator)
        // For example, a "selected" extra of 2 makes currentItem 2, so the third dot starts
        // active.
        highlightCurrentIndicator(viewPager)
        attachPageChangeListener(viewPager)

        val close: ImageView = this.findViewById(Ids.closeButton)
        close.setOnClickListener {
            finish()
        }
    }

    private fun attachPageChangeListener(viewPager: ExtendedViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Paints every dot inactive first and then marks the dot at position active. This
            // leaves exactly one active dot after each selection.
            override fun onPageSelected(position: Int) {
                // Reset all indicators
                (0 until imageCount).forEach {
                    indicators[it]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext,
                            AppDrawables.indicatorInactive
                        )
                    )
                }
                // Highlight selected indicator
                indicators[position]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        AppDrawables.indicatorActive
                    )
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun addIndicators(indicator: LinearLayout) {
        (0 until imageCount).forEach { index ->
            indicators[index] = ImageView(this@ImageViewerView).apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        AppDrawables.indicatorInactive
                    )
                )
            }
            indicator.addView(
                indicators[index],
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Margins are in pixels: 8 on each side gives 16 px between neighbouring dots.
                    setMargins(8, 0, 8, 0)
                }
            )
        }
    }

    private fun highlightCurrentIndicator(viewPager: ExtendedViewPager) {
        indicators[viewPager.currentItem]?.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                AppDrawables.indicatorActive
            )
        )
    }
}
