/*
 * Fetches one page of a product's comments through a POST request. The caller sets the product id
 * and the paging values as strings. GetParameters copies them into a new map under the names the
 * server reads, and CommentsListResponse is the type the reply is parsed into.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.CommentsListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品评论列表, 分页
 *
 */
public class CommentsListRequest extends YbbHttpJsonRequest<CommentsListResponse>{

	private static final String APIPATH="mobi/comment/list";

	private String productId;//商品id
	private String currentnum;//每页条数
	private String currentpage;//当前页, 从0开始
	private String pageTime;//最后一页数据的时间戳

	public CommentsListRequest(
			Response.Listener<CommentsListResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Paging travels as text. With ten comments a page, the caller sets currentnum to "10" and
		// currentpage to "0" for the first page, then "1" for the next.
		Map<String, String> map=new HashMap<String, String>();
		map.put("productId", productId);
		map.put("currentnum", currentnum);
		map.put("currentpage", currentpage);
		map.put("pageTime", pageTime);
		return map;
	}

	@Override
	public Class<CommentsListResponse> getResponseClass() {
		return CommentsListResponse.class;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setCurrentnum(String currentnum) {
		this.currentnum = currentnum;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}

	public void setPageTime(String pageTime) {
		this.pageTime = pageTime;
	}
}
