/*
 * Tests the session around the main menu against a CompanyServer seeded from
 * stubs/server/company.json. setUp starts the server on a free port and points the app at it
 * through Device.prepare. tearDown stops the server and resets the app's static fields, so each
 * test begins as a fresh process would. Tests that need changed seed data, or a server that no
 * longer knows the device, call restartServerWith, which keeps the port so the URL the app saved
 * still reaches it. Background answers are awaited with Device.waitFor, or with runUntil where
 * delayed posts on the main looper must also come due.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.CompanyServer;

/** The session around the main menu: auto-login, the menu's own taps, settings, push switch, logout, mobile lock. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	/**
	 * restartServerWith swaps this field, so tearDown stops whichever instance is current.
	 */
	private CompanyServer server;
	private SharedPreferences pref;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take a free port, and url() then carries the port it chose.
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
		// The app keeps its login and settings in the "pref" file, and the tests read it to see
		// what was stored.
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
	}

	@After
	public void tearDown() {
		server.stop();
		// the app keeps these in static fields: the next test starts as a new process would
		EvroriaConstance.AppType = "CL";
		EvroriaConstance.secondAuthPassYn = false;
		EvroriaConstance.newRoomKeyList.clear();
	}

	/** The same server (same port) restarted with the seed data changed: pairs of text and its replacement. */
	private void restartServerWith(String... fromTo) throws Exception {
		// The same port is reused so that the URL saved at login still points at the new instance.
		int port = server.port();
		server.stop();
		// Each call gets a fresh temporary directory. Every seed from stubs/server is copied there
		// and "files" is linked, so the server finds the other areas' data and the file store as
		// before.
		Path data = Files.createTempDirectory("company").resolve("company.json");
		try (java.nio.file.DirectoryStream<Path> areas = Files.newDirectoryStream(Paths.get("stubs/server"), "*.json")) {
			for (Path area : areas) Files.copy(area, data.resolveSibling(area.getFileName().toString()));	// the areas' seeds stay
		}
		Files.createSymbolicLink(data.resolveSibling("files"), Paths.get("stubs/server/files").toAbsolutePath());
		// Replacements always start from the original seed, and each "from" text must occur in it.
		// A seed edit that drops the text therefore fails here instead of leaving the data
		// unchanged. With no arguments the seed stays as it was and only the restart happens.
		String seed = Files.readString(Paths.get("stubs/server/company.json"));
		for (int i = 0; i < fromTo.length; i += 2) {
			assertTrue(seed.contains(fromTo[i]));
			seed = seed.replace(fromTo[i], fromTo[i + 1]);
		}
		Files.writeString(data, seed);
		server = CompanyServer.start(port, data);
	}

	/** Runs the main looper, its clock going on, until the condition holds (delayed posts run too). */
	private static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// A fifteen-second wall-clock limit applies. Each round moves the main looper's clock 50
		// ms so delayed posts come due, then sleeps 20 ms so background threads can answer.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** A restart of the launcher after an earlier login: only created, so no looper runs before the test says. */
	private Intent restartToMainMenu() throws InterruptedException {
		// Only create() runs, so startedMainMenu sees the intent that onCreate started. A true
		// coverYn marks a start that puts LoginSplash over the menu.
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class).create().get();
		Intent menuIntent = Device.startedMainMenu(restarted);
		assertTrue(menuIntent.getBooleanExtra("coverYn", false));
		return menuIntent;
	}

	private static View menuButton(Main_menu menu, String name) {
		// The button is found by its label among the grid's children. Only rows the grid has laid
		// out are children, so an unknown or unplaced label ends in the AssertionError.
		GridView grid = menu.findViewById(R.id.main_menu_gridview);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View row = grid.getChildAt(i);
			if (name.contentEquals(((TextView) row.findViewById(R.id.menu_text_textview)).getText())) return row;
		}
		throw new AssertionError("no menu button " + name);
	}

	@Test
	public void restartLogsInByItselfBehindTheCover() throws Exception {
		// The login leaves saved credentials. Removing mobileLoginHomePageUrl lets the test see
		// the restart's light login write it back.
		Device.loggedIn(server.url(), "bob", "bob123");
		pref.edit().remove("mobileLoginHomePageUrl").commit();
		Intent menuIntent = restartToMainMenu();
		// The menu is only created, so it starts the cover while nothing on the looper has run
		// yet.
		Main_menu menu = Robolectric.buildActivity(Main_menu.class, menuIntent).create().get();
		Intent coverIntent = shadowOf(menu).getNextStartedActivity();
		assertEquals(LoginSplash.class.getName(), coverIntent.getComponent().getClassName());
		LoginSplash cover = Robolectric.buildActivity(LoginSplash.class, coverIntent).create().get();
		// the light login's answer closes the cover and leaves the menu open
		runUntil(cover::isFinishing);
		assertFalse(menu.isFinishing());
		Device.waitFor(() -> pref.contains("mobileLoginHomePageUrl"));	// its init values are in too
	}

	@Test
	public void aScreenReopenedInANewProcessStillAddsAFolderForAUserWithNoUnreadRooms() throws Exception {
		Main_menu menu = Device.loggedIn(server.url(), "minji", "minji123");	// no unread rooms: her kept room list is empty
		menuButton(menu, "Mail").findViewById(R.id.menu_icon_imageview).performClick();
		Intent mail = shadowOf(menu).getNextStartedActivity();
		// the phone ended the app's process; back in the app, it starts the mail screen anew, which reads the kept session
		EvroriaConstance.myAddressSeedKey = null;
		EvroriaConstance.jobkindAddressList.clear();
		Main_Cabinet_list screen = Robolectric.buildActivity(Main_Cabinet_list.class, mail).setup().get();
		Device.waitFor(() -> screen.g_adapter != null);
		// The CabinetsTest helpers open the folder menu and create a folder at the top level. The
		// folder must then show up in the list.
		CabinetsTest.cabinetMenu(screen, "Inbox", 2);
		assertNotNull(CabinetsTest.createCabinet(screen, "Receipts", 0, 0, "최상위"));
		Device.waitFor(() -> CabinetsTest.rows(screen).contains("Receipts"));
	}

	@Test
	public void autoLoginWithAChangedPasswordShowsTheMessageAndClosesTheMenuAndItsCover() throws Exception {
		Device.loggedIn(server.url(), "bob", "bob123");
		// With the seed's password changed, the credentials saved on the device fail the light
		// login.
		restartServerWith("\"password\": \"bob123\"", "\"password\": \"bob456\"");
		Intent menuIntent = restartToMainMenu();
		Main_menu menu = Robolectric.buildActivity(Main_menu.class, menuIntent).create().get();
		LoginSplash cover = Robolectric.buildActivity(LoginSplash.class, shadowOf(menu).getNextStartedActivity()).create().get();
		Device.waitFor(menu::isFinishing);
		// The expected text is looked up in the app's own English language map rather than written
		// out.
		assertEquals(CommonUtil.getLanguage("EN:", "DIFF_PASSWD", CommonUtil.setLanguageMap()), ShadowToast.getTextOfLatestToast());
		runUntil(cover::isFinishing);	// the login screen under it shows
	}

	@Test
	public void menuTapsOpenTheMessengerAJobKindAndAWebMenu() throws Exception {
		// The seed's job kinds become CHAT, MAIL and a legacy web kind PORT. Its goUrl holds [IP],
		// [ADDRESSKEY] and [ID], which the app must fill with the server URL, the address key 2002
		// and the login id, as asserted further down.
		restartServerWith("\"jobkinds\": [\"CHAT\", \"MAIL\", \"CALE\", \"ADDR\"]", "\"jobkinds\": [\"CHAT\", \"MAIL\", \"PORT\"]",
				"{ \"jobkindId\": \"FILE\", \"jobkindName\": \"File Drive\" }",
				"{ \"jobkindId\": \"FILE\", \"jobkindName\": \"File Drive\" }, { \"jobkindId\": \"PORT\", \"jobkindName\": \"Portal\","
						+ " \"legacyYn\": \"true\", \"goUrl\": \"[IP]/portal?user=[ADDRESSKEY]&id=[ID]&fullscreen=n\" }");
		Main_menu menu = Device.loggedIn(server.url(), "bob", "bob123");	// his rooms hold chats he has not read
		// The new-message badge shows on Chat because the user's rooms hold unread chats, and it
		// stays hidden on the web menu.
		assertEquals(View.VISIBLE, menuButton(menu, "Chat").findViewById(R.id.menu_new_icon_imageview).getVisibility());
		assertEquals(View.GONE, menuButton(menu, "Portal").findViewById(R.id.menu_new_icon_imageview).getVisibility());

		menuButton(menu, "Chat").findViewById(R.id.menu_icon_imageview).performClick();
		Intent chat = shadowOf(menu).getNextStartedActivity();
		// Robolectric records started activities in one shared list. The Buddy_list start made by
		// the cabinet screen's create is therefore read through the menu's shadow.
		Robolectric.buildActivity(Main_Cabinet_list.class, chat).create();
		assertEquals(Buddy_list.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		menuButton(menu, "Mail").findViewById(R.id.menu_icon_imageview).performClick();
		Intent mail = shadowOf(menu).getNextStartedActivity();
		assertEquals(Main_Cabinet_list.class.getName(), mail.getComponent().getClassName());
		assertEquals("MAIL", mail.getStringExtra("temp"));

		menuButton(menu, "Portal").findViewById(R.id.menu_icon_imageview).performClick();
		Intent portal = shadowOf(menu).getNextStartedActivity();
		// For a legacy job kind the cabinet screen loads the filled-in goUrl into its WebView and
		// keeps its header visible.
		Main_Cabinet_list web = Robolectric.buildActivity(Main_Cabinet_list.class, portal).create().get();
		assertEquals(server.url() + "/portal?user=2002&id=bob&fullscreen=n",
				shadowOf((android.webkit.WebView) web.findViewById(R.id.contents_detail_webview)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.findViewById(R.id.cabinet_header).getVisibility());
	}

	@Test
	public void settingsKeepSoundsAndVibrationAndSendTheBaseArea() throws Exception {
		Main_menu menu = Device.loggedIn(server.url(), "bob", "bob123");	// bob's base area: London, UTC+0
		menu.findViewById(R.id.main_menu_settings_textview).performClick();
		Intent configIntent = shadowOf(menu).getNextStartedActivity();
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, configIntent).setup().get();
		Spinner area = config.findViewById(R.id.basearea_spinner);
		// Position 1 is the user's seeded base area, and position 0 is the other entry.
		assertEquals(1, area.getSelectedItemPosition());
		((CheckBox) config.findViewById(R.id.checkBoxNotiSound)).setChecked(false);
		((CheckBox) config.findViewById(R.id.checkBoxChatVibration)).setChecked(false);
		area.setSelection(0);	// Seoul, UTC+9
		config.findViewById(R.id.savebtn).performClick();
		assertTrue(config.isFinishing());
		// Saving sends the area and stores the answer in the background: baseAreaKey "1" and a UTC
		// offset of 9, both in preferences and in the static field.
		Device.waitFor(() -> "1".equals(pref.getString("baseAreaKey", "")));
		assertEquals(9, pref.getInt("utcDiffTime", 0));
		assertEquals(9, (int) EvroriaConstance.utcDiffTime);

		// A second screen built from the same intent reads the saved values back. Only the two
		// boxes that were unchecked change, and the others stay checked.
		ConfigActivity again = Robolectric.buildActivity(ConfigActivity.class, configIntent).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.checkBoxNotiSound)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.checkBoxNotiVibration)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.checkBoxChatSound)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.checkBoxChatVibration)).isChecked());
		assertEquals(0, ((Spinner) again.findViewById(R.id.basearea_spinner)).getSelectedItemPosition());

		// the server keeps it: the next start's light login answers the new area
		pref.edit().remove("baseAreaKey").remove("mobileLoginHomePageUrl").commit();
		Robolectric.buildActivity(Main_menu.class, restartToMainMenu()).create();
		Device.waitFor(() -> pref.contains("baseAreaKey") && pref.contains("mobileLoginHomePageUrl"));
		assertEquals("1", pref.getString("baseAreaKey", ""));
	}

	@Test
	public void pushSwitchSendsTheChoiceAndKeepsTheServersAnswer() throws Exception {
		Main_menu menu = Device.loggedIn(server.url(), "bob", "bob123");
		CheckBox push = menu.findViewById(R.id.main_menu_push_checkbox);
		// The switch starts on. Each click sends the choice, and notiYn changes only when the
		// server's answer is stored, hence the waits.
		assertTrue(push.isChecked());
		push.performClick();
		Device.waitFor(() -> "false".equals(pref.getString("notiYn", "")));
		assertFalse(push.isChecked());
		push.performClick();
		Device.waitFor(() -> "true".equals(pref.getString("notiYn", "")));
	}

	@Test
	public void pushSwitchForADeviceTheServerDoesNotKnowShowsTheErrorAndKeepsTheSetting() throws Exception {
		Main_menu menu = Device.loggedIn(server.url(), "bob", "bob123");
		restartServerWith();	// the server has lost this device's login
		CheckBox push = menu.findViewById(R.id.main_menu_push_checkbox);
		push.performClick();
		String error = CommonUtil.getLanguage("EN:", "NETWORK_ERROR", CommonUtil.setLanguageMap());
		Device.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		// After the server rejects the request, the box is back to checked and the stored setting
		// is unchanged.
		assertTrue(push.isChecked());
		assertEquals("true", pref.getString("notiYn", ""));
	}

	@Test
	public void logoutEndsTheSessionAndTheNextStartShowsTheLoginForm() throws Exception {
		Main_menu menu = Device.loggedIn(server.url(), "bob", "bob123");
		menu.findViewById(R.id.main_menu_logout_textview).performClick();
		// Logout finishes the menu and opens MainActivity. It also clears the saved-login flag
		// "ch" and the static address seed key.
		Device.waitFor(menu::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertFalse(pref.getBoolean("ch", true));
		assertEquals("", EvroriaConstance.myAddressSeedKey);

		// setup() runs through resume. With "ch" false no menu is started and the login form is
		// shown.
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(restarted).getNextStartedActivity());
		assertTrue(restarted.findViewById(R.id.btnLogin).isShown());
	}

	@Test
	public void mobileLockIsSetAtTheFirstLoginAndAskedAtTheNext() throws Exception {
		// The KB app type turns on the mobile lock, and tearDown puts AppType back.
		EvroriaConstance.AppType = "KB";
		Device.chooseCompany(server.url());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Device.login(activity, "bob", "bob123");
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the one-element array keeps it
		// for the assertions that follow the lambda.
		Device.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(MobileLockStartActivity.class.getName(), started[0].getComponent().getClassName());
		MobileLockStartActivity lockStart = Robolectric.buildActivity(MobileLockStartActivity.class, started[0]).setup().get();
		// no enrolled finger here: the fingerprint tab stays hidden
		assertEquals(View.INVISIBLE, lockStart.findViewById(R.id.mobile_lock_fingerprint_btn).getVisibility());
		// Three attempts are made: a PIN that is too short, two entries that differ, and a
		// matching pair. Only the matching pair finishes the screen.
		assertEquals("모바일 비밀번호는 4~6자설정해주세요.", setPin(lockStart, "123", "123"));
		assertEquals("모바일 비밀번호가 일치하지 않습니다.", setPin(lockStart, "1234", "1243"));
		assertFalse(lockStart.isFinishing());
		assertEquals("모바일 비밀번호가 설정되었습니다.", setPin(lockStart, "1234", "1234"));
		assertTrue(lockStart.isFinishing());

		// With a PIN now set, the next login opens the check screen instead of the set-up screen.
		Device.login(activity, "bob", "bob123");
		Device.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(MobileLockAuthActivity.class.getName(), started[0].getComponent().getClassName());
		MobileLockAuthActivity lockAuth = Robolectric.buildActivity(MobileLockAuthActivity.class, started[0]).setup().get();
		EditText pin = lockAuth.findViewById(R.id.mobile_lock_pwd_edittext);
		pin.setText("4321");
		lockAuth.findViewById(R.id.mobile_lock_text_confirm_btn).performClick();
		// This message ends with a space, unlike the set-up screen's one for the same case.
		assertEquals("모바일 비밀번호가 일치하지 않습니다. ", ShadowToast.getTextOfLatestToast());
		assertFalse(lockAuth.isFinishing());
		pin.setText("1234");
		lockAuth.findViewById(R.id.mobile_lock_text_confirm_btn).performClick();
		assertTrue(lockAuth.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lockAuth).getResultCode());

		// receiveResult hands the check screen's result to MainActivity as the system would after
		// a start for a result, so that MainActivity goes on to start the menu.
		shadowOf(activity).receiveResult(started[0], shadowOf(lockAuth).getResultCode(), shadowOf(lockAuth).getResultIntent());
		Intent menuIntent = Device.startedMainMenu(activity);
		Main_menu menu = Robolectric.buildActivity(Main_menu.class, menuIntent).create().get();
		// The menu must stay open once the light login stores its values, and the address key is
		// kept as 2002.
		Device.waitFor(() -> pref.contains("mobileLoginHomePageUrl"));
		Device.settle();
		assertFalse(menu.isFinishing());
		assertEquals("2002", pref.getString("addressKey", ""));
	}

	/** Types the PIN twice on the lock set-up screen, taps save, and gives back the app's message. */
	private static String setPin(MobileLockStartActivity lockStart, String pin, String again) {
		((EditText) lockStart.findViewById(R.id.mobile_lock_edittext1)).setText(pin);
		((EditText) lockStart.findViewById(R.id.mobile_lock_edittext2)).setText(again);
		lockStart.findViewById(R.id.mobile_setting_btn).performClick();
		// The latest toast is returned. If the click posted none, this is an earlier call's
		// message.
		return ShadowToast.getTextOfLatestToast();
	}
}
