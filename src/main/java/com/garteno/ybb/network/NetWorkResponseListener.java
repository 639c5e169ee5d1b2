package com.garteno.ybb.network;

import com.android.volley.VolleyError;

/**
 * 网络请求状态的监听 (LoadingPage 实现它). YbbHttpJsonRequest 在调用自己的 listener 之前通知它:
 * 应答解析成功 (不论 status) 时 onNetWorkSuccess, 网络或解析失败时 onNetWorkError.
 */
public interface NetWorkResponseListener {

	void onNetWorkSuccess(YbbHttpResponse response);

	void onNetWorkError(VolleyError error);
}
