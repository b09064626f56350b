package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for Umeng push's message handler: shows a notification message, keeps custom ones to the app. */
public class UmengMessageHandler {
	public void dealWithNotificationMessage(Context context, UMessage msg) {
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context).setContentTitle(msg.title).setContentText(msg.text).build();
	}
}
