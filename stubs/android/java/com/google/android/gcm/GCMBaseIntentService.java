package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for GCMBaseIntentService of Google's deprecated GCM client helper (gcm.jar), which no
 * package registry serves; it is not that library's code. It keeps the base class's shape for
 * GCMIntentService: intents delivered to the service are handed to the subclass's callbacks. A
 * received message (action com.google.android.c2dm.intent.RECEIVE) goes to onMessage; a
 * registration result (com.google.android.c2dm.intent.REGISTRATION) goes to onError,
 * onUnregistered or onRegistered by its extras.
 */
public abstract class GCMBaseIntentService extends IntentService {

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	protected GCMBaseIntentService() {
		super("GCMBaseIntentService");
	}

	/**
	 * The GCM sender ids this service accepts. Subclasses override it.
	 */
	protected String[] getSenderIds(Context context) {
		throw new IllegalStateException("getSenderIds() not overridden");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	@Override
	protected void onHandleIntent(Intent intent) {
		final Context context = getApplicationContext();
		final String action = intent.getAction();
		if (ACTION_RECEIVE.equals(action)) {
			onMessage(context, intent);
		} else if (ACTION_REGISTRATION.equals(action)) {
			final String error = intent.getStringExtra("error");
			final String unregistered = intent.getStringExtra("unregistered");
			final String registrationId = intent.getStringExtra("registration_id");
			if (error != null) {
				onError(context, error);
			} else if (unregistered != null) {
				onUnregistered(context, unregistered);
			} else if (registrationId != null) {
				onRegistered(context, registrationId);
			}
		}
	}

}
