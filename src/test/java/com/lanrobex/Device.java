package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lanrobex.handler.EvroriaConstance;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The host's part, as a phone and its user give it: permissions granted, the app's task, the server settings. */
final class Device {
	private Device() {
	}

	static void prepare(String serverUrl) throws ReflectiveOperationException {
		// Each test's phone has new external storage, but FileProvider keeps the roots it found first in a
		// static cache that outlives a test here: it finds them again on this phone.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		synchronized (roots.get(null)) {
			((Map<?, ?>) roots.get(null)).clear();
		}
		// A new start of the app: no upload popup of an earlier test's run is open (screens read its static context).
		FileUploadPopUp.g_mContext = null;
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

	/** Runs the main looper until the condition holds (15 s at most). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Waits until the app's AsyncTasks (image downloads and the like, run one after another on
	 * AsyncTask.SERIAL_EXECUTOR) have all finished and the main looper has run what they posted.
	 */
	static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 15000;
		do {
			if (System.currentTimeMillis() > end) throw new AssertionError("background tasks still running");
			CountDownLatch marker = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(marker::countDown);	// runs after every task queued before it
			if (!marker.await(15, TimeUnit.SECONDS)) throw new AssertionError("background tasks still running");
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** The company chosen before, as the login screen keeps it. */
	static void chooseCompany(String serverUrl) {
		RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit()
				.putString("serverDomain", serverUrl).putString("serverCompanyKey", "1001")
				.putString("serverDomainName", "Demo Company").putString("serverOuterAuthType", "ID").commit();
	}

	/** Types the id and password into the login screen and taps login. */
	static void login(MainActivity activity, String id, String password) {
		((EditText) activity.findViewById(R.id.id)).setText(id);
		((EditText) activity.findViewById(R.id.pass)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
	}

	/** The Main_menu intent that MainActivity started (waits for it). */
	static Intent startedMainMenu(MainActivity activity) throws InterruptedException {
		Intent started = started(activity);
		assertEquals(Main_menu.class.getName(), started.getComponent().getClassName());
		return started;
	}

	/** The next activity the screen starts (waits for it). */
	static Intent started(Activity from) throws InterruptedException {
		Intent[] started = new Intent[1];	// a dialog's button click arrives as a message; an answer starts it from a worker
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The screen of this type that the given one starts next, set up, once its background work is done. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		Intent intent = started(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return screen;
	}

	/** Waits until the threads the app has started with new Thread(...) since then have ended, then settles what they posted. */
	static void threadsEnded(Set<Thread> before) throws InterruptedException {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t) && t.getName().matches("Thread-\\d+")));
		settle();
	}

	/** The activity the screen has started by now, or null (the main looper run first). */
	static Intent nextStarted(Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(from).getNextStartedActivity();
	}

	/** Taps the job kind's tile in the main menu; the Main_Cabinet_list it starts, set up. */
	static Main_Cabinet_list tapJobKind(Main_menu menu, String jobkindName) {
		GridView grid = menu.findViewById(R.id.main_menu_gridview);
		View tile = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View child = grid.getChildAt(i);
			if (jobkindName.equals(((TextView) child.findViewById(R.id.menu_text_textview)).getText().toString())) tile = child;
		}
		assertNotNull(jobkindName + " tile", tile);
		tile.findViewById(R.id.menu_icon_imageview).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Main_Cabinet_list.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Main_Cabinet_list.class, intent).setup().get();
	}

	/** Taps the job kind's tile in the main menu; its screen, once it has loaded its cabinets. */
	static Main_Cabinet_list openJobKind(Main_menu menu, String jobkindName) throws InterruptedException {
		Main_Cabinet_list screen = tapJobKind(menu, jobkindName);
		waitFor(() -> screen.g_adapter != null);
		settle();
		return screen;
	}

	/**
	 * A user logs in through the launcher MainActivity (company chosen before) and the main menu opens
	 * as MainActivity started it, once the login's background work has finished.
	 */
	static Main_menu loggedIn(String serverUrl, String id, String password) throws InterruptedException {
		chooseCompany(serverUrl);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		login(activity, id, password);
		Intent menuIntent = startedMainMenu(activity);
		waitFor(() -> activity.getSharedPreferences("pref", 0).contains("mobileLoginHomePageUrl"));
		settle();
		Main_menu menu = Robolectric.buildActivity(Main_menu.class, menuIntent).setup().get();
		settle();
		return menu;
	}
}
