package com.garteno.ybb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 滑动框 (a plain horizontal container; BasicSlideItem only holds one).
 */
public class SlideView extends LinearLayout {

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
