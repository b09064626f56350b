package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import common.CommonUtil;
import stubs.CompanyServer;

/** Cabinet management of Main_Cabinet_list (create, edit, delete, share, join, order), as the main menu opens a job kind. */
@RunWith(RobolectricTestRunner.class)
public class CabinetsTest {
	private CompanyServer server;

	@Before
	public void setUp() throws Exception {
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The user logs in, taps the job kind's tile in the main menu, and its screen has loaded its cabinets. */
	static Main_Cabinet_list open(CompanyServer server, String id, String password, String jobkindName) throws InterruptedException {
		return Device.openJobKind(Device.loggedIn(server.url(), id, password), jobkindName);
	}

	/** The names of the cabinet list's rows, group by group. */
	static String rows(Main_Cabinet_list screen) {
		List<List<String>> names = new ArrayList<>();
		for (int g = 0; g < screen.g_adapter.getGroupCount(); g++) {
			List<String> group = new ArrayList<>();
			for (int c = 0; c < screen.g_adapter.getChildrenCount(g); c++) group.add(screen.g_adapter.getChild(g, c).getName());
			names.add(group);
		}
		return names.toString();
	}

	/** Taps (or long-presses) the cabinet row with this name. */
	static void tapCabinet(Main_Cabinet_list screen, String name, boolean longYn) {
		ExpandableListView list = screen.findViewById(R.id.cabinet_listview);
		for (int g = 0; g < screen.g_adapter.getGroupCount(); g++) {
			for (int c = 0; c < screen.g_adapter.getChildrenCount(g); c++) {
				if (name.equals(screen.g_adapter.getChild(g, c).getName())) {
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					View row = list.getChildAt(flat - list.getFirstVisiblePosition());
					if (longYn) {
						list.getOnItemLongClickListener().onItemLongClick(list, row, flat, 0);
					} else {
						list.performItemClick(row, flat, 0);
					}
					return;
				}
			}
		}
		throw new AssertionError("no cabinet " + name + " in " + rows(screen));
	}

	/** The dialog on top once it shows (not the progress dialog). */
	static AlertDialog dialog() throws InterruptedException {
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return dialog;
	}

	/** The user taps item "which" of the dialog on top. */
	static void choose(int which) throws InterruptedException {
		shadowOf(dialog()).clickOnItem(which);
	}

	/** Long-press on the cabinet, its menu, then the entry: 0 share, 1 join, 2 add, 3 edit, 4 delete, 5 up, 6 down. */
	static void cabinetMenu(Main_Cabinet_list screen, String cabinet, int which) throws InterruptedException {
		tapCabinet(screen, cabinet, true);
		screen.findViewById(R.id.cabinet_menu_imageview).performClick();
		choose(which);
	}

	/** Create_Cabinet as the screen started it: the user fills it in; its result goes back to the screen (null: refused). */
	static Intent createCabinet(Main_Cabinet_list screen, String name, int groupType, int positionType, String parent) {
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Create_Cabinet.class.getName(), started.getComponent().getClassName());
		Create_Cabinet create = Robolectric.buildActivity(Create_Cabinet.class, started).setup().get();
		if (groupType != 0) create.findViewById(groupType).performClick();
		if (positionType != 0) create.findViewById(positionType).performClick();
		Spinner parents = create.findViewById(R.id.parentsPath);
		for (int i = 0; i < parents.getCount(); i++) {
			if (parent.equals(parents.getItemAtPosition(i))) parents.setSelection(i);
		}
		((EditText) create.findViewById(R.id.EditText_Pwd1)).setText(name);
		create.findViewById(R.id.search).performClick();
		if (!create.isFinishing()) return null;
		Intent result = shadowOf(create).getResultIntent();
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, result);
		return result;
	}

	private static String lang(Main_Cabinet_list screen, String key) {
		return CommonUtil.getLanguage(screen.g_loginCodeLang, key, screen.g_languageMap);
	}

	@Test
	public void createAGroupAndAFolderInItThenRenameMoveAndDeleteOne() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		assertEquals("[[Inbox, Sent, Drafts, Trash, Projects, Clients, Archive], [Team shared]]", rows(screen));

		cabinetMenu(screen, "Archive", 2);
		createCabinet(screen, "Travel", R.id.groupType2, 0, "최상위");
		Device.waitFor(() -> rows(screen).contains("Archive, Travel]"));

		cabinetMenu(screen, "Travel", 2);
		assertNotNull(createCabinet(screen, "Hotels", 0, 0, "Travel"));
		Device.waitFor(() -> rows(screen).contains("Travel, Hotels]"));

		// rename the folder and move it under Projects
		cabinetMenu(screen, "Hotels", 3);
		createCabinet(screen, "Hotel bills", 0, 0, "Projects");
		Device.waitFor(() -> rows(screen).equals("[[Inbox, Sent, Drafts, Trash, Projects, Clients, Hotel bills, Archive, Travel], [Team shared]]"));

		cabinetMenu(screen, "Travel", 4);
		Device.waitFor(() -> !rows(screen).contains("Travel"));
		assertTrue(rows(screen).contains("Hotel bills"));
	}

	@Test
	public void theAppRefusesTooDeepGroupsFoldersUnderJoinAndDeletingOrEditingWhatItKeeps() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		cabinetMenu(screen, "Archive", 2);
		assertNull(createCabinet(screen, "Shared files", 0, R.id.positionType2, "최상위"));
		assertEquals("가입 캐비닛목록에는 캐비닛을 추가 할 수 없습니다.", ShadowToast.getTextOfLatestToast());

		cabinetMenu(screen, "Projects", 2);
		createCabinet(screen, "Phase 1", R.id.groupType2, 0, "Projects");
		Device.waitFor(() -> rows(screen).contains("Phase 1"));
		cabinetMenu(screen, "Phase 1", 2);
		assertNull(createCabinet(screen, "Week 1", R.id.groupType2, 0, "Phase 1"));
		assertEquals("그룹은 2뎁스까지 생성 가능합니다.", ShadowToast.getTextOfLatestToast());

		cabinetMenu(screen, "Inbox", 3);
		assertEquals(lang(screen, "CAN_NOT_MODIFY_CABINET"), ShadowToast.getTextOfLatestToast());
		cabinetMenu(screen, "Inbox", 4);
		assertEquals(lang(screen, "CAN_NOT_DELETE_FOLDER"), ShadowToast.getTextOfLatestToast());
		cabinetMenu(screen, "Projects", 4);
		assertEquals(lang(screen, "CAN_NOT_DELETE_SUBFOLDER"), ShadowToast.getTextOfLatestToast());
		Device.waitFor(() -> screen.g_cabinetList.stream().anyMatch(c -> "Clients".equals(c.getCabinetName()) && c.getTotalContentsCount() == 1));
		cabinetMenu(screen, "Clients", 4);
		assertEquals(lang(screen, "CONTENT_EXISTS"), ShadowToast.getTextOfLatestToast());
		Device.settle();
		assertEquals("[[Inbox, Sent, Drafts, Trash, Projects, Clients, Phase 1, Archive], [Team shared]]", rows(screen));
	}

	@Test
	public void shareACabinetWithAMemberPerAccessLevel() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		cabinetMenu(screen, "Archive", 0);
		choose(2);	// READ/WRITE
		Intent started = Device.started(screen);
		assertEquals(Share_Dialog.class.getName(), started.getComponent().getClassName());
		Share_Dialog share = Robolectric.buildActivity(Share_Dialog.class, started).setup().get();
		AutoCompleteTextView search = share.findViewById(R.id.autoCompleteTextView1);
		search.setText("bo");
		Device.settle();
		assertEquals("LeeBob", search.getAdapter().getItem(0).toString());
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);	// the user picks the suggestion
		share.findViewById(R.id.submit).performClick();
		Device.waitFor(share::isFinishing);
		assertEquals(lang(screen, "SHARE_COMPLETE"), ShadowToast.getTextOfLatestToast());
		// bob finds it among the cabinets shared with him
		assertTrue(MessengerTest.post("/evroria/seedaddr/seedaddr.getSharedCabinetList", server.url(), "2002", "{\"jobkindId\":\"MAIL\"}")
				.contains("\"cabinetName\":\"Archive\""));

		// the members of that level are loaded again for the next edit
		cabinetMenu(screen, "Archive", 0);
		choose(2);
		Device.waitFor(() -> screen.g_shareList.size() == 1);
		assertEquals("000001110", screen.g_shareList.get(0).getAccessAuthInfo());
		assertEquals(2002, (int) screen.g_shareList.get(0).getAddressKey());
		Share_Dialog again = Robolectric.buildActivity(Share_Dialog.class, Device.started(screen)).setup().get();
		assertEquals(1, ((ListView) again.findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void theSuggestionPickedFromANarrowedDropDownIsTheOneShared() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		cabinetMenu(screen, "Archive", 0);
		choose(2);	// READ/WRITE
		Share_Dialog share = Robolectric.buildActivity(Share_Dialog.class, Device.started(screen)).setup().get();
		AutoCompleteTextView search = share.findViewById(R.id.autoCompleteTextView1);
		search.setText("le");	// the server finds all three ("le" is in every e-mail's domain)
		Device.settle();
		assertEquals(3, search.getAdapter().getCount());
		search.setText("l");	// one letter back: no new search, the drop-down narrows to LeeBob
		Device.waitFor(() -> search.getAdapter().getCount() == 1);
		search.showDropDown();
		Device.settle();
		ListView dropDown = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("LeeBob", ((TextView) dropDown.getChildAt(0)).getText().toString());
		// the user taps the one suggestion shown (the listener as the tap calls it, without the tap's
		// completion text, whose own search would race the pick in the unmended code)
		search.getOnItemClickListener().onItemClick(dropDown, dropDown.getChildAt(0), 0, 0);
		share.findViewById(R.id.submit).performClick();
		Device.waitFor(share::isFinishing);
		// bob, the person picked, finds it among the cabinets shared with him
		assertTrue(MessengerTest.post("/evroria/seedaddr/seedaddr.getSharedCabinetList", server.url(), "2002", "{\"jobkindId\":\"MAIL\"}")
				.contains("\"cabinetName\":\"Archive\""));
	}

	@Test
	public void joinACabinetSharedWithMeThenLeaveIt() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		cabinetMenu(screen, "Archive", 1);
		AlertDialog dialog = dialog();
		assertEquals(1, dialog.getListView().getCount());
		assertEquals("Bob's board", dialog.getListView().getItemAtPosition(0).toString());
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.waitFor(() -> rows(screen).endsWith("[Team shared, Bob's board]]"));

		cabinetMenu(screen, "Bob's board", 4);
		Device.waitFor(() -> rows(screen).endsWith("[Team shared]]"));
	}

	@Test
	public void moveACabinetUpAndTheOrderStays() throws Exception {
		Main_Cabinet_list screen = open(server, "alice", "alice123", "Mail");
		cabinetMenu(screen, "Sent", 5);
		Device.waitFor(() -> rows(screen).startsWith("[[Sent, Inbox, Drafts"));
		cabinetMenu(screen, "Archive", 5);	// above Projects, its neighbour under the same parent
		Device.waitFor(() -> rows(screen).contains("Trash, Archive, Projects, Clients]"));
		Object shown = screen.g_cabinetList;
		screen.requestCabinetList();	// the list as the server keeps it
		Device.waitFor(() -> screen.g_cabinetList != shown);
		assertEquals("[[Sent, Inbox, Drafts, Trash, Archive, Projects, Clients], [Team shared]]", rows(screen));
	}
}
