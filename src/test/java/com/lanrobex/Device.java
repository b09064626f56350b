package com.lanrobex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;

import com.lanrobex.handler.EvroriaConstance;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The host's part, as a phone and its user give it: permissions granted, the app's task, the server settings. */
final class Device {
	private Device() {
	}

	static void prepare(String serverUrl) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		EvroriaConstance.mobileInitializeUrl = serverUrl;
		EvroriaConstance.serverDirectoryUrl = serverUrl;
		EvroriaConstance.seedServerUrl = serverUrl;
		EvroriaConstance.serverInfoUrl = serverUrl;
	}
}
