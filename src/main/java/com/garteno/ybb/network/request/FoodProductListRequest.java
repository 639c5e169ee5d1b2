/*
 * Fetches one page of the meal list by POST. The caller sets the paging values, the meal
 * attribute, the user, the category, and optionally a canteen and a keyword. GetParameters copies
 * all eight into a new map, and the reply is parsed as FoodProductListResponse. The paging trio
 * currentnum, currentpage and pageTime is the same one CommentsListRequest sends.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.FoodProductListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 餐品列表 (按餐次、分类、食堂, 可带关键字), 分页
 *
 */
public class FoodProductListRequest extends YbbHttpJsonRequest<FoodProductListResponse>{

	private static final String APIPATH="mobi/productinfo/list";

	private String currentnum;//每页条数
	private String currentpage;//当前页, 从0开始
	private String pageTime;//最后一页数据的时间戳
	private String attributeId;//餐次属性id
	private String loginuserid;//登录用户id
	private String categoryId;//分类id: 3 医护套餐, 4 病患点餐, 2 零点餐
	private String canteenId;//食堂id, 可为空
	private String keyword;//搜索关键字, 可为空

	public FoodProductListRequest(
			Response.Listener<FoodProductListResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Every key is put even when its field is null. A search without a keyword therefore sends
		// keyword with a null value rather than leaving the key out.
		Map<String, String> map=new HashMap<String, String>();
		map.put("currentnum", currentnum);
		map.put("currentpage", currentpage);
		map.put("pageTime", pageTime);
		map.put("attributeId", attributeId);
		map.put("loginuserid", loginuserid);
		// The category value is not checked here, so a value outside the listed ones reaches the
		// server unchanged.
		map.put("categoryId", categoryId);
		map.put("canteenId", canteenId);
		map.put("keyword", keyword);
		return map;
	}

	@Override
	public Class<FoodProductListResponse> getResponseClass() {
		return FoodProductListResponse.class;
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

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	public void setLoginuserid(String loginuserid) {
		this.loginuserid = loginuserid;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCanteenId(String canteenId) {
		this.canteenId = canteenId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
