package com.garteno.base.utils;

import android.util.Log;

/**
 * 日志 (android.util.Log); tag 或 msg 为 null 时记作 "null".
 */
public class Logger {

	public static void e(String tag, String msg) {
		Log.e(String.valueOf(tag), String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}
}
