/*
 * Removes a product or article from a user's collection, the reverse of CollectionRequest. It is
 * used the same way: construct it with the listeners and set the ids. The overrides then give
 * YbbHttpJsonRequest the path, the parameter map and DelCollectionResponse as the reply type.
 */
package com.garteno.ybb.network.request;

import com.android.volley.Response;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.response.DelCollectionResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消收藏 (商品 type 3, 资讯 type 4)
 *
 */
public class DelCollectionRequest extends YbbHttpJsonRequest<DelCollectionResponse>{

	private static final String APIPATH="mobi/collection/del";

	private String userid;//用户id
	private String collectionId;//被收藏的商品或资讯id
	private String collectionType;//3 商品, 4 资讯

	public DelCollectionRequest(
			Response.Listener<DelCollectionResponse> listener,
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
		// The user key here is lowercase userid, while CollectionRequest sends userId. The field
		// and the setter follow the same lowercase spelling.
		map.put("userid", userid);
		map.put("collectionId", collectionId);
		map.put("collectionType", collectionType);
		return map;
	}

	@Override
	public Class<DelCollectionResponse> getResponseClass() {
		return DelCollectionResponse.class;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}
}
