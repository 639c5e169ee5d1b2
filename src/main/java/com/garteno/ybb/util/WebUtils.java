/*
 * Sends requests by adding them to one shared Volley queue. The queue is created lazily from
 * YbbApplication.getInstance().
 */
package com.garteno.ybb.util;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.network.YbbHttpJsonRequest;

/**
 * 发送接口请求: 整个应用共用一个 Volley 请求队列, 第一次发送时用 YbbApplication 创建
 * (应用对象换了 —— 只在测试里会发生 —— 才重建).
 */
public class WebUtils {

	private static RequestQueue requestQueue;
	private static YbbApplication queueOwner;

	public static void doPost(YbbHttpJsonRequest<?> request) {
		getRequestQueue().add(request);
	}

	private static synchronized RequestQueue getRequestQueue() {
		YbbApplication app = YbbApplication.getInstance();
		// The queue is rebuilt when none exists yet, or when the application object differs from
		// the one that created it.
		if (requestQueue == null || queueOwner != app) {
			if (requestQueue != null) {
				// The old queue is stopped before it is replaced, so its dispatcher threads do not
				// keep running next to the new ones.
				requestQueue.stop();
			}
			requestQueue = Volley.newRequestQueue(app);
			queueOwner = app;
		}
		return requestQueue;
	}
}
