/*
 * Sets a vertical orientation in its one constructor and otherwise behaves exactly like a
 * LinearLayout.
 */
package com.garteno.ybb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 推荐区域, a plain vertical container.
 */
public class ExtRecommendView extends LinearLayout {

    public ExtRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
