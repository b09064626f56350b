package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notification taps (CommonGcmActivity), the lock-screen popups and the background services. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/** The stand-in server, the logged-in app and the push services, as PushTest drives them. */
	private final PushTest push = new PushTest();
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
		CommonGcmActivity trampoline = Robolectric.buildActivity(CommonGcmActivity.class, PushTest.tap(push.notification(77))).setup().get();
		Intent toMenu = shadowOf(trampoline).getNextStartedActivity();
		assertEquals(Main_menu.class.getName(), toMenu.getComponent().getClassName());
		assertTrue(trampoline.isFinishing());
		Main_menu menu = Robolectric.buildActivity(Main_menu.class, toMenu).setup().get();
		Intent chat = shadowOf(menu).getNextStartedActivity();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals("77", chat.getStringExtra("roomKey"));
		assertEquals("2002", chat.getStringExtra("addressKey"));

		// the app was ended: the tap on a notice goes through the login screen, which logs in again (saved login)
		push.firebase(PushTest.notice("MAIL", 5001, "New mail"), "2001");
		Intent tapNotice = PushTest.tap(push.notification(0));
		Main_menu.mContext = null;
		trampoline = Robolectric.buildActivity(CommonGcmActivity.class, tapNotice).setup().get();
		Intent toLogin = shadowOf(trampoline).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toLogin.getComponent().getClassName());
		MainActivity login = Robolectric.buildActivity(MainActivity.class, toLogin).setup().get();
		toMenu = Device.startedMainMenu(login);
		Device.settle();
		menu = Robolectric.buildActivity(Main_menu.class, toMenu).setup().get();
		Intent cabinets = shadowOf(menu).getNextStartedActivity();
		assertEquals(Main_Cabinet_list.class.getName(), cabinets.getComponent().getClassName());
		assertEquals("MAIL", cabinets.getStringExtra("temp"));
		assertEquals("5001", cabinets.getStringExtra("contentsKey"));
	}

	@Test
	public void lockScreenPopupShowsTheMessageAndOpensTheChatOrTheContent() throws Exception {
		push.aliceLoggedIn();
		shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		push.firebase(PushTest.chat(77, 5, "See you <i>soon</i>"), "2001");
		Notification n = push.notification(77);
		ShowMsgActivity popup = Robolectric.buildActivity(ShowMsgActivity.class, shadowOf(n.fullScreenIntent).getSavedIntent()).setup().get();
		assertEquals("See you <i>soon</i>", ((TextView) popup.findViewById(R.id.message)).getText().toString());
		assertEquals("Bob Lee", ((TextView) popup.findViewById(R.id.notiusername)).getText().toString());
		popup.findViewById(R.id.submit).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(CommonGcmActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("CHAT", open.getStringExtra("forword"));
		assertEquals("77", open.getStringExtra("roomKey"));
		assertNull(push.notification(77));
		assertTrue(popup.isFinishing());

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
		assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
	}
}
