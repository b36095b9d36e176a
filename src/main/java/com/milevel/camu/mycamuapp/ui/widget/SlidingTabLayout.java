/*
 * Tab bar that mirrors a ViewPager. setViewPager rebuilds the tabs from the adapter and registers
 * one listener, which keeps the tab strip and the scroll position in step while pages move. The
 * listener hands each scroll position and fraction to the SlidingTabStrip, scrolls so the current
 * tab sits titleOffset pixels from the left edge, and marks the selected tab. Tab clicks go back
 * to the pager through setCurrentItem, with the tab's index among the strip's children taken as
 * the page number. setDistributeEvenly must be called before setViewPager, because it is read only
 * while the tabs are built.
 */
package com.milevel.camu.mycamuapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milevel.camu.mycamuapp.R;

/**
 * Horizontally scrolling tab bar for a ViewPager: one tab per page, titled with the adapter's
 * page titles. Tapping a tab shows its page, and the bar scrolls so the selected tab stays in
 * view. Each tab view holds the title and a hidden count badge (R.id.countTextView), and the tab
 * views are the children of getChildAt(0), a SlidingTabStrip, in page order.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour drawn under the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private static final int TITLE_OFFSET_DIPS = 24;

    /**
     * The left margin kept before the selected tab when scrolling, in pixels. For example, 24 dp
     * at density 2 gives 48 px.
     */
    private final int titleOffset;
    private boolean distributeEvenly;

    private ViewPager viewPager;
    private final SlidingTabStrip tabStrip;
    private final InternalViewPagerListener pageChangeListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the colours of the selected-tab indicator.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * When true the tabs share the width equally; otherwise each tab is as wide as its title.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Builds the tabs from the pager's adapter and follows the pager's scrolling. Calling it again
     * rebuilds the tabs for the pager's current adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs and the old listener are removed first, so a previous pager can no longer move
        // this strip; passing null leaves an empty bar.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter produces no tabs, and the scroll and click handlers then find
        // no children and do nothing.
        if (adapter == null) {
            return;
        }
        final View.OnClickListener tabClickListener = new TabClickListener();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflating against tabStrip without attaching gives the view layout params generated
            // by tabStrip, which the cast below depends on; addView attaches it afterwards.
            View tabView = inflater.inflate(R.layout.sliding_tab_item, tabStrip, false);
            TextView tabTitleView = tabView.findViewById(R.id.tabTitleTextView);

            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Zero width with weight 1 gives each of n tabs one n-th of the strip, for example
                // a quarter each with four tabs.
                lp.width = 0;
                lp.weight = 1;
            }

            CharSequence title = adapter.getPageTitle(i);
            tabTitleView.setText(title != null ? title : "");
            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView);
            // Only the pager's current page starts selected; onPageSelected updates the flag after
            // that.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Brings the starting page's tab into view once the bar has a window.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range indexes are ignored, so calls that arrive before the tabs exist, or after
        // they are removed, are harmless.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // For example, a tab at left 300 with offset 0 and titleOffset 48 scrolls to 252. The
            // first tab, with no offset, scrolls to its own left edge with no margin.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the pager's last reported scroll state; it starts at 0, which is
         * SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // The scroll follows the swipe in proportion. For example, an offset of 0.5 on a 200
            // px tab adds 100 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the strip and the scroll; only
            // an idle selection needs them set here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // The selected flag is updated for every tab in any scroll state, so exactly one tab
            // is marked.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The clicked view is matched by identity against the strip's children. Because tabs
            // exist only after a non-null pager was set, viewPager is never null here.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
