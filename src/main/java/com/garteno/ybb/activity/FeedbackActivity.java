/*
 * Sends the user's typed feedback to the server under their user id, showing a progress dialog
 * while it waits. The reply listener closes the dialog, shows a success toast from resources and
 * finishes the screen.
 */
package com.garteno.ybb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.request.FeedbackRequest;
import com.garteno.ybb.network.response.CommonResponse;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

/**
 * 意见反馈: the user types a text and submits it to the server; the screen closes once it is stored.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showCommonTitleBar(R.string.feedback, R.drawable.common_back, true);
	}

	@Override
	protected void initBaseData() {
		showLoadingPage(false);
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_feedback, null);
		et_feedback = (EditText) view.findViewById(R.id.et_feedback);
		view.findViewById(R.id.btn_submit).setOnClickListener(this);
		return view;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

	/**
	 * The submit button is the only view with this listener, so the method does not check which
	 * view was clicked.
	 */
	@Override
	public void onClick(View v) {
		// An empty text is refused by the server, whose message the base request shows.
		FeedbackRequest request = new FeedbackRequest(new Response.Listener<CommonResponse>() {
			@Override
			public void onResponse(CommonResponse response) {
				Utils.closeDialog();
				// Uses the application context, so the toast can still show after finish() has
				// closed this screen.
				Utils.makeToastAndShow(getApplicationContext(), getString(R.string.feedback_success));
				finish();
			}
		}, this);
		request.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
		// The text is sent exactly as typed, with no trimming or length check here.
		request.setContent(et_feedback.getText().toString());
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}
}
