/*
 * Opens the app's launch activity when a notification is tapped, or views msg.custom as a URI.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

/** Stand-in for Umeng push's notification click handler. */
public class UmengNotificationClickHandler {
	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void openUrl(Context context, UMessage msg) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.custom)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void openActivity(Context context, UMessage msg) {
		launchApp(context, msg);
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
