/*
 * Drives the follow-up paths of a push notification under Robolectric: taps routed through
 * CommonGcmActivity, the lock-screen and no-lock popups, GcmRunService, the network-failure
 * overlay service and the KB document clean-up thread. Most tests start from the logged-in state
 * that the shared PushTest prepares. They then deliver a message through push.firebase and build
 * the screen that the notification's intent names. Robolectric only records activity and service
 * starts without running them, so each test follows the started intents by hand. The PushTest
 * instance holds the server and app state for setUp, the tests and tearDown, so its setUp must run
 * before each test and its tearDown after.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrobex.handler.EvroriaConstance;
import com.lanrobex.service.GcmRunService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

/** Notification taps (CommonGcmActivity), the lock-screen popups and the background services. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/** The stand-in server, the logged-in app and the push services, as PushTest drives them. */
	private final PushTest push = new PushTest();
	/**
	 * The application context supplies the system services, and it is the context that popups and
	 * services start activities from, so those starts are read from the application's shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		push.setUp();
	}

	@After
	public void tearDown() {
		push.tearDown();
	}

	@Test
	public void tapOpensTheChatThroughTheRunningMenuElseTheContentThroughLogin() throws Exception {
		push.aliceLoggedIn();
		push.firebase(PushTest.chat(77, 5, "Hi"), "2001");
		// The tap intent comes from the notification posted for room 77. setup() runs create
		// through resume, so the trampoline decides where to go during its start-up.
		ActivityController<CommonGcmActivity> tapped = Robolectric.buildActivity(CommonGcmActivity.class, PushTest.tap(push.notification(77))).setup();
		CommonGcmActivity trampoline = tapped.get();
		// Because the menu from the logged-in state still runs, the trampoline forwards to
		// Main_menu and finishes itself rather than opening the chat directly.
		Intent toMenu = shadowOf(trampoline).getNextStartedActivity();
		assertEquals(Main_menu.class.getName(), toMenu.getComponent().getClassName());
		assertTrue(trampoline.isFinishing());
		// The menu reads the forwarded extras and opens the chat. The room key comes from the
		// pushed chat, and the expected address key is 2002, not the 2001 the push was sent to.
		Main_menu menu = Robolectric.buildActivity(Main_menu.class, toMenu).setup().get();
		Intent chat = shadowOf(menu).getNextStartedActivity();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals("77", chat.getStringExtra("roomKey"));
		assertEquals("2002", chat.getStringExtra("addressKey"));
		// another chat's tap reaching the same screen (single top) passes that chat on
		push.firebase(PushTest.chat(78, 1, "Again"), "2001");
		// newIntent delivers to the existing instance, as a single-top activity receives it. Room
		// 78 must come out, so the trampoline reads the new intent and not the one it was created
		// with.
		tapped.newIntent(PushTest.tap(push.notification(78)));
		assertEquals("78", shadowOf(trampoline).getNextStartedActivity().getStringExtra("roomKey"));

		// the app was ended: the tap on a notice goes through the login screen, which logs in again (saved login)
		push.firebase(PushTest.notice("MAIL", 5001, "New mail"), "2001");
		Intent tapNotice = PushTest.tap(push.notification(0));
		// A null static menu context is what the trampoline takes as the app not running. The
		// notice, posted under id 0, is therefore sent to MainActivity.
		Main_menu.mContext = null;
		trampoline = Robolectric.buildActivity(CommonGcmActivity.class, tapNotice).setup().get();
		Intent toLogin = shadowOf(trampoline).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toLogin.getComponent().getClassName());
		MainActivity login = Robolectric.buildActivity(MainActivity.class, toLogin).setup().get();
		// startedMainMenu returns the menu intent the saved login produces, and settle lets
		// pending work finish before the menu is built from it.
		toMenu = Device.startedMainMenu(login);
		Device.settle();
		menu = Robolectric.buildActivity(Main_menu.class, toMenu).setup().get();
		// The menu then opens the cabinet list with the notice's job kind in "temp" and its
		// content key.
		Intent cabinets = shadowOf(menu).getNextStartedActivity();
		assertEquals(Main_Cabinet_list.class.getName(), cabinets.getComponent().getClassName());
		assertEquals("MAIL", cabinets.getStringExtra("temp"));
		assertEquals("5001", cabinets.getStringExtra("contentsKey"));
	}

	@Test
	public void lockScreenPopupShowsTheMessageAndOpensTheChatOrTheContent() throws Exception {
		push.aliceLoggedIn();
		// Restricted input mode makes the app treat the screen as locked, so the chat notification
		// carries a full-screen intent to ShowMsgActivity.
		shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		push.firebase(PushTest.chat(77, 5, "See you <i>soon</i>"), "2001");
		Notification n = push.notification(77);
		// getSavedIntent unwraps the PendingIntent, so the popup is built from the same intent the
		// system would launch.
		ShowMsgActivity popup = Robolectric.buildActivity(ShowMsgActivity.class, shadowOf(n.fullScreenIntent).getSavedIntent()).setup().get();
		// The markup must come out as raw text, which shows that the popup sets the message
		// without parsing it as HTML.
		assertEquals("See you <i>soon</i>", ((TextView) popup.findViewById(R.id.message)).getText().toString());
		assertEquals("Bob Lee", ((TextView) popup.findViewById(R.id.notiusername)).getText().toString());
		popup.findViewById(R.id.submit).performClick();
		// The popup starts CommonGcmActivity from the application context, so the start is read on
		// the app's shadow. "forword" is the extra key as the app spells it.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(CommonGcmActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("CHAT", open.getStringExtra("forword"));
		assertEquals("77", open.getStringExtra("roomKey"));
		// Opening from the popup also cancels the room's notification.
		assertNull(push.notification(77));
		assertTrue(popup.isFinishing());

		// A notice takes the same popup path, but the resulting intent carries jobkindId and
		// contentsKey instead of a room key.
		push.firebase(PushTest.notice("APPR", 5002, "Approve this"), "2001");
		popup = Robolectric.buildActivity(ShowMsgActivity.class, shadowOf(push.notification(0).fullScreenIntent).getSavedIntent()).setup().get();
		popup.findViewById(R.id.submit).performClick();
		open = shadowOf(app).getNextStartedActivity();
		assertEquals("APPR", open.getStringExtra("jobkindId"));
		assertEquals("5002", open.getStringExtra("contentsKey"));
	}

	@Test
	public void popupWithoutLockShowsTheMessageAndOpensTheChat() throws Exception {
		push.aliceLoggedIn();
		push.firebase(PushTest.chat(78, 1, "Hello"), "2001");
		// The extras are built by hand rather than taken from a notification, so this test covers
		// only how the no-lock popup reads them.
		Intent start = new Intent(app, ShowMsgActivity_nolock.class).putExtra("creAddressEmail", "bob")
				.putExtra("notiMessage", "Hello").putExtra("address", "2002").putExtra("roomKey", "78");
		ShowMsgActivity_nolock popup = Robolectric.buildActivity(ShowMsgActivity_nolock.class, start).setup().get();
		assertEquals("bob", ((TextView) popup.findViewById(R.id.name)).getText().toString());
		assertEquals("Hello", ((TextView) popup.findViewById(R.id.message)).getText().toString());
		popup.findViewById(R.id.submit).performClick();
		Intent chat = shadowOf(popup).getNextStartedActivity();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals("78", chat.getStringExtra("roomKey"));
		assertEquals("2002", chat.getStringExtra("addressKey"));
		// After the tap no notification is left, including the one posted for room 78.
		assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
	}

	@Test
	public void gcmRunServiceOpensTheContentOnceTheAppRuns() throws Exception {
		push.aliceLoggedIn();
		push.firebase(PushTest.notice("MAIL", 5001, "New mail"), "2001");
		Intent tap = PushTest.tap(push.notification(0));
		Intent start = new Intent(app, GcmRunService.class).putExtras(tap);
		// With the running-and-logged-in flag false, the first service start is expected to open
		// nothing.
		EvroriaConstance.bRunAndRogin = false;
		Robolectric.buildService(GcmRunService.class, start).create().startCommand(0, 1);
		assertNull(shadowOf(app).getNextStartedActivity());

		// a tap while the menu runs marks the app as running and logged in
		Robolectric.buildActivity(CommonGcmActivity.class, tap).setup();
		// Building the trampoline recorded its own forward to the menu. Clearing the recorded
		// starts leaves the service's start as the only one to check.
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildService(GcmRunService.class, start).create().startCommand(0, 1);
		Intent cabinets = shadowOf(app).getNextStartedActivity();
		assertEquals(Main_Cabinet_list.class.getName(), cabinets.getComponent().getClassName());
		assertEquals("MAIL", cabinets.getStringExtra("temp"));
		assertEquals("5001", cabinets.getStringExtra("contentsKey"));
	}

	@Test
	public void networkFailureOfTheCabinetListShowsTheOverlayUntilTapped() throws Exception {
		push.aliceLoggedIn();
		// With the server stopped, the cabinet list's request fails and NetWorkExceptionService is
		// started from a background thread, so the test waits until that start is recorded.
		push.server.stop();
		Main_Cabinet_list cabinets = Robolectric.buildActivity(Main_Cabinet_list.class,
				new Intent(app, Main_Cabinet_list.class).putExtra("temp", "MAIL")).setup().get();
		Device.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NetWorkExceptionService.class.getName(), started.getComponent().getClassName());
		// The progress dialog is shown by hand so that the test can see the service's start close
		// it.
		cabinets.g_mPdProgress1.show();
		ServiceController<NetWorkExceptionService> controller = Robolectric.buildService(NetWorkExceptionService.class, started).create().startCommand(0, 1);
		assertFalse(cabinets.g_mPdProgress1.isShowing());
		// Robolectric's window-manager shadow keeps the views added to it, which is what overlay()
		// searches.
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class));
		View overlay = overlay(windows);
		assertNotNull(overlay);
		// Tapping the overlay removes it, and the service then stops itself.
		overlay.performClick();
		assertNull(overlay(windows));
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void kbDocumentCleanUpDeletesDownloadedFilesAndKeepsRunning() throws Exception {
		// Robolectric maps external storage to a temporary directory. Seeding one file and one
		// subdirectory lets the test tell that files are deleted and directories kept.
		File documents = new File(Environment.getExternalStorageDirectory(), "evroria/document");
		new File(documents, "kept").mkdirs();
		File old = new File(documents, "report.pdf");
		Files.write(old.toPath(), new byte[] { 1, 2, 3 });
		// AppType is static and outlives this test, so the finally block puts back "CL" even when
		// an assertion fails.
		EvroriaConstance.AppType = "KB";
		try {
			MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertFalse(old.exists());
			assertTrue(new File(documents, "kept").isDirectory());
			MainActivity.DeleteDownLoadFIleThread cleanUp = start.g_deleteDownLoadFIleThread;
			assertTrue(cleanUp.isAlive());
			// The thread loops while mRunYn is true. Clearing the flag and interrupting its wait
			// lets it end, and join gives it up to five seconds.
			cleanUp.mRunYn = false;
			cleanUp.interrupt();
			cleanUp.join(5000);
			assertFalse(cleanUp.isAlive());
		} finally {
			EvroriaConstance.AppType = "CL";
		}
	}

	/** The system alert window shown over the app, if any. */
	static View overlay(ShadowWindowManagerImpl windows) {
		// The first view whose layout type is a system alert is returned. The cast relies on every
		// view added through the window manager carrying WindowManager.LayoutParams.
		for (View view : windows.getViews()) {
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) return view;
		}
		return null;
	}
}
