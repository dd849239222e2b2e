/*
 * Horizontally scrolling tab bar bound to a ViewPager. setViewPager fills the inner
 * TabIndicatorLayout with one equal-width TextView per adapter page and makes a tap on a tab
 * select its page. It also forwards the pager's scroll progress to the strip so the indicator
 * follows the pages. The colour setters pass straight through to the strip, which keeps the
 * colours and draws with them.
 */
package com.mp3_ringtone_maker.tirupati_balaji.ringtone;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.TabIndicatorLayout;

/**
 * Scrollable strip of one tab per ViewPager page; its TabIndicatorLayout draws the indicator.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator and divider colours of each tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * A HorizontalScrollView holds a single child, so every tab goes into this strip rather than
     * into the scroll view itself.
     */
    private final TabIndicatorLayout tabStrip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With fillViewport the strip stretches to the visible width when the tabs are narrower,
        // so the weighted tabs share the whole bar.
        setFillViewport(true);
        tabStrip = new TabIndicatorLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Makes one tab per page, titled by the adapter; a tap on a tab selects its page, and the
     * pager's scrolling moves the indicator.
     */
    public void setViewPager(final ViewPager viewPager) {
        // Clears the tabs left by an earlier call, so binding again does not stack a second set of
        // tabs.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 16dp in pixels: at density 2.0 this gives 32 px on every side of each tab.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // The pager needs its adapter already set, because a null adapter throws here; an adapter
        // with zero pages leaves the strip empty.
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy gives each click listener its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the width equally: two tabs on a 200 px bar get 100 px
            // each.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 while the pager moves from page position toward
                // position + 1, so the strip can place the indicator between two tabs.
                tabStrip.setScrollPosition(position, positionOffset);
            }
        });
    }
}
