package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.model.org.MobContents;

import common.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.CompanyServer;

/** Compose, drafts and replies, opened from Main_Cabinet_list as the main menu opens a job kind, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
	private CompanyServer server;
	private final HashMap<String, String> language = CommonUtil.setLanguageMap();

	@Before
	public void setUp() throws Exception {
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ---- the app's screens, as a user taps through them ---------------------------------------

	/** The user logs in, taps the job kind's tile in the main menu, and its screen has loaded its cabinets. */
	static Main_Cabinet_list open(CompanyServer server, String id, String password, String jobkindName) throws InterruptedException {
		Main_menu menu = Device.loggedIn(server.url(), id, password);
		GridView grid = menu.findViewById(R.id.main_menu_gridview);
		View tile = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View child = grid.getChildAt(i);
			if (jobkindName.equals(((TextView) child.findViewById(R.id.menu_text_textview)).getText().toString())) tile = child;
		}
		assertNotNull(jobkindName + " tile", tile);
		tile.findViewById(R.id.menu_icon_imageview).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		Main_Cabinet_list screen = Robolectric.buildActivity(Main_Cabinet_list.class, intent).setup().get();
		Device.waitFor(() -> screen.g_adapter != null);
		Device.settle();
		return screen;
	}

	/** Taps the cabinet row with this name; its contents list has loaded. */
	static void tapCabinet(Main_Cabinet_list screen, String name) throws InterruptedException {
		ExpandableListView list = screen.findViewById(R.id.cabinet_listview);
		for (int g = 0; g < screen.g_adapter.getGroupCount(); g++) {
			for (int c = 0; c < screen.g_adapter.getChildrenCount(g); c++) {
				if (name.equals(screen.g_adapter.getChild(g, c).getName())) {
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
					loaded(screen);
					return;
				}
			}
		}
		throw new AssertionError("no cabinet " + name);
	}

	/** Waits until the screen has no request running and its progress is gone. */
	static void loaded(Main_Cabinet_list screen) throws InterruptedException {
		Device.waitFor(() -> !screen.g_mPdProgress1.isShowing() && screen.g_contentsList != null);
		Device.settle();
	}

	/** The contents list's row titles, in order. */
	static List<String> titles(Main_Cabinet_list screen) {
		ListView list = screen.findViewById(R.id.contents_listview);
		List<String> titles = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((MobContents) list.getAdapter().getItem(i)).getContentsTitle());
		}
		return titles;
	}

	/** The activity the screen started last, built as Android would start it. */
	static <T extends Activity> T started(Activity from, Class<T> type) throws InterruptedException {
		Intent[] intent = new Intent[1];
		Device.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent[0]).setup().get();
		Device.settle();
		return activity;
	}

	/** Picks a person in the people picker (request 4) by typing into its search box (getSourceData). */
	static void pickPerson(Compose_Contents compose, int button, String typed, String shownName) throws InterruptedException {
		compose.findViewById(button).performClick();
		Intent intent = shadowOf(compose).getNextStartedActivityForResult().intent;
		NewOrganization_popup picker = Robolectric.buildActivity(NewOrganization_popup.class, intent).setup().get();
		Device.settle();
		picker.findViewById(R.id.inpubemailbtn).performClick();
		AutoCompleteTextView search = picker.findViewById(R.id.autoCompleteTextView1);
		search.setText(typed);
		Device.waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
		Device.settle();
		assertTrue(String.valueOf(search.getAdapter().getItem(0)), String.valueOf(search.getAdapter().getItem(0)).startsWith(shownName));
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		picker.findViewById(R.id.search).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(compose).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** A call to the stand-in server as the user addressSeedKey makes it (form addressSeedKey and param). */
	JSONObject ask(String call, String addressSeedKey, String param) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/evroria/seedaddr/seedaddr." + call).openConnection();
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		http.getOutputStream().write(("addressSeedKey=" + addressSeedKey + "&param=" + URLEncoder.encode(param, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		try (InputStream in = http.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The titles of a cabinet's contents as its user's list call gives them. */
	List<String> listed(String addressSeedKey, int cabinetKey, String jobkindId) throws Exception {
		JSONArray rows = ask("searchContentsList", addressSeedKey, "{\"cabinetKeyList\":[" + cabinetKey + "],\"perPage\":\"100\",\"startNum\":\"0\",\"jobkindId\":\""
				+ jobkindId + "\"}").getJSONArray("contentsList");
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) titles.add(rows.getJSONObject(i).getJSONObject("contents").getString("contentsTitle"));
		return titles;
	}

	private void clickDialogButton(int which) throws InterruptedException {
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		Device.settle();
	}

	// ---- jobs -----------------------------------------------------------------------------

	@Test
	public void newMailToAPickedPersonIsInTheSendersSentListAndTheRecipientsInbox() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		tapCabinet(screen, "Sent");
		screen.findViewById(R.id.cabinet_write_imageview).performClick();
		Compose_Contents compose = started(screen, Compose_Contents.class);

		pickPerson(compose, R.id.button1, "bob", "LeeBob");
		ListView recipients = compose.findViewById(R.id.receive_auto);
		assertEquals(1, recipients.getAdapter().getCount());
		((EditText) compose.findViewById(R.id.subject)).setText("Budget 2027");
		((EditText) compose.findViewById(R.id.contentbody)).setText("Numbers attached soon");
		compose.findViewById(R.id.sendmailText).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(compose.isFinishing());

		loaded(screen);
		assertEquals("Budget 2027", titles(screen).get(0));
		assertTrue(listed("2002", 5200, "MAIL").contains("Budget 2027"));
		assertTrue(!listed("2003", 5300, "MAIL").contains("Budget 2027"));
	}
}
