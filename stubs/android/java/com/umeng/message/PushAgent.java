package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push's PushAgent (com.umeng.sdk:push): the real SDK registers the device with
 * Umeng's push servers through native code; neither can be had here, so registration always fails
 * and no device token is issued. Messages reach the app as the service would hand them on: through
 * the class set with setPushIntentServiceClass.
 */
public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private int notificationPlaySound;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;
	private Class<? extends UmengMessageService> pushIntentServiceClass;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) instance = new PushAgent(context);
		return instance;
	}

	public void setNotificationPlaySound(int playSound) {
		notificationPlaySound = playSound;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> serviceClass) {
		pushIntentServiceClass = serviceClass;
	}

	public void register(IUmengRegisterCallback callback) {
		callback.onFailure("-1", "no Umeng push server here");
	}

	public String getRegistrationId() {
		return "";
	}

	public void onAppStart() {
	}
}
