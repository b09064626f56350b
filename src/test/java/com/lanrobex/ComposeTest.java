/*
 * Drives the app's compose, draft, reply, forward, edit-menu, approval, calendar and attachment
 * flows under Robolectric by tapping views the way a user would, then checks both the app's
 * screens and what the company server holds. Each test logs in through open to reach a
 * Main_Cabinet_list and taps a cabinet with tapCabinet or openCalendar. It then either writes new
 * content or opens a detail with detailAction, and the Compose_Contents that starts is found with
 * Device.next. Popups started for a result are built from the intent the compose recorded, and
 * their result is fed back with receiveResult, because Robolectric records those starts instead of
 * running them. Server state is read outside the app through ask and listed, which post form calls
 * as a chosen user key. setUp starts a server from the JSON seed before every test and tearDown
 * stops it.
 */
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
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.handler.EvroriaConstance;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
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
	/**
	 * Started anew for each test in setUp; ask builds its request URLs from this server's url().
	 */
	private CompanyServer server;
	/**
	 * Message map used with CommonUtil.getLanguage and the "EN:" prefix to get the exact toast and
	 * menu texts the app shows, so assertions follow the app's own wording rather than literals.
	 */
	private final HashMap<String, String> language = CommonUtil.setLanguageMap();

	@Before
	public void setUp() throws Exception {
		// The port is passed as 0 and the address is always read back through server.url(), so
		// nothing in this class assumes a fixed port.
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		// Runs before any screen is built, handing Device the address this test's server reports.
		Device.prepare(server.url());
	}

	@After
	public void tearDown() {
		// Runs after each test even when an assertion failed, because JUnit runs @After either
		// way.
		server.stop();
	}

	// ---- the app's screens, as a user taps through them ---------------------------------------

	/** The user logs in, taps the job kind's tile in the main menu, and its screen has loaded its cabinets. */
	static Main_Cabinet_list open(CompanyServer server, String id, String password, String jobkindName) throws InterruptedException {
		// Both steps get this server's address, so the login and the job kind tap go to the server
		// started in setUp.
		return Device.openJobKind(Device.loggedIn(server.url(), id, password), jobkindName);
	}

	/** Taps the cabinet row with this name; its contents list has loaded. */
	static void tapCabinet(Main_Cabinet_list screen, String name) throws InterruptedException {
		tapRow(screen, name);
		// The tap only starts the load; loaded then blocks until the list has arrived, so callers
		// can read titles right after.
		loaded(screen);
	}

	/** Taps the calendar cabinet with this name; its month grid shows. */
	static void openCalendar(Main_Cabinet_list screen, String name) throws InterruptedException {
		tapRow(screen, name);
		// A calendar cabinet shows a month grid instead of a contents list, so this waits for the
		// grid to be shown and the progress dialog to close rather than calling loaded.
		Device.waitFor(() -> screen.findViewById(R.id.calendar_gridview).isShown() && !screen.g_mPdProgress1.isShowing());
		Device.settle();
	}

	/**
	 * Scans every group and child of the adapter for an exact name match and clicks the row at
	 * that position; the first match wins, so a name repeated in two groups opens the earlier
	 * group's cabinet.
	 */
	private static void tapRow(Main_Cabinet_list screen, String name) {
		ExpandableListView list = screen.findViewById(R.id.cabinet_listview);
		for (int g = 0; g < screen.g_adapter.getGroupCount(); g++) {
			for (int c = 0; c < screen.g_adapter.getChildrenCount(g); c++) {
				if (name.equals(screen.g_adapter.getChild(g, c).getName())) {
					// The packed group/child position becomes a flat row index that counts group
					// headers and expanded children alike: with group 0 expanded, its header is
					// row 0, child 0 is row 1 and child 1 is row 2.
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					// getChildAt counts only rows on screen, so the first visible position is
					// subtracted: flat row 7 with row 3 at the top is child 4.
					list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
					return;
				}
			}
		}
		// Reached only when no child matched, so an absent or misspelt cabinet fails the test with
		// its name.
		throw new AssertionError("no cabinet " + name);
	}

	/** Waits until the screen has no request running and its progress is gone. */
	static void loaded(Main_Cabinet_list screen) throws InterruptedException {
		// Both must hold: the progress dialog gone and a contents list arrived.
		Device.waitFor(() -> !screen.g_mPdProgress1.isShowing() && screen.g_contentsList != null);
		Device.settle();
	}

	/** The contents list's row titles, in order. */
	static List<String> titles(Main_Cabinet_list screen) {
		ListView list = screen.findViewById(R.id.contents_listview);
		List<String> titles = new ArrayList<>();
		// A list with no adapter yet gives an empty result instead of failing, which lets callers
		// wait on titles before the first load has answered.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each item is cast to MobContents, so this works only on the contents list's adapter.
			titles.add(((MobContents) list.getAdapter().getItem(i)).getContentsTitle());
		}
		return titles;
	}

	/** Picks a person in the people picker (request 4) by typing into its search box (getSourceData). */
	static void pickPerson(Compose_Contents compose, int button, String typed, String shownName) throws InterruptedException {
		// The button starts the picker for a result; Robolectric only records that intent, so the
		// picker activity is built here from it.
		compose.findViewById(button).performClick();
		Intent intent = shadowOf(compose).getNextStartedActivityForResult().intent;
		NewOrganization_popup picker = Robolectric.buildActivity(NewOrganization_popup.class, intent).setup().get();
		Device.settle();
		// The inpubemailbtn tap comes before the text is typed, the order a user follows.
		picker.findViewById(R.id.inpubemailbtn).performClick();
		AutoCompleteTextView search = picker.findViewById(R.id.autoCompleteTextView1);
		search.setText(typed);
		// Suggestions arrive from the server, so the wait lasts until the adapter holds at least
		// one before position 0 is read.
		Device.waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
		Device.settle();
		// Only the first suggestion is checked and picked, and its text is the failure message so
		// a mismatch shows what was offered; startsWith allows text after the name, such as the
		// department and title the recipient row later shows.
		assertTrue(String.valueOf(search.getAdapter().getItem(0)), String.valueOf(search.getAdapter().getItem(0)).startsWith(shownName));
		// Calling the item listener directly picks position 0 without a drop-down on screen; the
		// views are passed as null.
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		picker.findViewById(R.id.search).performClick();
		// The picker finishing shows it accepted the pick and set its result.
		assertTrue(picker.isFinishing());
		// The original request intent goes back with the picker's result code and data, so the
		// compose's result handling runs as though the picker had returned.
		shadowOf(compose).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** A call to the stand-in server as the user addressSeedKey makes it (form addressSeedKey and param). */
	JSONObject ask(String call, String addressSeedKey, String param) throws Exception {
		// Calls go to /evroria/seedaddr/seedaddr.<call> on the same server the app uses, so the
		// test sees the data the app changed.
		HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/evroria/seedaddr/seedaddr." + call).openConnection();
		http.setDoOutput(true);
		http.setRequestMethod("POST");
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Only param is URL-encoded, as it carries JSON braces and quotes; addressSeedKey is sent
		// as given, which holds for the digit-only keys used here.
		http.getOutputStream().write(("addressSeedKey=" + addressSeedKey + "&param=" + URLEncoder.encode(param, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		// An error status of 400 or above makes getInputStream throw, so a failed call fails the
		// test instead of returning an error body.
		try (InputStream in = http.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The titles of a cabinet's contents as its user's list call gives them. */
	List<String> listed(String addressSeedKey, int cabinetKey, String jobkindId) throws Exception {
		// The filter asks for at most 100 rows, from row 0, of one cabinet, so a cabinet with more
		// rows is cut at 100.
		JSONArray rows = ask("searchContentsList", addressSeedKey, "{\"cabinetKeyList\":[" + cabinetKey + "],\"perPage\":\"100\",\"startNum\":\"0\",\"jobkindId\":\""
				+ jobkindId + "\"}").getJSONArray("contentsList");
		List<String> titles = new ArrayList<>();
		// Titles keep the server's order, which the draft test relies on when it compares the
		// whole list.
		for (int i = 0; i < rows.length(); i++) titles.add(rows.getJSONObject(i).getJSONObject("contents").getString("contentsTitle"));
		return titles;
	}

	/**
	 * The latest dialog may be a ProgressDialog, itself an AlertDialog, shown while a request
	 * runs; waiting past it makes sure the button pressed belongs to the confirmation.
	 */
	private void clickDialogButton(int which) throws InterruptedException {
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		Device.settle();
	}

	// ---- jobs -----------------------------------------------------------------------------

	@Test
	@Config(qualifiers = "xxhdpi")	// a phone's density: the app pads a single recipient row by 18 px
	public void newMailToAPickedPersonIsInTheSendersSentListAndTheRecipientsInbox() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		tapCabinet(screen, "Sent");
		// The write icon on the list screen starts the compose, which Device.next finds as the
		// next activity the screen started.
		screen.findViewById(R.id.cabinet_write_imageview).performClick();
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);

		pickPerson(compose, R.id.button1, "bob", "LeeBob");
		ListView recipients = compose.findViewById(R.id.receive_auto);
		// One pick gives exactly one recipient row.
		assertEquals(1, recipients.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();	// the row as drawn: within the 29 dp the list gives it, the name in view
		View row = recipients.getChildAt(0);
		TextView name = row.findViewById(R.id.searchuseremail);
		assertEquals("LeeBob[Sales][Sales Representative]", name.getText().toString());
		// At xxhdpi the density is 3, so 29 dp is 87 px; the row must fit in that, and the name's
		// bottom, offset by the row's top, must lie within the list's height so the name is not
		// clipped.
		assertTrue(row.getHeight() <= compose.convertDpPixel(29) && row.getTop() + name.getBottom() <= recipients.getHeight());
		((EditText) compose.findViewById(R.id.subject)).setText("Budget 2027");
		((EditText) compose.findViewById(R.id.contentbody)).setText("Numbers attached soon");
		compose.findViewById(R.id.sendmailText).performClick();
		// Sending asks for confirmation; the positive button sends, and the compose is expected to
		// be finishing once that tap has settled.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(compose.isFinishing());

		// The list screen reloads after the compose closes, and the new mail is expected at the
		// top.
		loaded(screen);
		assertEquals("Budget 2027", titles(screen).get(0));
		// Read from the server directly: the picked person's list holds the mail and the third
		// user's list does not, so it went only to the one recipient.
		assertTrue(listed("2002", 5200, "MAIL").contains("Budget 2027"));
		assertTrue(!listed("2003", 5300, "MAIL").contains("Budget 2027"));
	}

	/**
	 * The two checks run in order: with nothing typed, the title message shows first, and only
	 * once a subject exists does the missing-recipient message show.
	 */
	@Test
	public void sendingWithoutSubjectOrRecipientShowsTheAppsMessageAndSendsNothing() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		tapCabinet(screen, "Sent");
		screen.findViewById(R.id.cabinet_write_imageview).performClick();
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);
		// Taken before any tap so the end can show the sender's sent list did not change.
		List<String> before = listed("2001", 5101, "MAIL");

		compose.findViewById(R.id.sendmailText).performClick();
		assertEquals(CommonUtil.getLanguage("EN:", "EMPTY_TITLE", language), ShadowToast.getTextOfLatestToast());
		((EditText) compose.findViewById(R.id.subject)).setText("Nobody to tell");
		compose.findViewById(R.id.sendmailText).performClick();
		assertEquals(CommonUtil.getLanguage("EN:", "NO_RECIPIENT", language), ShadowToast.getTextOfLatestToast());
		Device.settle();
		// The compose stays open after both refusals, and the server's list still equals the one
		// taken at the start.
		assertTrue(!compose.isFinishing());
		assertEquals(before, listed("2001", 5101, "MAIL"));
	}

	/**
	 * The first save is made while the server is unreachable, so it fails and leaves the compose
	 * open; the second, after the address is restored, must go through, and the draft keeps its
	 * picked recipient.
	 */
	@Test
	public void aMailSavedAsDraftIsInTheDraftCabinet() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		tapCabinet(screen, "Inbox");
		screen.findViewById(R.id.cabinet_write_imageview).performClick();
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);
		((EditText) compose.findViewById(R.id.subject)).setText("Half-written idea");
		pickPerson(compose, R.id.button1, "bob", "LeeBob");
		// Kept so the app's static server address can be put back after the failed attempt.
		String company = EvroriaConstance.OOM_domain;
		// A ServerSocket on port 0 binds a free local port, and closing it at the end of the block
		// leaves that port with nothing listening, so connecting to it is refused.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			EvroriaConstance.OOM_domain = "http://127.0.0.1:" + closed.getLocalPort();	// the company server can't be reached
		}
		compose.findViewById(R.id.draft_btn).performClick();
		// Waited for, since the toast appears only after the failed request has returned.
		Device.waitFor(() -> CommonUtil.getLanguage("EN:", "NETWORK_ERROR", language).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!compose.isFinishing());
		// Restored before the second save; the static would otherwise stay changed for later tests
		// in the same process.
		EvroriaConstance.OOM_domain = company;
		compose.findViewById(R.id.draft_btn).performClick();
		Device.waitFor(compose::isFinishing);
		Device.waitFor(() -> titles(screen).contains("Half-written idea"));
		// The whole draft list is compared, so the new draft must come before the seeded one and
		// the failed try must have saved nothing.
		assertEquals("[Half-written idea, Draft: trip notes]", listed("2001", 5102, "MAIL").toString());
		// The draft was not sent: the Inbox cabinet, 5100 as in the move test, does not hold it.
		assertTrue(!listed("2001", 5100, "MAIL").contains("Half-written idea"));
		// Row 0 of the draft cabinet is the new draft, per the order asserted above, so its key is
		// read from there.
		long key = ask("searchContentsList", "2001", "{\"cabinetKeyList\":[5102],\"perPage\":\"100\",\"startNum\":\"0\",\"jobkindId\":\"MAIL\"}")
				.getJSONArray("contentsList").getJSONObject(0).getJSONObject("contents").getLong("contentsKey");
		// The detail call returns the recipient list stored with the draft.
		JSONArray to = ask("getContentsDetail", "2001", "{\"contentsKey\":" + key + ",\"jobkindId\":\"MAIL\"}").getJSONObject("contentsDetail").getJSONArray("recvMemberList");
		assertEquals(1, to.length());	// the picked recipient is kept with the draft
		assertTrue(to.toString(), to.toString().contains("2002"));
	}

	/** Long-presses the rows with these titles (edit mode) and taps the edit menu's item. */
	static void editMenu(Main_Cabinet_list screen, String item, String... rows) throws InterruptedException {
		// The first long-press puts the list in edit mode, shown by DataAdapter's checkbox state,
		// and later rows are then checked with plain clicks. Each title's index is used as a child
		// index, so the rows must be on screen from the top of the list.
		ListView list = screen.findViewById(R.id.contents_listview);
		for (String row : rows) {
			int i = titles(screen).indexOf(row);
			// Checked for each row, because the first long-press changes the adapter's state for
			// the rows after it.
			if (list.getAdapter() instanceof DataAdapter data && data.getCheckBoxState()) {
				list.performItemClick(list.getChildAt(i), i, 0);
			} else {
				list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, 0);
			}
		}
		// With rows checked, the menu icon opens the edit menu, and chooseItem then taps the named
		// action in it.
		screen.findViewById(R.id.cabinet_menu_imageview).performClick();
		chooseItem(item);
	}

	/** Taps the item with this text in the list dialog shown last. */
	static void chooseItem(String item) throws InterruptedException {
		// The same wait as clickDialogButton: the progress dialog of a running request is skipped
		// so the list dialog is the one read.
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Items are compared by their String.valueOf text, so item must match the shown label
			// exactly.
			if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
				// clickOnItem runs the dialog's item listener the way a tap on that row would.
				shadowOf(dialog).clickOnItem(i);
				Device.settle();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	/**
	 * Copy leaves the content in Clients and puts it in Archive; move then takes it out of Clients
	 * into Inbox, while the earlier copy stays in Archive.
	 */
	@Test
	public void contentsMovedOrCopiedToAnotherCabinetLeaveOrStayInTheirList() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		tapCabinet(screen, "Clients");
		assertEquals("[Contract draft for Acme]", titles(screen).toString());

		editMenu(screen, CommonUtil.getLanguage("EN:", "COPY", language), "Contract draft for Acme");
		// Copy opens a second list dialog of cabinets, and the target is picked from it by name.
		chooseItem("Archive");
		loaded(screen);
		assertEquals("[Contract draft for Acme]", titles(screen).toString());
		// The Archive cabinet's server list holds just the copy.
		assertEquals("[Contract draft for Acme]", listed("2001", 5112, "MAIL").toString());

		editMenu(screen, CommonUtil.getLanguage("EN:", "MOVE", language), "Contract draft for Acme");
		chooseItem("Inbox");
		loaded(screen);
		// After the move, the Clients list is empty.
		assertEquals("[]", titles(screen).toString());
		assertTrue(listed("2001", 5100, "MAIL").contains("Contract draft for Acme"));
		// The earlier copy is untouched by the move.
		assertEquals("[Contract draft for Acme]", listed("2001", 5112, "MAIL").toString());
	}

	/**
	 * A deleted content goes to the trash, restore brings it back to its cabinet, and deleting it
	 * again from the trash leaves it in neither place.
	 */
	@Test
	public void removedContentsGoToTheTrashAndARestoredOneBackToItsCabinet() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		tapCabinet(screen, "Clients");
		editMenu(screen, CommonUtil.getLanguage("EN:", "DELETE", language), "Contract draft for Acme");
		loaded(screen);
		assertEquals("[]", titles(screen).toString());
		// The removed content is now in the trash cabinet on the server.
		assertEquals("[Contract draft for Acme]", listed("2001", 5103, "MAIL").toString());

		// Back returns to the cabinet list so another cabinet can be tapped.
		tapBack(screen);
		tapCabinet(screen, "Trash");
		assertEquals("[Contract draft for Acme]", titles(screen).toString());
		// Restore takes it out of the trash, so the trash list empties; the wait covers the reload
		// that follows.
		editMenu(screen, screen.getString(R.string.compose_restore), "Contract draft for Acme");
		Device.waitFor(() -> titles(screen).isEmpty());
		// The Clients cabinet on the server holds it again.
		assertEquals("[Contract draft for Acme]", listed("2001", 5111, "MAIL").toString());

		// out of the trash, a removed content is gone
		tapBack(screen);
		tapCabinet(screen, "Clients");
		editMenu(screen, CommonUtil.getLanguage("EN:", "DELETE", language), "Contract draft for Acme");
		loaded(screen);
		tapBack(screen);
		tapCabinet(screen, "Trash");
		// The second delete is made from the trash itself.
		editMenu(screen, CommonUtil.getLanguage("EN:", "DELETE", language), "Contract draft for Acme");
		loaded(screen);
		assertEquals("[]", titles(screen).toString());
		// After both deletes, neither the trash nor Clients holds it.
		assertEquals("[]", listed("2001", 5103, "MAIL").toString());
		assertEquals("[]", listed("2001", 5111, "MAIL").toString());
	}

	static void tapBack(Main_Cabinet_list screen) {
		// onKeyDown is called directly with a back key-down event, without going through the
		// window's key dispatch.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * The static flag is switched on before the edit menu is opened, the same point at which a
	 * later test switches it off to check that the menu lacks the item.
	 */
	@Test
	public void batchApprovalSignsTheCheckedApprovalsAndTheyLeaveTheList() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Approval");
		tapCabinet(screen, "To approve");
		assertEquals("[Purchase request: test phones]", titles(screen).toString());
		EvroriaConstance.useBatchApprovalYn = true;
		editMenu(screen, screen.getString(R.string.compose_batch_approve), "Purchase request: test phones");
		loaded(screen);
		// The signed row leaves the to-approve list once the reload has finished.
		assertEquals("[]", titles(screen).toString());
		// the last sign completes it: the drafter's copy is in her completed box too
		assertTrue(listed("2001", 5122, "APPR").contains("Purchase request: test phones"));
		assertTrue(listed("2003", 5322, "APPR").contains("Purchase request: test phones"));
		// The drafter's in-progress list no longer holds it.
		assertEquals("[]", listed("2003", 5321, "APPR").toString());
	}

	/**
	 * The content is removed through the server before the batch approval, so the app still lists
	 * a row the server no longer has; the app shows its network error toast and keeps the row.
	 */
	@Test
	public void batchApprovingAnApprovalDeletedMeanwhileShowsTheNetworkErrorNotSaved() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Approval");
		tapCabinet(screen, "To approve");
		// meanwhile, in another session, alice removes it and empties it out of her trash
		ask("removeContentsList", "2001", "{\"sourceCabinetKey\":5120,\"contentsKeyList\":[50040]}");
		ask("removeContentsList", "2001", "{\"sourceCabinetKey\":5124,\"contentsKeyList\":[50040]}");
		EvroriaConstance.useBatchApprovalYn = true;
		editMenu(screen, screen.getString(R.string.compose_batch_approve), "Purchase request: test phones");
		loaded(screen);
		// The failure shows as the network error toast, not a separate message.
		assertEquals(CommonUtil.getLanguage("EN:", "NETWORK_ERROR", language), ShadowToast.getTextOfLatestToast());
		// The list still shows the row, as the failed call did not reload it empty.
		assertEquals("[Purchase request: test phones]", titles(screen).toString());
	}

	/**
	 * With the flag off, the edit menu is opened by hand and its items are read to check that
	 * batch approval is missing.
	 */
	@Test
	public void withoutBatchApprovalTheEditMenuOffersNoBatchApproval() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Approval");
		tapCabinet(screen, "To approve");
		EvroriaConstance.useBatchApprovalYn = false;
		ListView list = screen.findViewById(R.id.contents_listview);
		// A long-press on the first row enters edit mode so the menu icon opens the edit menu.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		screen.findViewById(R.id.cabinet_menu_imageview).performClick();
		// Read with no wait, unlike chooseItem, so the menu must already be showing when the tap
		// returns.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) items.add(String.valueOf(dialog.getListView().getAdapter().getItem(i)));
		// Only absence is checked; the item list is the failure message.
		assertTrue(items.toString(), !items.contains(screen.getString(R.string.compose_batch_approve)));
	}

	/** Opens the content's detail and taps the detail menu's action; the compose it starts has opened. */
	static void detailAction(Main_Cabinet_list screen, String title, String action) throws InterruptedException {
		ListView list = screen.findViewById(R.id.contents_listview);
		Device.waitFor(() -> titles(screen).contains(title));	// a reload started before may still be answering
		int i = titles(screen).indexOf(title);
		// A click on the row opens its detail; the wait ends when the detail data is set and the
		// menu icon shows.
		list.performItemClick(list.getChildAt(i), i, 0);
		Device.waitFor(() -> screen.g_contentsDetail != null && screen.findViewById(R.id.cabinet_menu_imageview).isShown());
		Device.settle();
		// The detail's menu icon opens the list of actions, and chooseItem picks the named one.
		screen.findViewById(R.id.cabinet_menu_imageview).performClick();
		chooseItem(action);
	}

	/**
	 * Recipient rows are read as their items' String.valueOf, which the tests compare with display
	 * names; a list with no adapter gives an empty list.
	 */
	static List<String> shown(ListView recipients) {
		List<String> out = new ArrayList<>();
		for (int i = 0; recipients.getAdapter() != null && i < recipients.getAdapter().getCount(); i++) out.add(String.valueOf(recipients.getAdapter().getItem(i)));
		return out;
	}

	/**
	 * Only for sends that ask for confirmation; the update, calendar and relation saves wait for
	 * the compose to finish instead.
	 */
	private void send(Compose_Contents compose) throws InterruptedException {
		compose.findViewById(R.id.sendmailText).performClick();
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(compose.isFinishing());
	}

	/**
	 * Reply all fills To with the sender and CC with the other recipient and keeps the
	 * include-original box ticked; a plain Reply afterwards fills only To. The second reply is
	 * opened from the same detail, which is still showing after the first compose closed.
	 */
	@Test
	public void replyAndReplyAllOpenWithTheSenderOrEveryoneAndSend() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		tapCabinet(screen, "Inbox");
		detailAction(screen, "Quarterly report", "Reply all");
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);
		// The subject gets an RE: prefix.
		assertEquals("RE: Quarterly report", ((EditText) compose.findViewById(R.id.subject)).getText().toString());
		assertEquals("[LeeBob]", shown(compose.findViewById(R.id.receive_auto)).toString());
		assertEquals("[박민지]", shown(compose.findViewById(R.id.cc)).toString());
		assertTrue(((android.widget.CheckBox) compose.findViewById(R.id.includeOriginal)).isChecked());
		send(compose);
		// Both the sender and the CC'd user get the reply-all.
		assertTrue(listed("2002", 5200, "MAIL").contains("RE: Quarterly report"));
		assertTrue(listed("2003", 5300, "MAIL").contains("RE: Quarterly report"));

		screen.findViewById(R.id.cabinet_menu_imageview).performClick();
		chooseItem("Reply");
		compose = Device.next(screen, Compose_Contents.class);
		assertEquals("[LeeBob]", shown(compose.findViewById(R.id.receive_auto)).toString());
		assertEquals("[]", shown(compose.findViewById(R.id.cc)).toString());
		((EditText) compose.findViewById(R.id.subject)).setText("RE: Quarterly report, again");
		send(compose);
		assertTrue(listed("2002", 5200, "MAIL").contains("RE: Quarterly report, again"));
		// The CC'd user does not get the plain reply.
		assertTrue(!listed("2003", 5300, "MAIL").contains("RE: Quarterly report, again"));
	}

	@Test
	public void aForwardCarriesTheOriginalsAttachmentsToThePickedPerson() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		tapCabinet(screen, "Inbox");
		detailAction(screen, "Quarterly report", CommonUtil.getLanguage("EN:", "FORWARD", language));
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);
		assertEquals("FW: Quarterly report", ((EditText) compose.findViewById(R.id.subject)).getText().toString());
		// The original's one attachment is already counted before any recipient is picked.
		assertEquals("1", ((TextView) compose.findViewById(R.id.file_attach_count_textview)).getText().toString());
		pickPerson(compose, R.id.button1, "minji", "박민지");
		send(compose);
		// Found by title, since other mail may sit in the same inbox.
		JSONObject forwarded = null;
		JSONArray rows = ask("searchContentsList", "2003", "{\"cabinetKeyList\":[5300],\"perPage\":\"100\",\"startNum\":\"0\",\"jobkindId\":\"MAIL\"}").getJSONArray("contentsList");
		for (int i = 0; i < rows.length(); i++) {
			if ("FW: Quarterly report".equals(rows.getJSONObject(i).getJSONObject("contents").getString("contentsTitle"))) forwarded = rows.getJSONObject(i);
		}
		assertNotNull(forwarded);
		// The attachment's file name came along with the forward.
		assertEquals("report.txt", forwarded.getJSONArray("attachFileList").getJSONObject(0).getString("fileName"));
	}

	/**
	 * Update opens the compose filled with the content's title and body; saving it, without a
	 * confirmation dialog, writes the new title to the content the detail call then reads.
	 */
	@Test
	public void modifyOpensTheContentWithItsValuesAndSavesItInPlace() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Approval");
		tapCabinet(screen, "Completed");
		detailAction(screen, "Training plan 2027", CommonUtil.getLanguage("EN:", "UPDATE", language));
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);
		EditText subject = compose.findViewById(R.id.subject);
		assertEquals("Training plan 2027", subject.getText().toString());
		assertEquals("Training plan approved.", ((EditText) compose.findViewById(R.id.contentbody)).getText().toString());
		subject.setText("Training plan 2027 (rev. 2)");
		compose.findViewById(R.id.sendmailText).performClick();
		// No confirmation here: the compose finishing marks the save as done.
		Device.waitFor(compose::isFinishing);
		loaded(screen);
		assertEquals("[Training plan 2027 (rev. 2)]", titles(screen).toString());
		// The seeded content's key is read back, and its new title shows the save changed it in
		// place rather than adding one.
		JSONObject detail = ask("getContentsDetail", "2001", "{\"contentsKey\":50041,\"jobkindId\":\"APPR\"}").getJSONObject("contentsDetail");
		assertEquals("Training plan 2027 (rev. 2)", detail.getJSONObject("contents").getString("contentsTitle"));
	}

	/** Starts the popup that the compose started for a result, as Android would. */
	static <T extends Activity> T popup(Activity from, Class<T> type) throws InterruptedException {
		// Robolectric records the start instead of running it, so the popup is built from the
		// recorded intent after checking that it targets the expected class.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Device.settle();
		return activity;
	}

	/** Checks the first row of a file or contents list (it has this title), confirms, and hands the pick to the popup. */
	static void pickFirst(Activity list, String title, Activity to) {
		ListView rows = list.findViewById(R.id.file_List);
		// Only row 0 is used, after its title is checked.
		assertEquals(title, ((TextView) rows.getChildAt(0).findViewById(R.id.rowBody)).getText().toString());
		// The row's check area marks it, and the search button then confirms the pick and finishes
		// the list.
		rows.getChildAt(0).findViewById(R.id.chk_layout).performClick();
		list.findViewById(R.id.search).performClick();
		returnResult(list, to);
	}

	/** The popup's result goes back to the compose that started it. */
	static void returnResult(Activity popup, Activity to) {
		assertTrue(popup.isFinishing());
		// The request intent is copied in so receiveResult matches the result to the start the
		// target recorded, with the popup's result code and data.
		shadowOf(to).receiveResult(new Intent(popup.getIntent()), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/** Taps a time field of the calendar popup and sets the time in its TimePickerDialogs. */
	static void pickTime(CalendarConfigPopUp popup, int field, int hour, int minute) throws InterruptedException {
		// Tapping the field opens a TimePickerDialog; updateTime takes the hour in 24-hour form,
		// so 9 and 30 mean 09:30.
		popup.findViewById(field).performClick();
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.TimePickerDialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		android.app.TimePickerDialog dialog = (android.app.TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.settle();
	}

	@Test
	public void aNewCalendarEntryWithItsScheduleAndTaskIsInItsCabinet() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Calendar");
		openCalendar(screen, "My calendar");
		screen.findViewById(R.id.cabinet_write_imageview).performClick();
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);
		// Formatted in the default time zone, the date the schedule popup is expected to show as
		// its start.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		((EditText) compose.findViewById(R.id.subject)).setText("Planning poker");
		((EditText) compose.findViewById(R.id.contentbody)).setText("Room 2B");

		compose.findViewById(R.id.calendar_attach_bottom_btn).performClick();
		CalendarConfigPopUp schedule = popup(compose, CalendarConfigPopUp.class);
		assertEquals(today, ((TextView) schedule.findViewById(R.id.fromdate_textview)).getText().toString());
		// Full day is switched off before the times are picked; the saved entry is later checked
		// for fullDayYn false.
		schedule.findViewById(R.id.fulltime_yn).performClick();
		pickTime(schedule, R.id.fromtime_textview, 9, 30);
		// 09:30 to 10:45 is 75 minutes, the span checked against the saved plan.
		pickTime(schedule, R.id.totime_textview, 10, 45);
		schedule.findViewById(R.id.calendar_upload_save_btn).performClick();
		returnResult(schedule, compose);
		// The compose's calendar title shows the picked start time.
		assertTrue(((TextView) compose.findViewById(R.id.cal_title_textview)).getText().toString().contains("09:30"));

		// The task button must be showing after the schedule came back before it is tapped.
		Device.waitFor(() -> compose.findViewById(R.id.task_attach_bottom_btn).isShown());
		compose.findViewById(R.id.task_attach_bottom_btn).performClick();
		TaskConfigPopUp task = popup(compose, TaskConfigPopUp.class);
		AutoCompleteTextView person = task.findViewById(R.id.autoCompleteTextView1);
		person.setText("bob");
		Device.waitFor(() -> person.getAdapter() != null && person.getAdapter().getCount() > 0);
		Device.settle();
		// The first suggestion for bob becomes the task member; the saved plan's first member key
		// is checked as 2002 below.
		person.getOnItemClickListener().onItemClick(null, null, 0, 0);
		((android.widget.ToggleButton) task.findViewById(R.id.task_toggleButton1)).setChecked(true);
		((android.widget.Spinner) task.findViewById(R.id.task_status)).setSelection(1);
		task.findViewById(R.id.task_upload_save_btn).performClick();
		returnResult(task, compose);

		compose.findViewById(R.id.sendmailText).performClick();
		// The calendar save asks no confirmation, so the compose finishing marks it done.
		Device.waitFor(compose::isFinishing);
		Device.settle();
		// The calendar cabinet is searched with a dispDate range of today to today.
		JSONArray day = ask("searchContentsList", "2001", "{\"cabinetKeyList\":[5140],\"perPage\":\"100\",\"startNum\":\"0\",\"jobkindId\":\"CALE\","
				+ "\"searchKeyList\":[{\"searchKey\":\"dispDate\",\"searchValue\":\"" + today + "~" + today + "\"}]}").getJSONArray("contentsList");
		JSONObject made = null;	// today may already hold a seeded entry
		for (int i = 0; i < day.length(); i++) {
			if ("Planning poker".equals(day.getJSONObject(i).getJSONObject("contents").getString("contentsTitle"))) made = day.getJSONObject(i);
		}
		JSONObject entry = ask("getContentsDetail", "2001", "{\"contentsKey\":" + made.getJSONObject("contents").getLong("contentsKey") + ",\"jobkindId\":\"CALE\"}")
				.getJSONObject("contentsDetail").getJSONObject("contents");
		assertEquals("Planning poker", entry.getString("contentsTitle"));
		JSONObject plan = entry.getJSONObject("planContents");
		assertEquals(false, plan.getBoolean("fullDayYn"));
		// 75 minutes is 75 * 60 * 1000 = 4,500,000 ms; the delta of 60,000 ms lets the stored
		// times differ by up to one minute.
		assertEquals(75 * 60 * 1000L, plan.getLong("planToDate") - plan.getLong("planFromDate"), 60 * 1000L);
		assertEquals("90002", plan.getString("projectStatusKey"));
		assertEquals(2002, plan.getJSONArray("projectMemberList").getJSONObject(0).getInt("accessKey"));
	}

	@Test
	public void approvingWithTheApprovalLineCompletesItAndCancellingTakesTheSignBack() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Approval");
		tapCabinet(screen, "To approve");
		detailAction(screen, "Purchase request: test phones", screen.getString(R.string.compose_approve));
		// Approve shows a dialog listing the approval lines waiting for this user, and exactly
		// one, the user's own, must be in it.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView mine = dialog.findViewById(R.id.compose_approval_my_lines);
		assertEquals(1, mine.getAdapter().getCount());
		assertEquals("KimAlice", mine.getAdapter().getItem(0));
		// The positive button signs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The signed row leaves the to-approve list once the progress dialog is gone.
		Device.waitFor(() -> titles(screen).isEmpty() && !screen.g_mPdProgress1.isShowing());
		assertTrue(listed("2001", 5122, "APPR").contains("Purchase request: test phones"));
		assertTrue(listed("2003", 5322, "APPR").contains("Purchase request: test phones"));

		// Two back presses return to the cabinet list from the screen the approval left.
		tapBack(screen);
		tapBack(screen);
		tapCabinet(screen, "Completed");
		detailAction(screen, "Purchase request: test phones", screen.getString(R.string.compose_cancel_approval));
		Device.waitFor(() -> !titles(screen).contains("Purchase request: test phones") && !screen.g_mPdProgress1.isShowing());
		// Cancelling takes the sign back: the to-approve list and the drafter's in-progress list
		// hold it again.
		assertEquals("[Purchase request: test phones]", listed("2001", 5120, "APPR").toString());
		assertEquals("[Purchase request: test phones]", listed("2003", 5321, "APPR").toString());
	}

	/** A photo on the phone's storage, as the camera or the gallery leaves it. */
	static File photo(File file, int width, int height) throws Exception {
		// Parent folders are made first so the stream can open; the bitmap is written as JPEG at
		// quality 90 at the given size.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Waits for the upload popup's uploads (its cover) to finish and its list to show n files. */
	static void uploaded(FileUploadPopUp popup, int n) throws InterruptedException {
		ListView list = popup.findViewById(R.id.file_upload_attachlist);
		// The wait is on an exact count, so after a removal it also shows that the re-added file
		// arrived.
		Device.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		Device.settle();
	}

	@Test
	public void galleryCameraAndFileDriveFilesAreUploadedAndTravelWithTheMail() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		tapCabinet(screen, "Sent");
		screen.findViewById(R.id.cabinet_write_imageview).performClick();
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);
		// The attach button starts the upload popup for a result.
		compose.findViewById(R.id.file_attach_bottom_btn).performClick();
		FileUploadPopUp attach = popup(compose, FileUploadPopUp.class);

		// gallery: normal size, the picker broadcasts the picked paths
		File storage = android.os.Environment.getExternalStorageDirectory();
		String picked = photo(new File(storage, "DCIM/beach.jpg"), 2000, 1500).getPath();
		attach.findViewById(R.id.fileuploadpop_galley_btn).performClick();
		// The gallery button asks which size; the normal-size choice starts the media chooser for
		// a result, which is checked but not run.
		chooseItem(CommonUtil.getLanguage("EN:", "GALLERY_NORMAL", language));
		assertEquals(com.learnncode.mediachooser.activity.BucketHomeFragmentActivity.class.getName(),
				shadowOf(attach).getNextStartedActivityForResult().intent.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<>();
		paths.add(picked);
		// The picked paths come back as a broadcast limited to the app's package, with the list
		// extra, as the chooser sends them; the popup then uploads each.
		attach.sendBroadcast(new Intent("Mobile_lNc_imageSelectedAction").setPackage(attach.getPackageName()).putStringArrayListExtra("list", paths));
		uploaded(attach, 1);

		// camera: the photo is where the popup asked the camera to put it
		attach.findViewById(R.id.fileuploadpop_camera_btn).performClick();
		Intent capture = shadowOf(attach).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		android.net.Uri output = capture.getParcelableExtra("output");
		// The popup put a Uri in the capture intent's output extra; a photo is written under
		// evroria/temp with that Uri's last segment before the result arrives, so the file exists
		// when the result is handled.
		photo(new File(storage, "evroria/temp/" + output.getLastPathSegment()), 800, 600);
		// RESULT_OK with an empty intent is enough, as the photo's place was set in the request.
		shadowOf(attach).receiveResult(capture, Activity.RESULT_OK, new Intent());
		uploaded(attach, 2);

		// file drive: a folder, then a file of it
		attach.findViewById(R.id.fileuploadpop_filedrive_btn).performClick();
		chooseItem("All files");
		// Device.next finds the file list the popup started, and its first row must be plan.txt.
		pickFirst(Device.next(attach, File_Contents_List.class), "plan.txt", attach);
		uploaded(attach, 3);
		// taken off its row and picked again
		ListView attachedRows = attach.findViewById(R.id.file_upload_attachlist);
		// getView builds a fresh view for position 2 from the adapter, so its delete button acts
		// on the third file without that row being on screen.
		attachedRows.getAdapter().getView(2, null, attachedRows).findViewById(R.id.deleteAttach).performClick();
		assertEquals(2, attachedRows.getAdapter().getCount());
		attach.findViewById(R.id.fileuploadpop_filedrive_btn).performClick();
		chooseItem("All files");
		pickFirst(Device.next(attach, File_Contents_List.class), "plan.txt", attach);
		// Picking the same file again brings the count back to three.
		uploaded(attach, 3);
		attach.findViewById(R.id.file_upload_save_btn).performClick();
		returnResult(attach, compose);
		// The three files reach the compose, shown in its count.
		assertEquals("3", ((TextView) compose.findViewById(R.id.file_attach_count_textview)).getText().toString());

		pickPerson(compose, R.id.button1, "bob", "LeeBob");
		((EditText) compose.findViewById(R.id.subject)).setText("Photos and the plan");
		send(compose);
		JSONArray rows = ask("searchContentsList", "2002", "{\"cabinetKeyList\":[5200],\"perPage\":\"100\",\"startNum\":\"0\",\"jobkindId\":\"MAIL\"}").getJSONArray("contentsList");
		JSONObject mail = rows.getJSONObject(0);
		assertEquals("Photos and the plan", mail.getJSONObject("contents").getString("contentsTitle"));
		JSONArray attached = mail.getJSONArray("attachFileList");
		// The server keeps upload order: the two photos, then plan.txt.
		assertEquals(3, attached.length());
		assertEquals("plan.txt", attached.getJSONObject(2).getString("fileName"));
		assertTrue(attached.getJSONObject(0).getString("fileName").endsWith(".jpg"));
		assertTrue(attached.getJSONObject(1).getString("fileName").endsWith(".jpg"));
	}

	@Test
	public void aContentPickedInTheRelationListIsSavedAsRelatedToTheEntry() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Calendar");
		openCalendar(screen, "My calendar");
		screen.findViewById(R.id.cabinet_write_imageview).performClick();
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);
		((EditText) compose.findViewById(R.id.subject)).setText("Plan review");

		compose.findViewById(R.id.relation_attach_bottom_btn).performClick();
		FileUploadPopUp relate = popup(compose, FileUploadPopUp.class);
		// The relation button asks for a job kind and then a cabinet, and the list that opens
		// holds that cabinet's contents.
		relate.findViewById(R.id.fileuploadpop_relation_btn).performClick();
		chooseItem(CommonUtil.getLanguage("EN:", "MAIL", language));
		chooseItem("Sent");
		pickFirst(Device.next(relate, Relation_Contents_List.class), "Weekly plan", relate);
		relate.findViewById(R.id.file_upload_save_btn).performClick();
		returnResult(relate, compose);
		// One related content is counted on the compose.
		assertEquals("1", ((TextView) compose.findViewById(R.id.relation_count_count_textview)).getText().toString());

		compose.findViewById(R.id.sendmailText).performClick();
		Device.waitFor(compose::isFinishing);
		Device.settle();
		JSONArray all = ask("searchContentsList", "2001", "{\"cabinetKeyList\":[5140],\"perPage\":\"100\",\"startNum\":\"0\",\"jobkindId\":\"CALE\"}").getJSONArray("contentsList");
		// Stays 0 if no entry has the title.
		long key = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i).getJSONObject("contents");
			if ("Plan review".equals(c.getString("contentsTitle"))) key = c.getLong("contentsKey");
		}
		JSONArray related = ask("getContentsDetail", "2001", "{\"contentsKey\":" + key + ",\"jobkindId\":\"CALE\"}").getJSONObject("contentsDetail")
				.getJSONObject("contents").getJSONArray("relationContentsList");
		// The saved entry lists the picked content as related.
		assertEquals("Weekly plan", related.getJSONObject(0).getString("title"));
	}

	@Test
	public void useInAMailOpensAMailWithTheContentsTitleAndSendsIt() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Approval");
		tapCabinet(screen, "Completed");
		detailAction(screen, "Training plan 2027", "Use - Mail");
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);
		assertEquals("Training plan 2027", ((EditText) compose.findViewById(R.id.subject)).getText().toString());
		pickPerson(compose, R.id.button1, "bob", "LeeBob");
		send(compose);
		assertTrue(listed("2002", 5200, "MAIL").contains("Training plan 2027"));
		// The mail is in the recipient's inbox and in the sender's Sent cabinet, 5101 as in the
		// empty-send test.
		assertTrue(listed("2001", 5101, "MAIL").contains("Training plan 2027"));
	}

	@Test
	public void approvingWithNoLineOfOneselfWaitingTellsSoAndSendsNothing() throws Exception {
		// A user with no approval line of their own waiting tries to approve from the in-progress
		// list; the app shows its no-line toast and the content stays where it was.
		Main_Cabinet_list screen = open(server, "minji", "minji123", "Approval");
		tapCabinet(screen, "In progress");
		detailAction(screen, "Purchase request: test phones", screen.getString(R.string.compose_approve));
		assertEquals(screen.getString(R.string.compose_no_approval_line), ShadowToast.getTextOfLatestToast());
		Device.settle();
		assertEquals("[Purchase request: test phones]", listed("2001", 5120, "APPR").toString());
		// Both users' lists are unchanged, so nothing was sent.
		assertEquals("[Purchase request: test phones]", listed("2003", 5321, "APPR").toString());
	}

	@Test
	public void aDepartmentAsRecipientReachesEachMemberAndTheCcItsPerson() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		tapCabinet(screen, "Sent");
		screen.findViewById(R.id.cabinet_write_imageview).performClick();
		Compose_Contents compose = Device.next(screen, Compose_Contents.class);
		// Typing sales offers the department, whose suggestion text starts with B:Sales.
		pickPerson(compose, R.id.button1, "sales", "B:Sales");
		compose.findViewById(R.id.Button03).performClick();	// shows the CC rows
		// The CC picker is started from its own button, which the tap above made available.
		pickPerson(compose, R.id.org_cc, "minji", "박민지");
		assertEquals("[박민지]", shown(compose.findViewById(R.id.cc)).toString());
		((EditText) compose.findViewById(R.id.subject)).setText("Sales kick-off");
		send(compose);
		assertTrue(listed("2002", 5200, "MAIL").contains("Sales kick-off"));
		// Both department members get the mail.
		assertTrue(listed("2003", 5300, "MAIL").contains("Sales kick-off"));
		// The sender's own inbox does not get it.
		assertTrue(!listed("2001", 5100, "MAIL").contains("Sales kick-off"));
	}
}
