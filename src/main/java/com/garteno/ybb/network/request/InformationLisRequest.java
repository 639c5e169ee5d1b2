/*
 * Fetches a page of articles in one column by POST, optionally filtered by a keyword. The caller
 * sets the five strings, GetParameters copies them under the same names into a new map, and the
 * reply is parsed as InformationListResponse.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.InformationListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯列表 (按栏目, 可按关键字搜索)
 *
 */
public class InformationLisRequest extends YbbHttpJsonRequest<InformationListResponse>{

	private static final String APIPATH="mobi/articleinfo/list";

	private String loginuserid;
	private String currentnum;
	private String columnId;
	private String currentpage;
	/**
	 * This is the search word; when it is unset, it goes into the map as a null value.
	 */
	private String keyword;

	public InformationLisRequest(
			Response.Listener<InformationListResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// currentnum is the page size and currentpage the page index, both sent as text. Unlike
		// the meal and comment lists, no pageTime is sent.
		Map<String, String> map=new HashMap<String, String>();
		map.put("loginuserid", loginuserid);
		map.put("currentnum", currentnum);
		map.put("columnId", columnId);
		map.put("currentpage", currentpage);
		map.put("keyword", keyword);
		return map;
	}

	@Override
	public Class<InformationListResponse> getResponseClass() {
		return InformationListResponse.class;
	}

	public void setLoginuserid(String loginuserid) {
		this.loginuserid = loginuserid;
	}

	public void setCurrentnum(String currentnum) {
		this.currentnum = currentnum;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
