/*
 * Lazily creates one shared instance on first request, keeping the application context, and each
 * call to getDefaultDbUtils asks YbbDbUtils for its database with that context.
 */
package com.garteno.ybb.app;

import android.content.Context;

import com.garteno.ybb.db.control.YbbDbUtils;
import com.lidroid.xutils.DbUtils;

/**
 * 本地数据库入口; 默认库就是 YbbDbUtils 打开的那个 (同一个库, 两个名字).
 */
public class DbManager {

	private static DbManager instance;
	private final Context mContext;

	private DbManager(Context context) {
		mContext = context;
	}

	public static synchronized DbManager getInstance(Context context) {
		if (instance == null) {
			// The application context is stored, so the long-lived singleton never holds onto the
			// calling activity.
			instance = new DbManager(context.getApplicationContext());
		}
		return instance;
	}

	public DbUtils getDefaultDbUtils() {
		return YbbDbUtils.getInstance(mContext).getYbbDbUtils();
	}
}
