/*
 * Draws a row of small centred dots, one per page, and paints one of them as current. generateDots
 * rebuilds all dots and marks the first; setCurrentIndex repaints each dot from its index.
 */
package com.garteno.ybb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.garteno.ybb.R;
import com.garteno.ybb.util.Utils;

/**
 * 轮播图下方的圆点: generateDots(n) draws n dots (the first one current), setCurrentIndex marks one.
 */
public class SwitchDotView extends LinearLayout {

    public SwitchDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void generateDots(int count) {
        removeAllViews();
        int size = Utils.dip2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Each dot gets half its size as a margin on both sides, so neighbouring dots are one
            // dot apart; integer division makes an odd size of 9 give margins of 4 and a gap of 8.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        // With a count of 0 there are no children, so nothing is marked.
        setCurrentIndex(0);
    }

    public void setCurrentIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0 to count-1 leaves every dot in the normal drawable.
            getChildAt(i).setBackgroundResource(i == index ? R.drawable.dot_selected : R.drawable.dot_normal);
        }
    }
}
