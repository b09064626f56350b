package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for Umeng push's click tracking, which reports to Umeng's servers: nothing to report to here. */
public class UTrack {
	private static UTrack instance;

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) instance = new UTrack();
		return instance;
	}

	public void trackMsgClick(UMessage message) {
	}
}
