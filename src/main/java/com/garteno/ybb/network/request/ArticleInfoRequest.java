/*
 * Fetches one article's detail by its id. The caller sets articleId, GetParameters sends it as the
 * only key, and the reply is read as an ArticleInfoResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.ArticleInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯详情
 *
 */
public class ArticleInfoRequest extends YbbHttpJsonRequest<ArticleInfoResponse>{

	private static final String APIPATH="mobi/articleinfo/info";

	private String articleId;

	public ArticleInfoRequest(
			Response.Listener<ArticleInfoResponse> listener,
			Response.ErrorListener errorListener) {
		// Sends POST to the same APIPATH that GetApiPath returns.
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// A new single-entry map is built on each call; if setArticleId was never called, the one
		// value is null.
		Map<String, String> map=new HashMap<String, String>();
		map.put("articleId", articleId);
		return map;
	}

	@Override
	public Class<ArticleInfoResponse> getResponseClass() {
		return ArticleInfoResponse.class;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

}
