/*
 * Stand-in: replaces com.igexin.sdk.PushManager of the Getui (个推) push SDK, which no registry
 * serves. Own code written from the app's callers: there is no push service behind it.
 */
package com.igexin.sdk;

import android.content.Context;

/**
 * 推送服务入口 (one per process).
 */
public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** Stops the push service (here there is none to stop). */
	public void stopService(Context context) {
	}
}
