/*
 * Holds a single SlideView reference that callers set and read back unchanged; it is null until
 * set.
 */
package com.garteno.ybb.network.model;

import com.garteno.ybb.view.SlideView;

/**
 * 滑动框
 *
 */
public class BasicSlideItem {
	
	private SlideView slideView;

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	
	
	
	
}
