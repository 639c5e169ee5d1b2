/*
 * Adds a comment to an article by POST. The caller sets the commenter's id, nickname, comment text
 * and the article id. These are copied into a new map under the same names, and the reply is
 * parsed as MyEvaluationResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.MyEvaluationResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表资讯评论
 *
 */
public class MyEvaluationRequest extends YbbHttpJsonRequest<MyEvaluationResponse>{

	private static final String APIPATH="mobi/articlecomment/add";

	private String commentUserId;
	/**
	 * The display name is sent alongside the user id and is whatever the caller sets.
	 */
	private String commentNickName;
	/**
	 * This is the comment text as typed; no length or emptiness check is made here.
	 */
	private String commentInfo;
	private String articleId;

	public MyEvaluationRequest(
			Response.Listener<MyEvaluationResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		Map<String, String> map=new HashMap<String, String>();
		map.put("commentUserId", commentUserId);
		map.put("commentNickName", commentNickName);
		map.put("commentInfo", commentInfo);
		map.put("articleId", articleId);
		return map;
	}

	@Override
	public Class<MyEvaluationResponse> getResponseClass() {
		return MyEvaluationResponse.class;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public void setCommentNickName(String commentNickName) {
		this.commentNickName = commentNickName;
	}

	public void setCommentInfo(String commentInfo) {
		this.commentInfo = commentInfo;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

}
