package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/** Stand-in for Umeng push's older message service: each intent handed to it is a received message. */
public class UmengBaseIntentService extends IntentService {
	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	protected void onMessage(Context context, Intent intent) {
	}
}
