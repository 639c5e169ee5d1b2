/*
 * Lets the user write a comment on the article whose id arrives in the "articleId" extra, then
 * submits it with MyEvaluationRequest. initBaseData stores the id and createSuccessView wires the
 * submit button. onClick checks the text before connectToServer posts it along with the user's id
 * and nickname. On status 0 the screen closes with RESULT_OK; on any other status the server's
 * message is shown and the user can edit the text and retry.
 */
package com.garteno.ybb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.request.MyEvaluationRequest;
import com.garteno.ybb.network.response.MyEvaluationResponse;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;

public class MyEvaluationActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_comment;
	private String articleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager titleBarManager = new TitleBarManager();
		titleBarManager.init(this, getSupportActionBar());
		titleBarManager.showCommonTitleBar(R.string.MyEvaluation,
				R.drawable.common_back, true);
		showLoadingPage(false);
	}

	@Override
	protected void initBaseData() {
		// Read once here and sent unchanged with every submission made from this screen.
		articleId = getIntent().getStringExtra("articleId");
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		View rootView = inflater.inflate(R.layout.activity_my_evaluation, null);
		Button btn_comment = (Button) rootView.findViewById(R.id.btn_comment);
		et_comment = (EditText) rootView.findViewById(R.id.et_comment);
		btn_comment.setOnClickListener(this);
		return rootView;
	}

	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

	@Override
	public void clickBarleft() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment:
			// 检测评论内容
			String commentInfo = et_comment.getText().toString().trim();
			// The checks run in order and stop at the first one that fails: blank after trimming,
			// then emoji, then more than 200 as counted by countStringCharNum.
			if (StringUtils.isEmpty(commentInfo)) {
				Utils.makeToastAndShow(mContext, "请先添加评论，再提交");
			} else if (Utils.containsEmoji(et_comment.getText()
					.toString())) {
				Toast.makeText(mContext, "提交内容里不能有表情", Toast.LENGTH_SHORT)
						.show();
			} else if (StringUtils.countStringCharNum(et_comment.getText()
					.toString()) > 200) {// 提交的评论内容长度
				Toast.makeText(mContext, "提交的内容过长", Toast.LENGTH_SHORT).show();
			} else {
				// The trimmed text is what gets sent, while the emoji and length checks above read
				// the untrimmed field.
				connectToServer(commentInfo);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 发表评论
	 */
	private void connectToServer(String commentInfo) {
		// 进度条
		Utils.showProgressDialog(mContext);
		MyEvaluationRequest r = new MyEvaluationRequest(
				new Response.Listener<MyEvaluationResponse>() {
					@Override
					public void onResponse(MyEvaluationResponse response) {

						Utils.closeDialog();// 关闭进度条

						// Status 0 means the comment was accepted, and RESULT_OK tells the caller
						// that a comment was added.
						if (response.getStatus() == 0) {
							Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT)
									.show();
							setResult(Activity.RESULT_OK);
							finish();

						} else {
							// Any other status shows the server's content text and keeps the
							// screen open with the typed comment intact.
							Toast.makeText(mContext, response.getContent(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, this);
		// Author id and nickname come from the signed-in user's info held by YbbApplication.
		r.setCommentUserId(YbbApplication.getInstance().getMyUserInfo()
				.getUserId());
		r.setCommentNickName(YbbApplication.getInstance().getMyUserInfo()
				.getNickName());
		r.setCommentInfo(commentInfo);
		r.setArticleId(articleId);
		Utils.showProgressDialog(this);
		WebUtils.doPost(r);
	}

}
