/*
 * Drives MainActivity under Robolectric against a CompanyServer that each test starts fresh from
 * stubs/server/company.json and hands to Device.prepare. Each test builds the launcher screen,
 * then fills in company, id and password through Device helpers. It then checks one outcome: the
 * started main menu, the saved preferences, a toast, or the update dialog. Expected texts are
 * looked up in the app's own language map under the EN: prefix, so they follow the app's wording.
 * setUp has to run before start(), because the screen reads its start-up config from that server.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;

import common.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import stubs.CompanyServer;

/** Start, company lookup and login, through MainActivity as the launcher starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Replaced inside tooLowVersionOffersTheUpdateFromTheStore, so tearDown stops whichever server
	 * is current at the end.
	 */
	private CompanyServer server;
	/**
	 * Message table the expected toast and dialog texts are taken from, by key with the EN:
	 * prefix.
	 */
	private final HashMap<String, String> language = CommonUtil.setLanguageMap();

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port, so its URL changes per run; assertions
		// compare with server.url() rather than a fixed address.
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainActivity start() {
		// setup() runs create, start and resume, as a launcher start would, and get() returns the
		// live activity.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startShowsTheLoginFormAfterTheStartUpConfig() {
		MainActivity activity = start();
		// the start-up config's mobileDispSiteUrl is shown under the form, and its company choice is on
		assertEquals(server.url(), ((TextView) activity.findViewById(R.id.site_url)).getText().toString());
		// The company-choice row only shows when the start-up config turns it on.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.serverinput_layout).getVisibility());
		// isShown also requires every ancestor to be visible, so this proves the whole login form
		// is on screen, not just that the views exist.
		for (int id : new int[] { R.id.serverDomain, R.id.id, R.id.pass, R.id.btnLogin }) {
			assertTrue(activity.findViewById(id).isShown());
		}
	}

	@Test
	public void companyLookupListsMatchesAndThePickedServerIsUsedForLogin() throws Exception {
		MainActivity activity = start();
		AutoCompleteTextView company = activity.findViewById(R.id.serverDomain);
		company.setText("demo");
		// Typing starts a lookup on the server; the adapter stays null or empty until its answer
		// arrives, so the test polls rather than asserting at once.
		Device.waitFor(() -> company.getAdapter() != null && company.getAdapter().getCount() > 0);
		assertEquals(1, company.getAdapter().getCount());
		assertEquals("Demo Company", company.getAdapter().getItem(0));
		// Invokes the item listener directly for position 0, the single match, which picks it
		// without needing a dropdown view.
		company.getOnItemClickListener().onItemClick(null, null, 0, 0);

		Device.login(activity, "bob", "bob123");
		Device.startedMainMenu(activity);
		// The picked company's server, here the test server itself, is what the app saved under
		// serverDomain in the pref file.
		assertEquals(server.url(), activity.getSharedPreferences("pref", 0).getString("serverDomain", ""));
	}

	@Test
	public void loginSavesTheInitValuesAndShowsTheUsersJobKinds() throws Exception {
		// Presets the company before the screen is built, so this login needs no lookup.
		Device.chooseCompany(server.url());
		MainActivity activity = start();
		Device.login(activity, "bob", "bob123");
		Intent menuIntent = Device.startedMainMenu(activity);
		SharedPreferences pref = activity.getSharedPreferences("pref", 0);
		// The init values are written after the menu has started, so the test waits for the key
		// before reading it.
		Device.waitFor(() -> pref.contains("mobileLoginHomePageUrl"));
		assertEquals(server.url(), pref.getString("mobileLoginHomePageUrl", ""));
		// ch must be true after a successful login.
		assertTrue(pref.getBoolean("ch", false));

		// the menu's first layout downloads the job kinds' icons; once they are in, the menu shows them all
		Robolectric.buildActivity(Main_menu.class, menuIntent).setup();
		// Lets the icon downloads started by the first build finish.
		Device.settle();
		// Building again lays the menu out with the icons already on disk.
		Main_menu menu = Robolectric.buildActivity(Main_menu.class, menuIntent).setup().get();
		GridView grid = menu.findViewById(R.id.main_menu_gridview);
		// getChildCount counts laid-out cells, one per job kind the user has.
		assertEquals(4, grid.getChildCount());
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.append(((TextView) grid.getChildAt(i).findViewById(R.id.menu_text_textview)).getText()).append(',');
		}
		// The loop leaves a trailing comma; the order is the grid's order.
		assertEquals("Chat,Mail,Calendar,Address Book,", names.toString());
	}

	@Test
	public void wrongPasswordShowsTheAppsMessageAndStays() throws Exception {
		Device.chooseCompany(server.url());
		MainActivity activity = start();
		Device.login(activity, "bob", "wrong");
		String expected = CommonUtil.getLanguage("EN:", "DIFF_PASSWD", language);
		// The toast only appears once the server has answered, so the test waits until its text
		// matches.
		Device.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		// No started activity means the login never left MainActivity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void tooLowVersionOffersTheUpdateFromTheStore() throws Exception {
		// The default server is swapped for one whose data raise minAppVersion from 1.0 to 9.0, so
		// the app's own version falls below the minimum.
		server.stop();
		Path data = Files.createTempFile("company", ".json");
		Files.writeString(data, Files.readString(Paths.get("stubs/server/company.json"))
				.replace("\"minAppVersion\": \"1.0\"", "\"minAppVersion\": \"9.0\""));
		server = CompanyServer.start(0, data);
		// The new server has a new port and URL, so the device is prepared again before the
		// company is chosen.
		Device.prepare(server.url());
		Device.chooseCompany(server.url());
		MainActivity activity = start();
		Device.login(activity, "bob", "bob123");
		String tooLow = CommonUtil.getLanguage("EN:", "TOO_LOW_VER", language);
		// getMessage returns a CharSequence, hence String.valueOf before comparing with the
		// TOO_LOW_VER text.
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& tooLow.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button click posts its work to the main looper; idling runs it, so the store intent
		// has started before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The store page is opened for this app's package.
		assertEquals("market://details?id=com.lanrobex", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void emptyIdOrCompanyStopsBeforeLogin() throws Exception {
		Device.chooseCompany(server.url());
		MainActivity activity = start();
		Device.login(activity, "", "bob123");
		// The empty-id check runs synchronously, so the toast is there right after the login call
		// with no wait.
		assertEquals(CommonUtil.getLanguage("EN:", "CHECK_ID", language), ShadowToast.getTextOfLatestToast());
		// Half a second plus idling the main looper gives any request that had been sent time to
		// be answered and shown.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// a login with no id would have been answered NOT_FOUND_ID
		assertEquals(CommonUtil.getLanguage("EN:", "CHECK_ID", language), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		((AutoCompleteTextView) activity.findViewById(R.id.serverDomain)).setText("");
		// With the company field cleared, the domain check stops the login even with a valid id
		// and password.
		Device.login(activity, "bob", "bob123");
		assertEquals(CommonUtil.getLanguage("EN:", "ACCESS_DOMAIN", language), ShadowToast.getTextOfLatestToast());
	}
}
