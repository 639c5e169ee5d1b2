/*
 * Shows a fixed page of text about the 陪护 service under a back-arrow title bar; nothing is
 * fetched, so the page needs no data or request.
 */
package com.garteno.ybb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.view.LoadingPage;

/**
 * 陪护说明: a plain page of text about the service.
 */
public class AccompanyExplainActivty extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showCommonTitleBar(R.string.accompany_explain, R.drawable.common_back, true);
		showLoadingPage(false);
	}

	@Override
	protected void initBaseData() {
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_accompany_explain, null);
	}

	/**
	 * With nothing to fetch, the load always reports success at once.
	 */
	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}
}
