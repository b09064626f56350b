/*
 * Exercises the messenger screens (organisation chart, user search, room list and buddy list) as a
 * logged-in user reaches them from the main menu's Chat tile, against a CompanyServer started per
 * test. The helpers log in through Device and set the viewMessenger preference to choose the
 * screen. They then follow the intents from Main_menu through Main_Cabinet_list to that screen and
 * return it built and settled. Changes the app sends to the server are checked either by building
 * the replacing screen with Device.next or by calling the server directly through post, which
 * PushTest also uses.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evroria.delivery.model.YICategory;
import com.evroria.delivery.model.YICategoryBuddy;

import common.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.HashMap;

import stubs.CompanyServer;

/** The messenger as the main menu's CHAT job kind opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessengerTest {
	/**
	 * Started in setUp, stopped in tearDown once Device.settle has let the downloads end.
	 */
	private CompanyServer server;
	/**
	 * Lookup table for expected toast texts, keyed with the EN: prefix.
	 */
	private final HashMap<String, String> language = CommonUtil.setLanguageMap();

	@Before
	public void setUp() throws Exception {
		// Port 0 takes a free port, so tests pass server.url() around instead of a fixed address.
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
	}

	@After
	public void tearDown() throws Exception {
		Device.settle();	// the screens' icon downloads end before the next test writes the same files
		server.stop();
	}

	/** Taps CHAT on the main menu; Main_Cabinet_list opens the messenger screen kept in pref viewMessenger. */
	static Activity openMessenger(Main_menu menu) throws InterruptedException {
		// Each cell is built through the adapter rather than read from laid-out children, so this
		// works before the grid has been measured.
		GridView grid = menu.findViewById(R.id.main_menu_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if ("Chat".equals(((TextView) item.findViewById(R.id.menu_text_textview)).getText().toString())) {
				// The click goes to the icon view, the one the tap is handled on.
				item.findViewById(R.id.menu_icon_imageview).performClick();
			}
		}
		Intent cabinets = shadowOf(menu).getNextStartedActivity();
		// The tap starts Main_Cabinet_list with extra temp set to CHAT; that screen then starts
		// the messenger.
		assertEquals("CHAT", cabinets.getStringExtra("temp"));
		Main_Cabinet_list hub = Robolectric.buildActivity(Main_Cabinet_list.class, cabinets).setup().get();
		Device.settle();	// its icon downloads write the files the messenger screen reads
		// The messenger class in this intent depends on viewMessenger: for example NewOrganization
		// for ORGAN, History for HISTORY.
		Intent messenger = shadowOf(hub).getNextStartedActivity();
		// activityClass turns the component name back into a class, so Robolectric can build it
		// with the very same intent and extras.
		Activity screen = (Activity) Robolectric.buildActivity(activityClass(messenger), messenger).setup().get();
		Device.settle();
		return screen;
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// forName resolves the name on the test classpath; the cast is unchecked because
			// forName returns Class<?>.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A missing class fails the test as an AssertionError rather than a checked exception.
			throw new AssertionError(e);
		}
	}

	static NewOrganization openChart(String serverUrl, String id, String password) throws InterruptedException {
		Main_menu menu = Device.loggedIn(serverUrl, id, password);
		// Written after login and before the tap, because Main_Cabinet_list reads it to pick the
		// screen; commit writes synchronously, so the value is in place in time.
		menu.getSharedPreferences("pref", 0).edit().putString("viewMessenger", "ORGAN").commit();
		return (NewOrganization) openMessenger(menu);
	}

	/** A row of a list as its adapter builds it (the app's click listeners are on the row views). */
	static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row with its listeners attached, so
		// clicks on it reach the app's code even though the list never laid it out.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void organisationChartShowsDepartmentsTheirMembersAndUnfolds() throws Exception {
		NewOrganization chart = openChart(server.url(), "alice", "alice123");
		ListView departments = chart.findViewById(R.id.Org_listView);
		// The department list fills only after the server answers; until then the adapter is null
		// or empty.
		Device.waitFor(() -> departments.getAdapter() != null && departments.getAdapter().getCount() > 0);
		// expandDepth "2;2": the company and its first level; Management (Development under it) starts folded
		assertEquals("Demo Company,Management,Sales,", names(departments));

		// In the folded list Sales is position 2: company 0, Management 1, Sales 2.
		row(departments, 2).performClick();
		ListView members = chart.findViewById(R.id.User_listView);
		Device.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
		// The header shows the department name followed by its member count in brackets.
		assertEquals("Sales (1)", ((TextView) chart.findViewById(R.id.Org_name)).getText().toString());
		View bob = row(members, 0);
		assertEquals("LeeBob", ((TextView) bob.findViewById(R.id.user_name)).getText().toString());
		assertEquals("Sales Representative/Sales", ((TextView) bob.findViewById(R.id.tree_pos)).getText().toString());
		assertEquals("(010-2222-2002)", ((TextView) bob.findViewById(R.id.tree_mPhone)).getText().toString());

		// Unfolding Management inserts Development after it and pushes Sales from 2 to 3, so
		// position 2 is now Development.
		row(departments, 1).findViewById(R.id.foldImage).performClick();
		assertEquals("Demo Company,Management,Development,Sales,", names(departments));
		// Keeps the current member adapter, so the wait below can tell when the next answer has
		// replaced it.
		Object salesMembers = members.getAdapter();
		row(departments, 2).performClick();
		assertEquals("Development (1)", ((TextView) chart.findViewById(R.id.Org_name)).getText().toString());
		// A new adapter object means the Development members have arrived.
		Device.waitFor(() -> members.getAdapter() != salesMembers);
		assertEquals("박민지", ((TextView) row(members, 0).findViewById(R.id.user_name)).getText().toString());
	}

	/**
	 * Reads each item as YICategory and joins the names with trailing commas; three departments A,
	 * B, C give "A,B,C,".
	 */
	private static String names(ListView departments) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < departments.getAdapter().getCount(); i++) {
			names.append(((YICategory) departments.getAdapter().getItem(i)).getCategoryName()).append(',');
		}
		return names.toString();
	}

	@Test
	public void userSearchNeedsTwoCharactersAndOpensTheNameCard() throws Exception {
		NewOrganization chart = openChart(server.url(), "bob", "bob123");
		EditText name = chart.findViewById(R.id.search_user_name);
		name.setText("k");
		chart.findViewById(R.id.organization_search_btn).performClick();
		// A one-character query is refused with the 2_CHARACTERS toast right after the click, with
		// no wait.
		assertEquals(CommonUtil.getLanguage("EN:", "2_CHARACTERS", language), ShadowToast.getTextOfLatestToast());

		name.setText("alice");
		chart.findViewById(R.id.organization_search_btn).performClick();
		ListView found = chart.findViewById(R.id.user_search_layout_listView);
		// Only the adapter's presence is awaited; the exact count is checked next.
		Device.waitFor(() -> found.getAdapter() != null);
		assertEquals(1, found.getAdapter().getCount());
		assertTrue(chart.findViewById(R.id.user_search_layout).isShown());
		View alice = row(found, 0);
		assertEquals("KimAlice", ((TextView) alice.findViewById(R.id.user_name)).getText().toString());
		// The row opens the card from a touch event, so an ACTION_UP is dispatched to it instead
		// of performClick.
		alice.findViewById(R.id.organ_user_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent card = shadowOf(chart).getNextStartedActivity();
		assertEquals(PopupWebviewActivity.class.getName(), card.getComponent().getClassName());
		// The card URL carries the found user's address key 2001, accessKind A and titleCode
		// lab015.
		assertEquals("/evroria/mobile/mobile.nameCardPopupNew?accessKey=2001&accessKind=A&titleCode=lab015&callback=null",
				card.getStringExtra("url"));

		name.setText("nobody");
		chart.findViewById(R.id.organization_search_btn).performClick();
		// A query with no match shows the empty-result view instead of rows.
		Device.waitFor(() -> chart.findViewById(R.id.user_search_no_contents).isShown());
	}

	static History openRooms(String serverUrl, String id, String password) throws InterruptedException {
		Main_menu menu = Device.loggedIn(serverUrl, id, password);
		// HISTORY makes Main_Cabinet_list open the History room list.
		menu.getSharedPreferences("pref", 0).edit().putString("viewMessenger", "HISTORY").commit();
		return (History) openMessenger(menu);
	}

	/** The rooms list once loaded. */
	static ListView rooms(History screen) throws InterruptedException {
		ListView rooms = screen.findViewById(R.id.ListView01);
		// Waits for at least one room; callers then check the exact count themselves.
		Device.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() > 0);
		return rooms;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void roomsListShowsTheLastMessageAndUnreadRoomsAndOpensTheChat() throws Exception {
		History screen = openRooms(server.url(), "alice", "alice123");
		ListView rooms = rooms(screen);
		assertEquals(2, rooms.getAdapter().getCount());
		View bob = row(rooms, 0);	// newest first
		assertEquals("LeeBob", text(bob, R.id.rowBody));
		// rowname1 shows the room's last message: the text here, and a file name for the other
		// room.
		assertEquals("Yes", text(bob, R.id.rowname1));
		// isnew is hidden for the room already read and visible for the room with unread messages.
		assertEquals(View.GONE, bob.findViewById(R.id.isnew).getVisibility());
		View launch = row(rooms, 1);
		assertEquals("Launch plan", text(launch, R.id.rowBody));
		assertEquals("chart.png", text(launch, R.id.rowname1));
		assertEquals(View.VISIBLE, launch.findViewById(R.id.isnew).getVisibility());

		// Tapping infoLayout starts Chat with the room key and the other member's address key as
		// extras.
		bob.findViewById(R.id.infoLayout).performClick();
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals("3201", chat.getStringExtra("roomKey"));
		assertEquals("2002", chat.getStringExtra("addressKey"));
	}

	static Buddy_list openBuddies(String serverUrl, String id, String password) throws InterruptedException {
		// No viewMessenger is written here; the test below checks the app stored BUDDY for this
		// screen.
		return (Buddy_list) openMessenger(Device.loggedIn(serverUrl, id, password));
	}

	/** The buddy list's adapter once the list has loaded. */
	static Adapter_buddy buddies(Buddy_list screen) throws InterruptedException {
		ExpandableListView list = screen.findViewById(R.id.expandableListView1);
		// The adapter is null until the list loads; each call returns the current adapter, so
		// calling again after filtering gets the filtered one.
		Device.waitFor(() -> list.getExpandableListAdapter() != null);
		return (Adapter_buddy) list.getExpandableListAdapter();
	}

	static String groupNames(Adapter_buddy adapter) {
		StringBuilder names = new StringBuilder();
		// Joins the group names with trailing commas, giving "Team,Friends," for the two default
		// groups.
		for (int i = 0; i < adapter.getGroupCount(); i++) names.append(adapter.getGroup(i)).append(',');
		return names.toString();
	}

	@Test
	public void buddyListShowsGroupsAndBuddiesWithPresenceAndTheFilterNarrowsIt() throws Exception {
		Buddy_list screen = openBuddies(server.url(), "alice", "alice123");
		assertEquals("BUDDY", screen.getSharedPreferences("pref", 0).getString("viewMessenger", ""));
		Adapter_buddy adapter = buddies(screen);
		assertEquals("Team,Friends,", groupNames(adapter));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("LeeBob", adapter.getChild(0, 0).getName());
		// The status is the two-character code string as kept in the adapter: 11 for this member,
		// 00 for the next.
		assertEquals("11", adapter.getChild(0, 0).getStatus());
		assertEquals("Sales Representative/Sales", adapter.getChild(0, 0).getTitle());
		assertEquals("박민지", adapter.getChild(0, 1).getName());
		assertEquals("00", adapter.getChild(0, 1).getStatus());

		((EditText) screen.findViewById(R.id.buddy_search)).setText("lee");
		// Changing the filter text replaces the adapter; groups stay, with empty child lists where
		// nothing matches, as group 1 shows.
		Adapter_buddy filtered = buddies(screen);
		assertEquals(1, filtered.getChildrenCount(0));
		assertEquals("LeeBob", filtered.getChild(0, 0).getName());
		assertEquals(0, filtered.getChildrenCount(1));
	}

	@Test
	public void aGroupIsAddedRenamedAndDeleted() throws Exception {
		Buddy_list screen = openBuddies(server.url(), "alice", "alice123");
		buddies(screen);
		screen.findViewById(R.id.buddylist_plus).performClick();
		// ShadowAlertDialog clicks items by index, so this depends on the menu's item order.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);	// Add Group
		// The name form is a plain Dialog, so it is fetched with ShadowDialog rather than
		// ShadowAlertDialog.
		Dialog create = ShadowDialog.getLatestDialog();
		((EditText) create.findViewById(R.id.editTextKeywordsToBlock)).setText("Project");
		create.findViewById(R.id.buttonBlockByKeyword).performClick();	// waits for the server's answer, then reopens the list
		// Device.next returns the Buddy_list that replaced the old one once the server had
		// answered.
		screen = Device.next(screen, Buddy_list.class);
		assertEquals("Team,Friends,Project,", groupNames(buddies(screen)));

		groupMenu(screen, 2, 1);	// Modify Group
		Dialog modify = ShadowDialog.getLatestDialog();
		// The modify form comes prefilled with the group's current name.
		assertEquals("Project", ((EditText) modify.findViewById(R.id.editTextKeywordsToBlock)).getText().toString());
		((EditText) modify.findViewById(R.id.editTextKeywordsToBlock)).setText("Projects");
		modify.findViewById(R.id.buttonBlockByKeyword).performClick();
		// Polls the server's own group list for the new name before the replacing screen is read.
		Device.waitFor(() -> buddyGroupsOnServer(server.url(), "2001").contains("Projects"));
		screen = Device.next(screen, Buddy_list.class);
		assertEquals("Team,Friends,Projects,", groupNames(buddies(screen)));

		groupMenu(screen, 2, 0);	// Delete Group, then confirm
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.waitFor(() -> !buddyGroupsOnServer(server.url(), "2001").contains("Projects"));
		// A Buddy_list is rebuilt from the old screen's intent once the server no longer lists the
		// group, so it loads the list afresh.
		Buddy_list reopened = Robolectric.buildActivity(Buddy_list.class, screen.getIntent()).setup().get();
		assertEquals("Team,Friends,", groupNames(buddies(reopened)));
	}

	@Test
	public void aBuddyFoundByNameIsAddedToThePickedGroupButNotTwice() throws Exception {
		Buddy_list screen = openBuddies(server.url(), "alice", "alice123");
		buddies(screen);
		screen.findViewById(R.id.buddylist_plus).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);	// Add Buddy
		Dialog add = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.buttonBlockByKeyword).performClick();	// nobody picked yet
		// Confirming with nobody picked is refused at once with CHOOSE_MEMBER.
		assertEquals(CommonUtil.getLanguage("EN:", "CHOOSE_MEMBER", language), ShadowToast.getTextOfLatestToast());

		AutoCompleteTextView name = add.findViewById(R.id.autoCompleteTextView1);
		name.setText("Lee");
		// Suggestions come from the server asynchronously and read as name, then title and
		// department in brackets.
		Device.waitFor(() -> name.getAdapter() != null && name.getAdapter().getCount() == 1);
		assertEquals("LeeBob [Sales Representative] [Sales]", name.getAdapter().getItem(0));
		name.getOnItemClickListener().onItemClick(null, null, 0, 0);
		add.findViewById(R.id.buttonBlockByKeyword).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);	// Team: Bob is in it already
		// Group 0 already holds this member, so the app refuses with SAME_USER and the dialog
		// stays open for a second try.
		assertEquals(CommonUtil.getLanguage("EN:", "SAME_USER", language), ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.buttonBlockByKeyword).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);	// Friends: waits for the server, reopens
		Adapter_buddy reopened = buddies(Device.next(screen, Buddy_list.class));
		// Group 1 now holds the member as its only child.
		assertEquals(1, reopened.getChildrenCount(1));
		assertEquals("LeeBob", reopened.getChild(1, 0).getName());
	}

	/** Long-presses a group header and picks an item of its menu. */
	private static void groupMenu(Buddy_list screen, int group, int item) {
		ExpandableListView list = screen.findViewById(R.id.expandableListView1);
		// Converts a group index to the flat position the long-click listener expects; with every
		// group collapsed, group 2 is position 2, and expanded groups before it add their child
		// counts.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The stand-in's answer to im.getBuddyList for a user (what the next list load will show). */
	static String buddyGroupsOnServer(String serverUrl, String addressKey) {
		// Sends an empty JSON param as that address key; callers just search the raw answer text
		// for a group name.
		return post("/evroria/seedaddr/im.getBuddyList", serverUrl, addressKey, "{}");
	}

	/** A call to the stand-in as a user, its answer's text. */
	static String post(String path, String serverUrl, String addressKey, String param) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(serverUrl + path).openConnection();
			// setDoOutput makes the request a POST with a form body; for key 2001 and {} the body
			// is addressSeedKey=2001&param=%7B%7D.
			c.setDoOutput(true);
			c.getOutputStream().write(("addressSeedKey=" + addressKey + "&param=" + java.net.URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8"));
			// getInputStream throws an IOException on an HTTP error status, and that becomes the
			// AssertionError below.
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
