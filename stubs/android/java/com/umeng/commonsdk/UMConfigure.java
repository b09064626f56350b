package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common SDK (com.umeng.sdk:common): the real one loads native code and reports
 * to Umeng's servers, which can't be had here. It keeps the settings the app gives and nothing else.
 */
public class UMConfigure {
	public static final int DEVICE_TYPE_PHONE = 1;
	static boolean logEnabled;
	static Context appContext;

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void init(Context context, int deviceType, String pushSecret) {
		appContext = context.getApplicationContext();
	}
}
