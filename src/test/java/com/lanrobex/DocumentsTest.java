/*
 * Drives the app's cabinet screen (Main_Cabinet_list) under Robolectric against a CompanyServer
 * that is loaded from company.json and started fresh for each test. A test logs in, opens a job
 * kind from the main menu, and then reads or taps the screen's cabinet adapter, contents list,
 * detail web views, header and dialogs. Helpers locate rows through g_adapter, so they see every
 * row the adapter holds and not only those drawn on screen. Server effects such as folds, read
 * state and fetched pages are checked by calling the server over HTTP, so the checks do not depend
 * on app-side state. Work the app finishes asynchronously is awaited through Device.waitFor.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.model.org.MobContents;
import com.ralroro.JavaScriptCall;

import common.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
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
import java.util.Map;

import stubs.CompanyServer;

/** The documents hub (Main_Cabinet_list) as the main menu opens a job kind, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
	/**
	 * The server is created in setUp and stopped in tearDown, so rows a test adds through
	 * server.table are dropped with that test's instance.
	 */
	private CompanyServer server;

	@Before
	public void setUp() throws Exception {
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		// Needs the server's URL, so it must run after the server has started.
		Device.prepare(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The user logs in, taps the job kind's tile in the main menu, and its screen has loaded its cabinets. */
	private Main_Cabinet_list open(String id, String password, String jobkindName) throws InterruptedException {
		// Device.loggedIn returns the main menu and Device.openJobKind taps the tile named
		// jobkindName on it.
		return Device.openJobKind(Device.loggedIn(server.url(), id, password), jobkindName);
	}

	/** A call to the stand-in as the app makes it (form addressSeedKey and param), its JSON answer. */
	private JSONObject call(String op, String addressKey, String param) throws Exception {
		// Setting setDoOutput(true) and writing a body makes HttpURLConnection send a POST. For
		// example, op "getMenuListWithCategory", key "2001" and param {"jobkindId":"MAIL"} post
		// addressSeedKey=2001&param=%7B%22jobkindId%22%3A%22MAIL%22%7D. Only param is URL-encoded,
		// so addressKey has to be URL-safe as given.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/evroria/seedaddr/seedaddr." + op).openConnection();
		connection.setDoOutput(true);
		try (java.io.OutputStream out = connection.getOutputStream()) {
			out.write(("addressSeedKey=" + addressKey + "&param=" + URLEncoder.encode(param, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws an IOException on an HTTP error status, so a failed call fails the
		// test rather than returning a JSON error body.
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The names of the cabinet list's rows, group by group. */
	private static List<List<String>> rows(Main_Cabinet_list screen) {
		// Reads the adapter's data rather than the drawn views. The result prints as nested lists,
		// e.g. [[Inbox, Sent], [Team shared]], and a folded group's hidden children are left out
		// because the adapter no longer holds them.
		List<List<String>> names = new ArrayList<>();
		for (int g = 0; g < screen.g_adapter.getGroupCount(); g++) {
			List<String> group = new ArrayList<>();
			for (int c = 0; c < screen.g_adapter.getChildrenCount(g); c++) group.add(screen.g_adapter.getChild(g, c).getName());
			names.add(group);
		}
		return names;
	}

	/** Taps the cabinet row with this name; the contents (or the calendar) of it open. */
	private static void tapCabinet(Main_Cabinet_list screen, String name) {
		ExpandableListView list = screen.findViewById(R.id.cabinet_listview);
		for (int g = 0; g < screen.g_adapter.getGroupCount(); g++) {
			for (int c = 0; c < screen.g_adapter.getChildrenCount(g); c++) {
				if (name.equals(screen.g_adapter.getChild(g, c).getName())) {
					// Turns (group, child) into a position in the flattened list, where a group
					// header also takes a slot. With group 0 expanded, child 2 of group 0 becomes
					// flat position 3. The view index is relative to the first visible row, so
					// this relies on the row being on screen.
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
					return;
				}
			}
		}
		// The message lists every row so a renamed or missing cabinet shows what was there
		// instead.
		throw new AssertionError("no cabinet " + name + " in " + rows(screen));
	}

	/** The shown contents list's row titles, in order (all rows of its adapter). */
	private static List<String> titles(Main_Cabinet_list screen) {
		ListView list = screen.findViewById(R.id.contents_listview);
		List<String> titles = new ArrayList<>();
		// The null check sits in the loop condition, so before any contents adapter is set this
		// returns an empty list instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((MobContents) list.getAdapter().getItem(i)).getContentsTitle());
		}
		return titles;
	}

	/** Taps the contents row at this position; its detail opens. */
	private static void tapContents(Main_Cabinet_list screen, int position) {
		ListView list = screen.findViewById(R.id.contents_listview);
		// Same on-screen offset rule as tapCabinet: the view index is the position minus the first
		// visible position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
	}

	/** The page the web view loaded last, fetched from the stand-in as the web view would. */
	static String page(WebView view) throws Exception {
		// Robolectric does not render web views; its shadow only records the last URL loaded. This
		// helper fetches that URL itself, which requires the last load to be an http URL on the
		// server and not a javascript: call.
		HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The cabinet row as the cabinet adapter draws it. */
	private static View cabinetRow(Main_Cabinet_list screen, String name) {
		ExpandableListView list = screen.findViewById(R.id.cabinet_listview);
		for (int g = 0; g < screen.g_adapter.getGroupCount(); g++) {
			for (int c = 0; c < screen.g_adapter.getChildrenCount(g); c++) {
				// Passing a null convertView builds a fresh row from the adapter, independent of
				// whether the list is currently drawing that row.
				if (name.equals(screen.g_adapter.getChild(g, c).getName())) return screen.g_adapter.getChildView(g, c, false, null, list);
			}
		}
		throw new AssertionError("no cabinet " + name);
	}

	/** The header as a phone 1080 px wide lays it out: each shown view of it has width and lies right of the one before (its own tap). */
	static void assertHeaderFits(Main_Cabinet_list screen) {
		View header = screen.findViewById(R.id.cabinet_header);
		// The width is fixed at 1080 px and the height is kept as currently laid out, so only the
		// horizontal fit is tested.
		header.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(header.getHeight(), View.MeasureSpec.EXACTLY));
		header.layout(0, 0, 1080, header.getMeasuredHeight());
		int right = 0;
		// Views are checked in left-to-right order. For example, back at 0..120 followed by a
		// title at 120..800 passes, but a search icon starting at 780 after that title fails with
		// the message "<description> at 780..900".
		for (int id : new int[] {R.id.cabinet_back_imageview, R.id.cabinet_title_textview, R.id.cabinet_search_imageview, R.id.cabinet_write_imageview, R.id.cabinet_menu_imageview}) {
			View view = header.findViewById(id);
			// A hidden view is skipped, and right keeps the right edge of the last shown view
			// before it.
			if (view.getVisibility() != View.VISIBLE) continue;
			assertTrue(view.getContentDescription() + " at " + view.getLeft() + ".." + view.getRight(), view.getWidth() > 0 && view.getLeft() >= right);
			right = view.getRight();
		}
	}

	private static String title(Main_Cabinet_list screen) {
		return ((TextView) screen.findViewById(R.id.cabinet_title_textview)).getText().toString();
	}

	@Test
	public void mailOpensWithTheUsersCabinetsAndFolders() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		// The adapter has two groups: the user's own cabinets, then the cabinets joined from
		// others.
		assertEquals("[[Inbox, Sent, Drafts, Trash, Projects, Clients, Archive], [Team shared]]", rows(screen).toString());
		assertEquals("My Cabinet", screen.g_adapter.getGroup(0));
		assertEquals("Joined Cabinet", screen.g_adapter.getGroup(1));
		ExpandableListView list = screen.findViewById(R.id.cabinet_listview);
		assertTrue(list.isShown());
		// a joined folder shows its owner's picture place, an own one does not
		assertEquals(View.VISIBLE, cabinetRow(screen, "Team shared").findViewById(R.id.userImage_layout).getVisibility());
		assertEquals(View.GONE, cabinetRow(screen, "Clients").findViewById(R.id.userImage_layout).getVisibility());
	}

	@Test
	public void movingCheckedContentsOffersTheUsersCabinetsOfTheJobKind() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		tapCabinet(screen, "Inbox");
		ListView list = screen.findViewById(R.id.contents_listview);
		Device.waitFor(() -> list.getChildCount() > 0);
		// The listener is called directly with the first drawn row and position 0, as a long press
		// would call it.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);	// edit mode, the row checked
		screen.findViewById(R.id.cabinet_menu_imageview).performClick();
		AlertDialog actions = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the actions dialog is the move action, as the comment notes.
		shadowOf(actions).clickOnItem(0);	// move
		// The target dialog comes after a server round trip, while a ProgressDialog may be the
		// latest dialog, so both the first dialog and any progress dialog are waited past.
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != actions && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		CharSequence[] targets = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// The expected targets omit Projects and the joined Team shared, although both appear in
		// the cabinet rows.
		assertEquals("[Inbox, Sent, Drafts, Trash, Clients, Archive]", java.util.Arrays.toString(targets));
	}

	@Test
	public void contentsListShowsTheFirstPageThenTheNextWhenScrolledToTheEndAndReloads() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		tapCabinet(screen, "Inbox");
		ListView list = screen.findViewById(R.id.contents_listview);
		// The first page holds 20 contents, while the title reports 25 for the cabinet.
		Device.waitFor(() -> titles(screen).size() == 20);
		assertTrue(list.isShown());
		assertEquals("Quarterly report", titles(screen).get(0));	// newest first
		Device.waitFor(() -> title(screen).equals("Inbox (25)"));	// the cabinet's count in the title
		assertTrue(screen.findViewById(R.id.cabinet_search_imageview).isShown() && !screen.findViewById(R.id.cabinet_menu_imageview).isShown());
		assertHeaderFits(screen);

		// Selecting row 19, the last of the first page, makes the list fetch the next page, which
		// adds the remaining 5 rows for 25 in all.
		list.setSelection(19);	// the user scrolls to the last row
		Device.waitFor(() -> titles(screen).size() == 25);
		assertEquals("Lunch menu", titles(screen).get(24));

		// the detail page's CLOSE / RELOAD_ON reloads the list from its first page
		new JavaScriptCall(screen).reqCommand("CLOSE", "RELOAD_ON", "", "");
		// The count falling back to 20 shows the reload replaced the list instead of appending to
		// it.
		Device.waitFor(() -> titles(screen).size() == 20);
	}

	@Test
	public void aSentMailWithoutRecipientsShowsItsSenderNotAnotherMailsRecipient() throws Exception {
		// a mail in alice's Sent box sent to nobody, newer than "Weekly plan" (to bob)
		server.table("contents").add(new HashMap<>(Map.of("contentsKey", 50099L, "cabinetKey", 5101L, "jobkindId", "MAIL", "contentsTitle", "Note to self",
				"creAddressKey", 2001L, "addressKey", 2001L, "creDate", 1797200000000L, "readAddressKeyList", new ArrayList<>(List.of(2001L)), "recvList", new ArrayList<>())));
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		tapCabinet(screen, "Sent");
		ListView list = screen.findViewById(R.id.contents_listview);
		// Waits for drawn rows, not adapter items, because the row views' name fields are read
		// next.
		Device.waitFor(() -> list.getChildCount() == 2);
		assertEquals("[Note to self, Weekly plan]", titles(screen).toString());
		assertEquals("LeeBob", ((TextView) list.getChildAt(1).findViewById(R.id.rowname1)).getText().toString());	// its recipient
		assertEquals("KimAlice", ((TextView) list.getChildAt(0).findViewById(R.id.rowname1)).getText().toString());	// no recipient: the sender
	}

	@Test
	public void anEmptyCabinetShowsTheEmptyPage() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		tapCabinet(screen, "Trash");
		View empty = screen.findViewById(R.id.contents_empty_imageview);
		// Waits until the empty image is shown, since the contents load asynchronously.
		Device.waitFor(() -> empty.isShown());
		// No rows are listed while the empty image shows.
		assertEquals(0, titles(screen).size());
		screen.findViewById(R.id.cabinet_back_imageview).performClick();	// back to the cabinets
		// Going back must hide the empty image again; otherwise it would stay over the cabinet
		// list.
		assertTrue(!empty.isShown());
		tapCabinet(screen, "Clients");
		Device.waitFor(() -> titles(screen).size() == 1);
		// A cabinet with one row must not keep the empty image left over from Trash.
		assertTrue(!empty.isShown());
	}

	@Test
	public void tappingAContentLoadsItsDetailPagesAndTheLeftMenuOffersItsActions() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		tapCabinet(screen, "Inbox");
		Device.waitFor(() -> titles(screen).size() == 20);
		tapContents(screen, 0);
		// g_contentsDetail stays null until the detail answer has arrived, so it serves as the
		// load signal.
		Device.waitFor(() -> screen.g_contentsDetail != null);
		assertTrue(screen.findViewById(R.id.contents_detail_layout).isShown());
		assertEquals("report.txt", screen.g_contentsDetail.get(0).getAttachFileInfo().get(0).getFileName());
		// The first CC member's first name, as parsed from the detail answer.
		assertEquals("민지", screen.g_contentsDetail.get(0).getOoMemberCCList().get(0).getFirstName());
		String header = page(screen.g_contentsDetailViewHeader);
		// The header page is expected to show the mail's title, its attachment name and the title
		// of the other Inbox mail "Weekly plan".
		assertTrue(header, header.contains("Quarterly report") && header.contains("report.txt") && header.contains("Weekly plan"));
		assertTrue(page(screen.g_contentsDetailView).contains("Please find the quarterly report attached."));

		// the left page menu of the receive page allows actions: the menu button shows and lists them
		View menuButton = screen.findViewById(R.id.cabinet_menu_imageview);
		Device.waitFor(menuButton::isShown);
		menuButton.performClick();
		// Skips any progress dialog shown while the menu's actions are fetched.
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reply", shadowOf(menu).getItems()[0].toString());
		// The menu has four actions, with Reply first.
		assertEquals(4, shadowOf(menu).getItems().length);
	}

	@Test
	public void aJoinedCabinetsContentOpensWithoutActionsAndAnotherUsersContentIsRefused() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		tapCabinet(screen, "Team shared");	// bob's folder that alice joined
		Device.waitFor(() -> titles(screen).size() == 1);
		tapContents(screen, 0);
		Device.waitFor(() -> screen.g_contentsDetail != null);
		// the menu shows while the detail's left page menu is asked for, and goes when it allows nothing here
		View menuButton = screen.findViewById(R.id.cabinet_menu_imageview);
		// Waits for the menu button to be hidden again once the detail's left page menu allows
		// nothing.
		Device.waitFor(() -> !menuButton.isShown());

		// a notification naming a content in bob's own inbox: the server refuses it and the app says so
		Intent push = new Intent(screen, Main_Cabinet_list.class).putExtra("jobkindId", "MAIL").putExtra("contentsKey", "50101");
		Main_Cabinet_list opened = Robolectric.buildActivity(Main_Cabinet_list.class, push).setup().get();
		// both its detail and its left page menu are refused; the cabinets load as usual
		Device.waitFor(() -> ShadowToast.shownToastCount() == 2 && opened.g_adapter != null);
		assertEquals(CommonUtil.getLanguage(opened.g_loginCodeLang, "NETWORK_ERROR", opened.g_languageMap), ShadowToast.getTextOfLatestToast());
		// The refused detail leaves g_contentsDetail null.
		assertEquals(null, opened.g_contentsDetail);
	}

	@Test
	public void foldingAGroupIsSavedAndKeptOnTheNextOpen() throws Exception {
		// The same main menu is kept so that the second open runs under the same login.
		Main_menu menu = Device.loggedIn(server.url(), "alice", "alice123");
		Main_Cabinet_list screen = Device.openJobKind(menu, "Mail");
		assertTrue(rows(screen).get(0).contains("Clients"));
		// Tapping Projects folds it, which removes Clients, shown under it, from the adapter.
		tapCabinet(screen, "Projects");	// the group folds: its folder goes
		assertEquals("[[Inbox, Sent, Drafts, Trash, Projects, Archive], [Team shared]]", rows(screen).toString());
		assertEquals(View.VISIBLE, cabinetRow(screen, "Projects").findViewById(R.id.foldImage).getVisibility());
		// the fold state reaches the server
		Device.waitFor(() -> {
			// waitFor's lambda cannot throw checked exceptions, so call's failures are rethrown as
			// AssertionError.
			try {
				return call("getMenuListWithCategory", "2001", "{\"jobkindId\":\"MAIL\"}").getJSONArray("myCategoryList").getJSONObject(0).getBoolean("foldYn");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The screen is finished before reopening, so the second screen's fold state has to come
		// from the server.
		screen.finish();
		Main_Cabinet_list again = Device.openJobKind(menu, "Mail");
		assertEquals("[[Inbox, Sent, Drafts, Trash, Projects, Archive], [Team shared]]", rows(again).toString());
		tapCabinet(again, "Projects");	// and unfolds
		assertTrue(rows(again).get(0).contains("Clients"));
	}

	@Test
	public void aCabinetWithUnreadContentsShowsTheNewStickerUntilItIsRead() throws Exception {
		Main_menu menu = Device.loggedIn(server.url(), "alice", "alice123");
		Main_Cabinet_list screen = Device.openJobKind(menu, "Mail");
		// Inbox holds unread contents and Sent does not, so only Inbox shows the sticker.
		assertEquals(View.VISIBLE, cabinetRow(screen, "Inbox").findViewById(R.id.cabinet_newIcon).getVisibility());
		assertEquals(View.GONE, cabinetRow(screen, "Sent").findViewById(R.id.cabinet_newIcon).getVisibility());
		tapCabinet(screen, "Inbox");
		Device.waitFor(() -> titles(screen).size() == 20);
		tapContents(screen, 0);	// the unread one
		Device.waitFor(() -> screen.g_contentsDetail != null);
		// The first back tap leaves the detail and the second leaves the contents list for the
		// cabinet rows.
		screen.findViewById(R.id.cabinet_back_imageview).performClick();
		screen.findViewById(R.id.cabinet_back_imageview).performClick();
		assertEquals(View.GONE, cabinetRow(screen, "Inbox").findViewById(R.id.cabinet_newIcon).getVisibility());
		screen.finish();
		// Reopening shows that the read state came back from the server and not from the finished
		// screen.
		Main_Cabinet_list again = Device.openJobKind(menu, "Mail");
		assertEquals(View.GONE, cabinetRow(again, "Inbox").findViewById(R.id.cabinet_newIcon).getVisibility());
	}

	/**
	 * Set by search and read by answer, so each answer has to follow the search that opened the
	 * same dialog.
	 */
	private Intent searchRequest;

	/** The contents list's search button opens Search_Dialog as the list starts it. */
	private Search_Dialog search(Main_Cabinet_list screen) {
		screen.findViewById(R.id.cabinet_search_imageview).performClick();
		// Robolectric only records the start; getNextStartedActivityForResult consumes that
		// record, and the dialog is then built by hand from the same intent.
		searchRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Search_Dialog.class.getName(), searchRequest.getComponent().getClassName());
		return Robolectric.buildActivity(Search_Dialog.class, searchRequest).setup().get();
	}

	/** The finished dialog's result goes back to the list. */
	private void answer(Main_Cabinet_list screen, Search_Dialog dialog) {
		assertTrue(dialog.isFinishing());
		// receiveResult matches the recorded request intent and delivers the dialog's result code
		// and intent to the list's result handler.
		shadowOf(screen).receiveResult(searchRequest, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	@Test
	public void searchNarrowsTheListToTheMatchingContentsAndAnEmptySearchListsAllAgain() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		tapCabinet(screen, "Inbox");
		Device.waitFor(() -> titles(screen).size() == 20);

		Search_Dialog dialog = search(screen);
		assertTrue(dialog.findViewById(R.id.contentsBodyLayout).isShown());	// MAIL searches bodies too
		((EditText) dialog.findViewById(R.id.creAddress)).setText("minji");
		dialog.findViewById(R.id.search).performClick();
		answer(screen, dialog);
		// Filtering by writer "minji" leaves 12 contents.
		Device.waitFor(() -> titles(screen).size() == 12);	// the mails minji wrote

		dialog = search(screen);
		((EditText) dialog.findViewById(R.id.subject)).setText("REPORT");
		dialog.findViewById(R.id.search).performClick();
		answer(screen, dialog);
		Device.waitFor(() -> titles(screen).size() == 1);
		assertEquals("Quarterly report", titles(screen).get(0));

		dialog = search(screen);
		// A search with every field left empty lists the whole cabinet again from its first page
		// of 20.
		dialog.findViewById(R.id.search).performClick();
		answer(screen, dialog);
		Device.waitFor(() -> titles(screen).size() == 20);
	}

	@Test
	public void anAllEmptyAddressBookSearchIsRefusedWithTheAppsMessage() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Address Book");
		// The second group, the joined cabinets, is empty for the address book.
		assertEquals("[[My card, Company address book, Trash, Customers], []]", rows(screen).toString());
		tapCabinet(screen, "Customers");
		// The progress dialog is the sign that the address list answered, since no contents count
		// is awaited here.
		Device.waitFor(() -> !screen.g_mPdProgress1.isShowing());	// the address list has answered

		Search_Dialog dialog = search(screen);
		assertTrue(dialog.findViewById(R.id.userNameLayout).isShown());
		assertTrue(!dialog.findViewById(R.id.subjectLayout).isShown());
		// Nothing is filled in, and the address book refuses an all-empty search.
		dialog.findViewById(R.id.search).performClick();
		assertEquals(CommonUtil.getLanguage(screen.g_loginCodeLang, "ENTER_SEARCH_CONDITIONS", screen.g_languageMap), ShadowToast.getTextOfLatestToast());
		assertTrue(!dialog.isFinishing());	// no result goes back
	}

	@Test
	public void approvalsListDraftsWithTheirHeaderAndTheDepartmentBox() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Approval");
		// The rows include a cabinet with a Korean name, compared as it stands.
		assertEquals("[[To approve, In progress, Completed, Returned, Trash, 부서문서함], []]", rows(screen).toString());
		tapCabinet(screen, "To approve");
		ListView list = screen.findViewById(R.id.contents_listview);
		Device.waitFor(() -> titles(screen).size() == 1);
		Device.waitFor(() -> list.getChildCount() == 1);
		assertEquals("[기안]\u00A0Purchase\u00A0request:\u00A0test\u00A0phones", ((TextView) list.getChildAt(0).findViewById(R.id.rowBody)).getText().toString());

		screen.findViewById(R.id.cabinet_back_imageview).performClick();
		// Back returns to the cabinet rows so that the next cabinet can be tapped.
		tapCabinet(screen, "부서문서함");	// the completed approvals of alice's department
		Device.waitFor(() -> titles(screen).equals(List.of("Training plan 2027")));
	}

	@Test
	public void fileDriveRowsShowTheFileAndItsSize() throws Exception {
		// Signs in as minji, whose All files cabinet holds a single file.
		Main_Cabinet_list screen = open("minji", "minji123", "File Drive");
		tapCabinet(screen, "All files");
		ListView list = screen.findViewById(R.id.contents_listview);
		Device.waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("notes.txt", ((TextView) row.findViewById(R.id.rowBody)).getText().toString());
		// File rows show the size field.
		assertEquals(View.VISIBLE, row.findViewById(R.id.filesize).getVisibility());
	}
}
