/*
 * Edits the free-text 陪护 requirement: the field starts from the text the caller passed in, and the
 * title bar's save action sends the current text back and closes the screen.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.view.LoadingPage;

/**
 * 更多陪护要求: shows the "more" extra, and saving returns the typed text under "more" with result
 * code 5 (empty text means no requirement).
 */
public class AccompanyMoreRequireActivity extends BaseActivity {
	private EditText more_ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showTitleTextBar(R.string.accompany_more_require, R.drawable.common_back, R.string.information_save);
		showLoadingPage(false);
	}

	@Override
	protected void initBaseData() {
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_accompany_more_require, null);
		more_ed = (EditText) view.findViewById(R.id.more_ed);
		// A missing "more" extra gives an empty field, so the screen also works for a first entry.
		more_ed.setText(getIntent().getStringExtra("more"));
		return view;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

	@Override
	public void clickBarRight() {
		Intent intent = new Intent();
		// The text is sent as typed, with no trim, so a field of only spaces counts as a
		// requirement.
		intent.putExtra("more", more_ed.getText().toString());
		// The caller must test for result code 5, not RESULT_OK; leaving with the back arrow sets
		// no result, so the caller sees RESULT_CANCELED and keeps its old text.
		setResult(5, intent);
		finish();
	}
}
