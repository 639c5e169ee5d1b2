/*
 * Adds a product or article to a user's collection through a POST request. The constructor fixes
 * the method and path, and the caller then sets the three ids. The overrides give
 * YbbHttpJsonRequest the path, a parameter map built from the fields, and CollectionResponse as
 * the reply type.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.CollectionResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏 (商品 type 3, 资讯 type 4)
 *
 */
public class CollectionRequest extends YbbHttpJsonRequest<CollectionResponse>{

	private static final String APIPATH="mobi/collection/add";

	private String userId;//用户id
	private String collectionId;//被收藏的商品或资讯id
	private String collectionType;//3 商品, 4 资讯

	public CollectionRequest(
			Response.Listener<CollectionResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, APIPATH, listener, errorListener);
	}

	@Override
	public String GetApiPath() {
		return APIPATH;
	}

	@Override
	public Map<String, String> GetParameters() {
		// The map is built anew on each call from the current fields. An id whose setter was never
		// called goes in as a null value, which HashMap allows.
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId", userId);
		map.put("collectionId", collectionId);
		map.put("collectionType", collectionType);
		return map;
	}

	@Override
	public Class<CollectionResponse> getResponseClass() {
		return CollectionResponse.class;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}
}
