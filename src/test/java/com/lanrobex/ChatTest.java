/*
 * Exercises the messenger's chat screens against a CompanyServer loaded from the seed file:
 * reading and paging a room, sending texts, files and photos, creating rooms, renaming, inviting
 * and leaving. openRoom logs in through MessengerTest, taps a room row, obtains the started Chat
 * with Device.next and waits until its history shows. texts reads the rows the list adapter shows,
 * and confirmed reads the chats the app holds in g_ALlchatHistoryList. When a screen starts
 * another for a result, the test finds that screen's result with shadowOf and hands it back with
 * receiveResult. The server's side is checked through MessengerTest.post calls, made under a given
 * address key.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evroria.delivery.model.YIChat;
import com.lanrobex.handler.EvroriaConstance;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;

import common.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import stubs.CompanyServer;

/** The chat screen as the rooms list opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private CompanyServer server;
	/**
	 * Built once per test instance. Used with the "EN:" code to get the exact text a toast is
	 * expected to show.
	 */
	private final HashMap<String, String> language = CommonUtil.setLanguageMap();

	@Before
	public void setUp() throws Exception {
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
	}

	@After
	public void tearDown() throws Exception {
		// Waits for background icon downloads before stopping the server, so they don't still be
		// writing files the next test writes too.
		Device.settle();	// the screens' icon downloads end before the next test writes the same files
		server.stop();
	}

	/** The user's rooms list, then a tap on the room at this position; waits for its history. */
	static Chat openRoom(String serverUrl, String id, String password, int position) throws InterruptedException {
		History rooms = MessengerTest.openRooms(serverUrl, id, password);
		// Tapping the row's info layout opens the room. Device.next returns the Chat the rooms
		// list started, and the wait covers the history request that fills it.
		MessengerTest.row(MessengerTest.rooms(rooms), position).findViewById(R.id.infoLayout).performClick();
		Chat chat = Device.next(rooms, Chat.class);
		Device.waitFor(() -> !texts(chat).isEmpty());
		return chat;
	}

	/** The texts of the chat rows shown (date separators left out), oldest first. */
	static List<String> texts(Chat chat) {
		List<String> texts = new ArrayList<>();
		ListView list = chat.findViewById(R.id.Cusom_List);
		// The adapter null check lets this run before the list is filled: it returns an empty list
		// instead of throwing, which waitFor can poll.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Custom_List_Data row = (Custom_List_Data) list.getAdapter().getItem(i);
			// Rows keyed "0" are the date separators and are left out, so only chat texts are
			// compared.
			if (!"0".equals(row.getKey())) texts.add(row.getSub_Title());
		}
		return texts;
	}

	/** The chats the app holds as confirmed by the server. */
	static List<String> confirmed(Chat chat) {
		List<String> texts = new ArrayList<>();
		// Iterates over a copy, so background updates to the list can't break the loop while it
		// reads.
		for (YIChat c : new ArrayList<>(chat.g_ALlchatHistoryList)) texts.add(c.getChatString());
		return texts;
	}

	@Test
	public void aRoomShowsItsLatestPageAndPagesBackToOlderChats() throws Exception {
		Chat chat = openRoom(server.url(), "alice", "alice123", 0);
		assertEquals(List.of("Hi Bob", "Lunch at noon?", "Yes"), texts(chat));
		assertEquals("LeeBob", ((android.widget.TextView) chat.findViewById(R.id.room_title)).getText().toString());

		ListView list = chat.findViewById(R.id.Cusom_List);
		// Reports the list at its top: first visible row 0, three rows shown, four items in total.
		chat.onScroll(list, 0, 3, 4);
		// State 0 is SCROLL_STATE_IDLE. Stopping at the top asks for the page older than the first
		// chat, which adds one row.
		chat.onScrollStateChanged(list, 0);	// idle at the top: the page before the oldest chat
		Device.waitFor(() -> texts(chat).size() == 4);
		assertEquals(List.of("Hello Alice", "Hi Bob", "Lunch at noon?", "Yes"), texts(chat));
	}

	@Test
	public void aSentTextIsInTheRoomAndInTheOtherMembersHistoryAndAnEmptyOneIsNotSent() throws Exception {
		Chat chat = openRoom(server.url(), "alice", "alice123", 0);
		EditText input = chat.findViewById(R.id.commen);
		// Text made only of spaces is refused with the EMPTY_MESSAGE toast, and the row count
		// stays at three.
		input.setText("   ");
		chat.findViewById(R.id.transfer).performClick();
		assertEquals(CommonUtil.getLanguage("EN:", "EMPTY_MESSAGE", language), ShadowToast.getTextOfLatestToast());
		assertEquals(3, texts(chat).size());

		input.setText("See you\nat noon");
		chat.findViewById(R.id.transfer).performClick();
		Device.waitFor(() -> confirmed(chat).contains("See you\nat noon"));
		assertEquals("See you\nat noon", texts(chat).get(texts(chat).size() - 1));
		// The server stores the newline as <br/>. Reading the history under address key 2002 shows
		// that the other member receives it.
		assertTrue(MessengerTest.post("/evroria/seedaddr/im.getChatHistory", server.url(), "2002", "{\"roomKey\":\"3201\"}")
				.contains("See you<br/>at noon"));
	}

	@Test
	public void aBuddyGroupsChatButtonOpensAChatWithItsMembersAndTheFirstTextMakesTheRoom() throws Exception {
		Buddy_list buddies = MessengerTest.openBuddies(server.url(), "alice", "alice123");
		ExpandableListView list = buddies.findViewById(R.id.expandableListView1);
		Adapter_buddy adapter = MessengerTest.buddies(buddies);
		// Waits until the screen's room list has loaded. The chat button compares the group's
		// members with these rooms, so clicking sooner could skip the question the next step
		// answers.
		Device.waitFor(() -> EvroriaConstance.roomList.size() == 2);	// the rooms list the screen asked for
		// Group 1 has no members, so the button only shows NO_TARGET.
		adapter.getGroupView(1, true, null, list).findViewById(R.id.buddygroup_chat_btn).performClick();	// Friends: nobody
		assertEquals(CommonUtil.getLanguage("EN:", "NO_TARGET", language), ShadowToast.getTextOfLatestToast());

		adapter.getGroupView(0, true, null, list).findViewById(R.id.buddygroup_chat_btn).performClick();	// Team: Bob and Minji
		// "Launch plan" has the same members: the app asks; the negative button opens a new room
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Chat chat = Device.next(buddies, Chat.class);
		// Room key "0" means no room exists yet. The member keys go along as the "buddylist"
		// extra.
		assertEquals("0", chat.g_roomKey);
		assertEquals(List.of("2002", "2003"), List.of(chat.getIntent().getStringArrayExtra("buddylist")));

		((EditText) chat.findViewById(R.id.commen)).setText("Kick-off at 3");
		chat.findViewById(R.id.transfer).performClick();
		// The first text makes the server create the room, and the app opens a fresh Chat on the
		// new room key.
		Chat room = Device.next(chat, Chat.class);	// reopened on the room the server made
		Device.waitFor(() -> !texts(room).isEmpty());
		assertEquals(List.of("Kick-off at 3"), texts(room));
		String minjisRooms = MessengerTest.post("/evroria/seedaddr/im.getRoomList", server.url(), "2003", "{}");
		// The trailing comma makes the match exact, so a longer key that starts with the same
		// digits does not count.
		assertTrue(minjisRooms.contains("\"roomKey\":" + room.g_roomKey + ","));
		assertTrue(minjisRooms.contains("Kick-off at 3"));
	}

	/** The room's settings as Chat's settings button opens them. */
	static ChatSetting settings(Chat chat) throws InterruptedException {
		// The button with id minus opens the room's settings.
		chat.findViewById(R.id.minus).performClick();
		return Device.next(chat, ChatSetting.class);
	}

	@Test
	public void settingsListTheMembersAndARenamedRoomIsRenamedInTheRoomsList() throws Exception {
		Chat chat = openRoom(server.url(), "alice", "alice123", 1);	// Launch plan
		ChatSetting settings = settings(chat);
		ListView members = settings.findViewById(R.id.Org_listView);
		// The settings list every member of the room, three here.
		assertEquals(3, members.getAdapter().getCount());
		assertEquals("박민지", MessengerTest.text(MessengerTest.row(members, 2), R.id.nodeName));

		settings.findViewById(R.id.room_name_change_btn).performClick();
		ChatRoomChangePopUp rename = Device.next(settings, ChatRoomChangePopUp.class);
		assertEquals("Launch plan", ((EditText) rename.findViewById(R.id.room_name)).getText().toString());
		((EditText) rename.findViewById(R.id.room_name)).setText("Launch on Friday");
		rename.findViewById(R.id.sendmailText).performClick();
		Device.waitFor(rename::isFinishing);
		TextView title = chat.findViewById(R.id.room_title);
		// The new name reaches the open chat's title and the rooms list. The server's list for
		// address key 2003 shows it as well.
		Device.waitFor(() -> "Launch on Friday".equals(title.getText().toString()));
		ListView rooms = ((History) History.g_mContext).findViewById(R.id.ListView01);
		assertEquals("Launch on Friday", MessengerTest.text(MessengerTest.row(rooms, 1), R.id.rowBody));
		assertTrue(MessengerTest.post("/evroria/seedaddr/im.getRoomList", server.url(), "2003", "{}").contains("\"roomName\":\"Launch on Friday\""));
	}

	@Test
	public void leavingARoomTakesItOffTheRoomsListAndAnEmptyNameIsNotSaved() throws Exception {
		Chat chat = openRoom(server.url(), "alice", "alice123", 1);
		ChatSetting settings = settings(chat);
		settings.findViewById(R.id.room_name_change_btn).performClick();
		ChatRoomChangePopUp rename = Device.next(settings, ChatRoomChangePopUp.class);
		((EditText) rename.findViewById(R.id.room_name)).setText("");
		rename.findViewById(R.id.sendmailText).performClick();
		assertEquals(CommonUtil.getLanguage("EN:", "CHAT_ROOM_NAME", language), ShadowToast.getTextOfLatestToast());
		assertTrue(!rename.isFinishing());

		// Leaving finishes the chat and leaves one row in the rooms list. The other members still
		// have the room, while address key 2001 no longer does.
		settings.findViewById(R.id.outRoomBtn).performClick();
		Device.waitFor(chat::isFinishing);
		ListView rooms = ((History) History.g_mContext).findViewById(R.id.ListView01);
		assertEquals(1, rooms.getAdapter().getCount());
		assertEquals("LeeBob", MessengerTest.text(MessengerTest.row(rooms, 0), R.id.rowBody));
		String bobsRooms = MessengerTest.post("/evroria/seedaddr/im.getRoomList", server.url(), "2002", "{}");
		assertTrue(bobsRooms.contains("\"roomName\":\"Launch plan\""));
		assertTrue(!MessengerTest.post("/evroria/seedaddr/im.getRoomList", server.url(), "2001", "{}").contains("Launch plan"));
	}

	@Test
	public void invitingIntoATwoPersonRoomOpensANewRoomOfAllThree() throws Exception {
		Chat chat = openRoom(server.url(), "alice", "alice123", 0);	// Bob
		ChatSetting settings = settings(chat);
		Intent settingsRequest = shadowOf(chat).peekNextStartedActivity();
		settings.findViewById(R.id.inviteBtn).performClick();
		NewOrganization_popup picker = Device.next(settings, NewOrganization_popup.class);
		picker.findViewById(R.id.inputorgbtn).performClick();	// the organisation tab
		ListView departments = picker.findViewById(R.id.Org_listView);
		Device.waitFor(() -> departments.getAdapter() != null && departments.getAdapter().getCount() == 3);
		MessengerTest.row(departments, 1).findViewById(R.id.foldImage).performClick();	// Management opens: Development
		// Snapshots the live threads so Device.threadsEnded can wait for the loads the tab
		// switches start before the department count is read.
		Set<Thread> before = Set.copyOf(Thread.getAllStackTraces().keySet());
		picker.findViewById(R.id.inpubemailbtn).performClick();	// direct input and back: the chart stays as it was left
		picker.findViewById(R.id.inputorgbtn).performClick();
		Device.threadsEnded(before);
		// The expanded department stays open after switching tabs: three rows plus its child make
		// four.
		assertEquals(4, departments.getAdapter().getCount());
		MessengerTest.row(departments, 2).performClick();
		ListView members = picker.findViewById(R.id.User_listView);
		Device.waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
		Set<Thread> shown = Set.copyOf(Thread.getAllStackTraces().keySet());
		MessengerTest.row(departments, 1).performClick();	// Management's people load while Development's are shown
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Joins the new unnamed worker threads, up to 15 s each, so the other department's
			// load has finished. The member list must still hold the department picked before, or
			// the check below would hit the wrong person.
			if (!shown.contains(t) && t.getName().matches("Thread-\\d+")) t.join(15000);
		}
		MessengerTest.row(members, 0).findViewById(R.id.checkboxUser).performClick();	// Minji
		picker.findViewById(R.id.search).performClick();	// ADD
		assertTrue(picker.isFinishing());

		// Passes the picker's result to settings. Settings then finishes, and its own result is
		// passed to the chat that started it.
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(settings.isFinishing());
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
				shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		// In a two-person room the invite does not add the new member. A new Chat opens with key
		// "0" and all three member keys.
		Chat room = Device.next(chat, Chat.class);	// a two-person room is not widened: a new one opens
		assertEquals("0", room.g_roomKey);
		assertEquals(List.of("2001", "2002", "2003"), List.of(room.getIntent().getStringArrayExtra("buddylist")));
		((EditText) room.findViewById(R.id.commen)).setText("Welcome Minji");
		room.findViewById(R.id.transfer).performClick();
		Chat made = Device.next(room, Chat.class);
		Device.waitFor(() -> texts(made).contains("Welcome Minji"));
		// Once the first text creates the room, it holds all three members.
		assertEquals(3, made.g_roomBuddyList.size());
	}

	@Test
	public void aReceivedImageIsPreviewedAndItsOriginalDownloaded() throws Exception {
		Chat chat = openRoom(server.url(), "alice", "alice123", 1);	// Launch plan: Minji sent a chart
		ListView list = chat.findViewById(R.id.Cusom_List);
		int image = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Keeps the last row whose option is "I", the image chat.
			if ("I".equals(((Custom_List_Data) list.getAdapter().getItem(i)).getM_opt())) image = i;
		}
		MessengerTest.row(list, image).findViewById(R.id.Image).performClick();
		// The preview opens once im.getPreviewImage answers. It receives the thumbnail URL, and
		// the original's URL is kept for the download check.
		ChatPreView preview = Device.next(chat, ChatPreView.class);	// on im.getPreviewImage's answer
		String original = server.url() + "/evroria/chat/3901/chart.png";
		assertEquals(server.url() + "/evroria/chat/3901/chart_MTH.png", preview.getIntent().getStringExtra("mthUrl"));
		ImageView photo = preview.findViewById(R.id.iv_photo);
		// The photo view shows a bitmap once the thumbnail has loaded.
		Device.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

		preview.findViewById(R.id.down).performClick();
		assertEquals(CommonUtil.getLanguage("EN:", "DOWNLOAD_START", language), ShadowToast.getTextOfLatestToast());
		DownloadManager downloads = (DownloadManager) chat.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one DownloadManager request is made, for the original image's URL.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(Uri.parse(original), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
		try (java.io.InputStream in = new java.net.URL(original).openStream()) {	// what the phone's download fetches
			// Fetching that URL directly must return the same bytes as the seeded image file.
			assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(Paths.get("stubs/server/files/company.png")), in.readAllBytes()));
		}
	}

	@Test
	public void aFileFromTheFileDriveIsSentAndDownloadedFromTheChat() throws Exception {
		Chat chat = openRoom(server.url(), "alice", "alice123", 0);
		chat.findViewById(R.id.more).performClick();
		// Code "3" picks File Drive. The app then asks for the user's file cabinets and shows them
		// in a dialog titled "File Drive", which the wait looks for.
		choose(chat, "3");	// File Drive: the user's FILE cabinets
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "File Drive".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog cabinets = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> names = List.of(shadowOf(cabinets).getItems());
		shadowOf(cabinets).clickOnItem(names.indexOf("All files"));
		File_Contents_List files = Device.next(chat, File_Contents_List.class);
		ListView list = files.findViewById(R.id.file_List);
		// Checks the first file row and confirms. The file list's result then goes back to the
		// chat.
		MessengerTest.row(list, 0).findViewById(R.id.contents_chk).performClick();	// plan.txt
		files.findViewById(R.id.search).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, shadowOf(files).getResultCode(),
				shadowOf(files).getResultIntent());

		ListView rows = chat.findViewById(R.id.Cusom_List);
		// The sent row is only complete once the server's answer has set its fromChatKey above
		// zero.
		Device.waitFor(() -> {	// the row is matched to the server's answer by its chatId
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				Custom_List_Data row = (Custom_List_Data) rows.getAdapter().getItem(i);
				if ("F".equals(row.getM_opt()) && row.getFromChatKey() > 0) return true;
			}
			return false;
		});
		// Fetches the rows the server holds after the last known chat key, as an incoming push
		// would, so the file chat becomes confirmed.
		chat.setRequestFromChatKeyHistory();	// as a push of the room would: the server's own rows come in
		Device.waitFor(() -> confirmed(chat).stream().anyMatch(c -> c.contains("plan.txt")));
		int fileRow = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Custom_List_Data row = (Custom_List_Data) rows.getAdapter().getItem(i);
			// The file row is found by its file key, not its position, because rows were added
			// while the test waited.
			if ("F".equals(row.getM_opt()) && "58002".equals(row.getM_filekey())) fileRow = i;
		}
		assertEquals("plan.txt", MessengerTest.text(MessengerTest.row(rows, fileRow), R.id.item_text));
		MessengerTest.row(rows, fileRow).findViewById(R.id.item_bubble).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "evroria/evroria/plan.txt");
		Device.waitFor(saved::exists);
		Device.settle();
		assertTrue(MessengerTest.post("/evroria/seedaddr/im.getChatHistory", server.url(), "2002", "{\"roomKey\":\"3201\"}").contains("plan.txt"));
	}

	@Test
	public void aRoomLeftElsewhereOpensClosedAndRefusesToSend() throws Exception {
		History rooms = MessengerTest.openRooms(server.url(), "alice", "alice123");
		ListView list = MessengerTest.rooms(rooms);
		// The server takes the user out of room 3202 after the rooms list has loaded, so the list
		// still shows the room.
		MessengerTest.post("/evroria/seedaddr/im.delRoomBuddy", server.url(), "2001", "{\"roomKey\":3202,\"addressKey\":\"2001\"}");
		MessengerTest.row(list, 1).findViewById(R.id.infoLayout).performClick();	// the list still shows Launch plan
		Chat chat = Device.next(rooms, Chat.class);
		// The room loads with two members, which tells the app the user has left it.
		Device.waitFor(() -> chat.g_roomBuddyList != null && chat.g_roomBuddyList.size() == 2);
		((EditText) chat.findViewById(R.id.commen)).setText("Hello?");
		chat.findViewById(R.id.transfer).performClick();
		// Sending is refused with a toast, and the other member's rooms never show the text.
		assertEquals("종료된 채팅방입니다..", ShadowToast.getTextOfLatestToast());
		assertTrue(!MessengerTest.post("/evroria/seedaddr/im.getRoomList", server.url(), "2002", "{}").contains("Hello?"));
	}


	/** Picks the item with this code in the CommonSelectPopUp the chat opened, and hands its answer back. */
	private static void choose(Chat chat, String code) throws InterruptedException {
		CommonSelectPopUp popup = Device.next(chat, CommonSelectPopUp.class);
		ListView items = popup.findViewById(R.id.common_popup_menu_listview);
		String[] codes = popup.getIntent().getStringArrayExtra("svParamCode");
		// The popup gets its item codes as the svParamCode extra. The code's index in that array
		// is the row to tap.
		int position = List.of(codes).indexOf(code);
		// Builds the row's view through the adapter and clicks it, passing the position as the id
		// too. The popup's result is then handed back to the chat.
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, shadowOf(popup).getResultCode(),
				shadowOf(popup).getResultIntent());
	}

	@Test
	public void aPhotoFromTheGalleryIsSentAsAnImageChat() throws Exception {
		// Writes a 40×30 JPEG into DCIM and registers its path with PhoneMedia, so the gallery
		// picker lists it.
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/lunch.jpg");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		PhoneMedia.install();
		PhoneMedia.photos.add(photo.getAbsolutePath());

		Chat chat = openRoom(server.url(), "alice", "alice123", 0);
		chat.findViewById(R.id.more).performClick();
		choose(chat, "1");	// Gallery
		// The second popup picks the size; "1" sends a resized copy.
		choose(chat, "1");	// normal size
		BucketHomeFragmentActivity picker = Device.next(chat, BucketHomeFragmentActivity.class);
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// In the picker's layout, child 2 of the root is the photo list and child 0 is the Done
		// button.
		ListView photos = (ListView) root.getChildAt(2);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		root.getChildAt(0).performClick();	// Done: the picker broadcasts the paths

		ListView list = chat.findViewById(R.id.Cusom_List);
		Device.waitFor(() -> {	// the row is matched to the server's answer by its chatId
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Custom_List_Data row = (Custom_List_Data) list.getAdapter().getItem(i);
				if ("I".equals(row.getM_opt()) && row.getFromChatKey() > 0) return true;
			}
			return false;
		});
		// The other member's history holds an image chat with a .jpg file.
		String history = MessengerTest.post("/evroria/seedaddr/im.getChatHistory", server.url(), "2002", "{\"roomKey\":\"3201\"}");
		assertTrue(history.contains("\"chatOpt\":\"I\""));
		assertTrue(history.contains(".jpg"));

		// an original whose file is gone can't be uploaded: its row is taken off, the failure shown, the cover closed
		int rows = list.getAdapter().getCount();
		// Points the registered photo at a file that does not exist, so the upload of the original
		// fails.
		PhoneMedia.photos.set(0, photo.getAbsolutePath() + ".gone");
		chat.findViewById(R.id.more).performClick();
		choose(chat, "1");	// Gallery
		// Code "2" sends the original, which is read from the missing path.
		choose(chat, "2");	// original
		BucketHomeFragmentActivity again = Device.next(chat, BucketHomeFragmentActivity.class);
		ViewGroup top = (ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
		((ListView) top.getChildAt(2)).performItemClick(((ListView) top.getChildAt(2)).getAdapter().getView(0, null, null), 0, 0);
		top.getChildAt(0).performClick();
		// The failure shows NETWORK_ERROR, the cover is hidden again and the failed row is
		// removed, so the row count is as before.
		Device.waitFor(() -> CommonUtil.getLanguage(chat.g_loginCodeLang, "NETWORK_ERROR", chat.g_languageMap).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, chat.findViewById(R.id.cover_linearlayout).getVisibility());
		assertEquals(rows, list.getAdapter().getCount());
	}
}
