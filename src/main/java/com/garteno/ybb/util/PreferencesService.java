/*
 * Singleton wrapper around the private SharedPreferences file "ybb" for storing and reading int
 * values by key. getInstance keeps it tied to the current application context.
 */
package com.garteno.ybb.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地简单数据 (SharedPreferences "ybb"), 如购物车数量 "cartCounts".
 */
public class PreferencesService {

	private static final String PREFERENCES_NAME = "ybb";

	private static PreferencesService instance;
	private final Context appContext;
	private final SharedPreferences preferences;

	private PreferencesService(Context appContext) {
		this.appContext = appContext;
		preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** 每个应用对象一个实例 */
	public static synchronized PreferencesService getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// A new instance is built when the application context differs from the cached one, so a
		// replaced app object never reads through a stale context. The method is synchronized, so
		// two threads cannot build two instances at once.
		if (instance == null || instance.appContext != appContext) {
			instance = new PreferencesService(appContext);
		}
		return instance;
	}

	/** 没存过时为 0 */
	public int getPreferencesInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void saveInt(String key, int value) {
		// apply writes to disk in the background, while a getPreferencesInt call that follows
		// already sees the new value.
		preferences.edit().putInt(key, value).apply();
	}
}
