package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.evroria.delivery.model.YIChat;
import com.evroria.delivery.model.YIRoom;
import com.evroria.delivery.model.YIRoomBuddy;
import com.google.firebase.messaging.RemoteMessage;
import com.lanrobex.handler.EvroriaConstance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import stubs.CompanyServer;

/**
 * Push reception: each receiver as its push service hands it a message (Firebase's onMessageReceived,
 * Umeng's intent with "body", GCM's onMessage intent, NotificationService's start intent), the app
 * logged in through MainActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static final String CHAT_SOUND = "android.resource://com.lanrobex/2131361792";
	static final String NOTI_SOUND = "android.resource://com.lanrobex/2131361793";

	CompanyServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
		// the phone can play its default notification sound and the app's two raw sounds
		for (String sound : new String[] { CHAT_SOUND, NOTI_SOUND, "content://settings/system/notification_sound" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(sound)), new ShadowMediaPlayer.MediaInfo(300, 0));
		}
		Main_menu.mContext = null;
		Main_Cabinet_list.g_mContext = null;
		Chat.mContext = null;
		History.g_mContext = null;
		Buddy_list.g_mContext = null;
		EvroriaConstance.newRoomKeyList.clear();
	}

	@After
	public void tearDown() {
		server.stop();
		// a wiped app ends its process; the next test starts as a new process would
		if (EvroriaConstance.jobkindAddressList == null) EvroriaConstance.jobkindAddressList = new Hashtable<String, String[]>();
	}

	// ---- the host's part ------------------------------------------------------------------------

	/** Alice logs in; the main menu is the task's top screen. */
	Main_menu aliceLoggedIn() throws Exception {
		Main_menu menu = Device.loggedIn(server.url(), "alice", "alice123");
		onTop(Main_menu.class);
		return menu;
	}

	/** The screen the phone reports at the top of the app's task. */
	static void onTop(Class<?> screen) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, screen);
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	static JSONObject chat(int roomKey, int chatKey, String text) throws Exception {
		return new JSONObject().put("pcod", "!MSG").put("adky", "2002").put("rmky", String.valueOf(roomKey))
				.put("chky", String.valueOf(chatKey)).put("msg_", text).put("adnm", "Bob Lee").put("ltnm", "bob");
	}

	static JSONObject notice(String jobkindId, int contentsKey, String text) throws Exception {
		return new JSONObject().put("pcod", "!SNO").put("adky", "2002").put("rmky", "").put("tgky", String.valueOf(contentsKey))
				.put("jkid", jobkindId).put("msg_", text).put("adnm", "Bob Lee").put("ltnm", "bob");
	}

	/** Firebase hands a data message to the app's messaging service. */
	void firebase(JSONObject push, String aKey) {
		firebase(push, aKey, "Y");
	}

	void firebase(JSONObject push, String aKey, String notiPopupYn) {
		Bundle data = new Bundle();
		data.putString("pushMsg", push.toString());
		data.putString("aKey", aKey);
		data.putString("notiPopupYn", notiPopupYn);
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Umeng hands its message intent ("body": {body: {custom}, extra: {aKey, notiPopupYn}}) to the push service. */
	void umeng(JSONObject push, String aKey) throws Exception {
		String body = new JSONObject().put("body", new JSONObject().put("custom", push.toString()))
				.put("extra", new JSONObject().put("aKey", aKey).put("notiPopupYn", "Y")).toString();
		MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class).create().get();
		service.onMessage(service, new Intent().putExtra("body", body));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** GCM hands its received intent to the intent service. */
	void gcm(JSONObject push, String aKey) {
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		service.onMessage(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("pushMsg", push.toString())
				.putExtra("aKey", aKey).putExtra("notiPopupYn", "Y"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** NotificationService started with the push. */
	void notificationService(JSONObject push, String aKey) {
		Intent start = new Intent(app, NotificationService.class).putExtra("pushMsg", push.toString()).putExtra("aKey", aKey)
				.putExtra("notiPopupYn", "Y");
		Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Notification notification(int id) {
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
	}

	/** The screen a notification's tap opens, with its extras. */
	static Intent tap(Notification n) {
		PendingIntent pending = n.contentIntent;
		// the platform refuses a PendingIntent without a mutability flag from an app targeting S or later
		assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S
				|| (shadowOf(pending).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
		return shadowOf(pending).getSavedIntent();
	}

	/** The raw sound the app plays for this URI (its pinned id). */
	String soundName(Uri sound) {
		return app.getResources().getResourceTypeName(Integer.parseInt(sound.getLastPathSegment())) + "/"
				+ app.getResources().getResourceEntryName(Integer.parseInt(sound.getLastPathSegment()));
	}

	void assertChatNotification(int roomKey, String sound) {
		Notification n = notification(roomKey);
		assertNotNull(n);
		if (sound != null) assertEquals(Uri.parse(sound), n.sound);
		if (sound != null) assertEquals("raw/chat_sound", soundName(n.sound));
		Intent open = tap(n);
		assertEquals(CommonGcmActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("CHAT", open.getStringExtra("forword"));
		assertEquals(String.valueOf(roomKey), open.getStringExtra("roomKey"));
	}

	void assertNoticeNotification(String jobkindId, int contentsKey, String sound) {
		Notification n = notification(0);
		assertNotNull(n);
		if (sound != null) assertEquals(Uri.parse(sound), n.sound);
		if (sound != null) assertEquals("raw/noti_sound", soundName(n.sound));
		Intent open = tap(n);
		assertEquals(jobkindId, open.getStringExtra("jobkindId"));
		assertEquals(String.valueOf(contentsKey), open.getStringExtra("contentsKey"));
		assertTrue(open.getBooleanExtra("systemNotiYn", false));
	}

	/** The new icon of the CHAT button on the main menu grid. */
	static boolean chatHasNewIcon(Main_menu menu) {
		GridView grid = menu.findViewById(R.id.main_menu_gridview);
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 1920);
		return grid.getChildAt(0).findViewById(R.id.menu_new_icon_imageview).getVisibility() == View.VISIBLE;
	}

	// ---- the jobs ---------------------------------------------------------------------------------

	@Test
	public void firebaseChatAndNoticePostNotificationsAndMarkTheRoomNew() throws Exception {
		MessengerTest.post("/evroria/seedaddr/im.updateReadDate", server.url(), "2001", "{\"roomKey\":\"3202\"}");	// alice has read her rooms
		Main_menu menu = aliceLoggedIn();
		assertFalse(chatHasNewIcon(menu));
		firebase(chat(77, 5, "Hello <b>Alice</b>"), "2001");
		assertChatNotification(77, null);
		assertEquals("Hello Alice", String.valueOf(shadowOf(notification(77)).getContentText()));
		assertTrue(EvroriaConstance.newRoomKeyList.contains(77));
		assertTrue(chatHasNewIcon(menu));

		firebase(notice("MAIL", 5001, "New mail"), "2001");
		assertNoticeNotification("MAIL", 5001, null);
	}

	@Test
	public void umengChatAndNoticePostNotificationsWithTheirSounds() throws Exception {
		Main_menu menu = aliceLoggedIn();
		umeng(chat(78, 1, "Hi"), "2001");
		assertChatNotification(78, CHAT_SOUND);
		// the entry shows who wrote ("채팅", chat, before the sender's name) and what
		assertEquals("채팅 Bob Lee", String.valueOf(notification(78).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("Hi", String.valueOf(notification(78).extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertTrue(chatHasNewIcon(menu));
		umeng(notice("APPR", 5002, "Approve this"), "2001");
		assertNoticeNotification("APPR", 5002, NOTI_SOUND);
		assertEquals("전자결재 | Bob Lee", String.valueOf(notification(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
	}

	@Test
	public void gcmChatAndNoticePostNotificationsWithTheirSounds() throws Exception {
		aliceLoggedIn();
		gcm(chat(79, 1, "Hi"), "2001");
		assertChatNotification(79, CHAT_SOUND);
		assertEquals("채팅 Bob Lee", String.valueOf(notification(79).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("Hi", String.valueOf(notification(79).extras.getCharSequence(Notification.EXTRA_TEXT)));
		gcm(notice("CALE", 5003, "Meeting"), "2001");
		assertNoticeNotification("CALE", 5003, NOTI_SOUND);
	}

	@Test
	public void notificationServiceChatAndNoticePostNotificationsWithTheirSounds() throws Exception {
		aliceLoggedIn();
		notificationService(chat(80, 1, "Hi"), "2001");
		assertChatNotification(80, CHAT_SOUND);
		// the entry shows who wrote and what: the sender's name, the message
		assertEquals("Bob Lee", String.valueOf(notification(80).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("Hi", String.valueOf(notification(80).extras.getCharSequence(Notification.EXTRA_TEXT)));
		notificationService(notice("MAIL", 5004, "Mail"), "2001");
		assertNoticeNotification("MAIL", 5004, NOTI_SOUND);
		// a notice's title names its job kind ("메일", mail) before the sender
		assertEquals("메일 | Bob Lee", String.valueOf(notification(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("Mail", String.valueOf(notification(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	@Test
	public void remoteWipeClearsTheLoginTellsTheServerAndTheNextStartShowsTheLoginForm() throws Exception {
		aliceLoggedIn();
		firebase(new JSONObject().put("pcod", "!OFF").put("adky", "2001"), "2001");
		// the wipe request runs on its own thread; once answered the app ends its process
		Device.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(app.getSharedPreferences("pref", 0).getString("addressKey", "").isEmpty());
		assertFalse(app.getSharedPreferences("pref", 0).getBoolean("ch", false));
		List<Map<String, Object>> wipes = server.table("clearedMobiles");
		assertEquals(1, wipes.size());
		assertEquals(2001L, ((Number) wipes.get(0).get("addressKey")).longValue());

		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		Device.settle();
		assertNull(shadowOf(next).getNextStartedActivity());
		assertTrue(next.findViewById(R.id.btnLogin).isShown());
		assertEquals("", ((EditText) next.findViewById(R.id.id)).getText().toString());
	}

	@Test
	public void aPushForAnotherAddressKeyIsDroppedButAForcedLogoutIsNot() throws Exception {
		aliceLoggedIn();
		firebase(chat(81, 1, "not for alice"), "2003");
		umeng(chat(82, 1, "not for alice"), "2003");
		gcm(chat(83, 1, "not for alice"), "2003");
		notificationService(chat(84, 1, "not for alice"), "2003");
		assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
		assertTrue(EvroriaConstance.newRoomKeyList.stream().noneMatch(room -> room >= 81 && room <= 84));

		// an empty aKey is for whoever is logged in; a chat older than the room's read mark is dropped
		app.getSharedPreferences("pref", 0).edit().putInt("ROOM_85", 10).commit();
		umeng(chat(85, 9, "already read"), "");
		assertNull(notification(85));
		umeng(chat(85, 10, "new"), "");
		assertNotNull(notification(85));

		// !OUT is carried out before the address check
		umeng(new JSONObject().put("pcod", "!OUT").put("adky", "2003"), "2003");
		Device.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(app.getSharedPreferences("pref", 0).getString("addressKey", "").isEmpty());
		assertEquals(1, server.table("clearedMobiles").size());
	}

	/** The messenger screen the CHAT tile opens (pref viewMessenger), loaded and on top. */
	@SuppressWarnings("unchecked")
	static <T extends android.app.Activity> T openMessenger(Main_menu menu, Class<T> screen) throws Exception {
		Intent start = shadowOf(Device.tapJobKind(menu, "Chat")).getNextStartedActivity();
		assertEquals(screen.getName(), start.getComponent().getClassName());
		T messenger = Robolectric.buildActivity(screen, start).setup().get();
		Device.settle();
		onTop(screen);
		return messenger;
	}

	/** The job kind's cabinet list, loaded and on top. */
	static Main_Cabinet_list openJobKind(Main_menu menu, String name) throws Exception {
		Main_Cabinet_list screen = Device.openJobKind(menu, name);
		onTop(Main_Cabinet_list.class);
		return screen;
	}

	/** Whether the cabinet row with this name shows its new sticker. */
	static boolean hasSticker(Main_Cabinet_list screen, String name) {
		ExpandableListView list = screen.findViewById(R.id.cabinet_listview);
		for (int g = 0; g < screen.g_adapter.getGroupCount(); g++) {
			for (int c = 0; c < screen.g_adapter.getChildrenCount(g); c++) {
				if (name.equals(screen.g_adapter.getChild(g, c).getName())) {
					return screen.g_adapter.getChildView(g, c, false, null, list).findViewById(R.id.cabinet_newIcon).getVisibility() == View.VISIBLE;
				}
			}
		}
		throw new AssertionError("no cabinet " + name);
	}

	@Test
	public void newContentAndReadPushesSetAndClearTheCabinetsNewStickers() throws Exception {
		Main_Cabinet_list mail = openJobKind(aliceLoggedIn(), "Mail");
		assertFalse(hasSticker(mail, "Archive"));
		assertTrue(hasSticker(mail, "Inbox"));
		firebase(new JSONObject().put("pcod", "!CAB").put("cali", new JSONArray().put(5112)), "2001");
		assertTrue(hasSticker(mail, "Archive"));
		firebase(new JSONObject().put("pcod", "!READ").put("keys", new JSONArray().put(5112).put(5100)), "2001");
		assertFalse(hasSticker(mail, "Archive"));
		assertFalse(hasSticker(mail, "Inbox"));

		// a cabinet the user has just read himself (pass list) takes no sticker from the push his reading caused
		mail.g_passCabinetKeyList.add("5112");
		umeng(new JSONObject().put("pcod", "!CAB").put("cali", new JSONArray().put(5112)), "2001");
		assertFalse(hasSticker(mail, "Archive"));
		assertTrue(mail.g_passCabinetKeyList.isEmpty());
		gcm(new JSONObject().put("pcod", "!CAB").put("cali", new JSONArray().put(5112)), "2001");
		assertTrue(hasSticker(mail, "Archive"));
	}

	@Test
	public void presencePushRefreshesTheBuddyList() throws Exception {
		Buddy_list buddies = openMessenger(aliceLoggedIn(), Buddy_list.class);
		ExpandableListView list = buddies.findViewById(R.id.expandableListView1);
		Device.waitFor(() -> list.getExpandableListAdapter() != null);
		assertEquals("11", ((Adapter_buddy) list.getExpandableListAdapter()).getChild(0, 0).getStatus());
		umeng(new JSONObject().put("pcod", "!PRE").put("adky", "2002").put("usst", "01"), "2001");
		assertEquals("01", ((Adapter_buddy) list.getExpandableListAdapter()).getChild(0, 0).getStatus());
		notificationService(new JSONObject().put("pcod", "!PRE").put("adky", "2002").put("usst", "00"), "2001");
		assertEquals("00", ((Adapter_buddy) list.getExpandableListAdapter()).getChild(0, 0).getStatus());
	}

	/** Alice opens room 3201 (with Bob) from the messenger's room list; the chat has loaded and is on top. */
	Chat aliceInRoomWithBob() throws Exception {
		Main_menu menu = aliceLoggedIn();
		menu.getSharedPreferences("pref", 0).edit().putString("viewMessenger", "HISTORY").commit();
		History rooms = openMessenger(menu, History.class);
		int[] at = { -1 };
		Device.waitFor(() -> {
			for (int i = 0; i < EvroriaConstance.roomList.size(); i++) if (EvroriaConstance.roomList.get(i).getRoomKey() == 3201) at[0] = i;
			return at[0] >= 0;
		});
		rooms.openChat(at[0]);
		Chat chat = Robolectric.buildActivity(Chat.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
		Device.waitFor(() -> bubble(chat, "Yes") != null);
		Device.settle();
		onTop(Chat.class);
		return chat;
	}

	/** The chat's row with this text, as its list shows it. */
	static View bubble(Chat chat, String text) {
		ListView list = chat.findViewById(R.id.Cusom_List);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (text.equals(((Custom_List_Data) list.getAdapter().getItem(i)).getSub_Title())) return list.getAdapter().getView(i, null, list);
		}
		return null;
	}

	@Test
	public void readMarkPushReachesTheOpenChat() throws Exception {
		Chat chat = aliceInRoomWithBob();
		assertEquals(View.VISIBLE, bubble(chat, "Yes").findViewById(R.id.item_unread).getVisibility());
		JSONObject read = new JSONObject().put("pcod", "!RROM").put("adky", 2002).put("rkey", "3201").put("rtime", 1797400300000L);
		firebase(read.put("rkey", "3202"), "2001");	// another room's read mark
		assertEquals(View.VISIBLE, bubble(chat, "Yes").findViewById(R.id.item_unread).getVisibility());
		firebase(read.put("rkey", "3201"), "2001");
		assertEquals(View.GONE, bubble(chat, "Yes").findViewById(R.id.item_unread).getVisibility());
	}

	/** The members the open chat keeps for its room. */
	static List<Integer> members(Chat chat) {
		List<Integer> keys = new ArrayList<>();
		for (YIRoomBuddy buddy : chat.g_roomBuddyList) keys.add(buddy.getAddressKey());
		return keys;
	}

	/** A messenger call to the stand-in as another member's app makes it. */
	void messenger(String op, String addressSeedKey, JSONObject param) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/evroria/seedaddr/im." + op).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("addressSeedKey=" + addressSeedKey + "&param=" + URLEncoder.encode(param.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void roomChangePushReachesTheOpenChatOrTheRoomList() throws Exception {
		Chat chat = aliceInRoomWithBob();
		assertEquals(View.VISIBLE, bubble(chat, "Yes").findViewById(R.id.item_unread).getVisibility());
		// Bob writes once more and leaves the room; the push tells the open chat
		messenger("sendChat", "2002", new JSONObject().put("roomKey", 3201).put("chatOpt", "C").put("chatString", "Bye for now"));
		messenger("delRoomBuddy", "2002", new JSONObject().put("roomKey", 3201).put("addressKey", 2002));
		JSONObject change = new JSONObject().put("pcod", "!RST").put("adky", "2002").put("rmky", "3201").put("type", "OUT");
		assertTrue(members(chat).contains(2002));
		firebase(change, "2001");
		assertFalse(members(chat).contains(2002));
		// and fetches the chats after the newest it has
		Device.waitFor(() -> {
			for (YIChat c : new ArrayList<>(chat.g_ALlchatHistoryList)) if ("Bye for now".equals(c.getChatString())) return true;
			return false;
		});

		// with the chat closed, the room list reloads: Bob's new name of room 3202 shows
		chat.finish();
		Chat.mContext = null;
		onTop(History.class);
		messenger("saveRoomName", "2002", new JSONObject().put("roomKey", 3202).put("roomName", "Launch day"));
		umeng(change.put("rmky", "3202").put("type", "NAME"), "2001");
		Device.waitFor(() -> {
			for (YIRoom room : new ArrayList<>(EvroriaConstance.roomList)) if ("Launch day".equals(room.getRoomName())) return true;
			return false;
		});
	}

	/** The room the app keeps in its rooms list, or null. */
	static YIRoom room(int roomKey) {
		for (YIRoom room : new ArrayList<>(EvroriaConstance.roomList)) if (room.getRoomKey() == roomKey) return room;
		return null;
	}

	@Test
	public void aChatPushUpdatesItsRoomInTheOpenRoomsList() throws Exception {
		Main_menu menu = aliceLoggedIn();
		menu.getSharedPreferences("pref", 0).edit().putString("viewMessenger", "HISTORY").commit();
		ListView rooms = openMessenger(menu, History.class).findViewById(R.id.ListView01);
		Device.waitFor(() -> room(3201) != null && rooms.getAdapter() != null && rooms.getAdapter().getCount() == 2);
		int unread = ((History.CData) rooms.getAdapter().getItem(0)).getM_noReadCount();
		assertEquals(3201, ((History.CData) rooms.getAdapter().getItem(0)).getM_RoomKey());
		firebase(chat(3202, 30010, "Are you free?"), "2001");
		History.CData top = (History.CData) rooms.getAdapter().getItem(0);
		assertEquals(3202, top.getM_RoomKey());
		assertEquals("Are you free?", top.getLabel());
		assertEquals("Are you free?", room(3202).getRecentChatString());
		firebase(chat(3201, 30011, "And you?"), "2001");
		top = (History.CData) rooms.getAdapter().getItem(0);
		assertEquals(3201, top.getM_RoomKey());
		assertEquals(unread + 1, top.getM_noReadCount());
	}

	@Test
	public void alertSettingsSilenceTheNotificationsButTheRoomIsStillMarked() throws Exception {
		aliceLoggedIn();
		// the push asks for no popup or notification
		firebase(chat(86, 1, "quiet"), "2001", "N");
		assertNull(notification(86));
		assertTrue(EvroriaConstance.newRoomKeyList.contains(86));

		// chat sound and vibration both off: no chat notification, notices still come
		app.getSharedPreferences("pref", 0).edit().putString("checkBoxChatSound", "N").putString("checkBoxChatVibration", "N").commit();
		firebase(chat(87, 1, "quiet"), "2001");
		assertNull(notification(87));
		assertTrue(EvroriaConstance.newRoomKeyList.contains(87));
		firebase(notice("MAIL", 5005, "still heard"), "2001");
		assertNotNull(notification(0));

		// a phone set to vibrate vibrates and plays no sound
		app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		gcm(notice("MAIL", 5006, "buzz"), "2001");
		assertNull(notification(0).sound);
		assertTrue((notification(0).defaults & Notification.DEFAULT_VIBRATE) != 0);
	}
}
