/*
 * ViewPager that advances on its own. startAutoScroll posts a runnable on the main-thread handler.
 * Each run moves one page forward and posts itself again after interval milliseconds. The loop
 * ends when the autoScroll flag is cleared on detach.
 */
package com.garteno.ybb.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager: after startAutoScroll() it moves to the next page every interval
 * milliseconds; with cycle on, the last page is followed by the first. It stops when detached.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Read each time the runnable is posted, so setInterval takes effect from the next step.
     */
    private long interval = 2000;
    private boolean cycle;
    private boolean autoScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without reposting once the view has been detached.
            if (!autoScroll) {
                return;
            }
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            // With zero or one page there is nothing to move to, but the runnable still
            // reschedules so scrolling starts once more pages exist.
            if (count > 1) {
                int item = getCurrentItem() + 1;
                // Past the last page, cycle wraps to 0. Otherwise it stays on the last page. For
                // example, with 3 pages and current page 2, the next index is 3, which becomes 0
                // with cycle on and 2 with it off.
                if (item >= count) {
                    item = cycle ? 0 : count - 1;
                }
                setCurrentItem(item, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing any pending run first keeps repeated calls from starting two scroll loops.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears both the flag and the pending callback, so no further step runs after detach.
        autoScroll = false;
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
