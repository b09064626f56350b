/*
 * Exercises the JavaScript bridge that the documents screen and its popups register under the name
 * androidm, calling reqCommand and responeCommand directly, as a page would. Pages are read by
 * fetching again the URL a web view last loaded, and tap() parses that HTML for reqCommand links
 * and replays their arguments, so buttons are tested without a web engine. After each call the
 * main looper is idled so that work the bridge posted has run. Then the test checks started
 * intents, view state, toasts and the javascript: URLs loaded back into views. Each test starts a
 * company server from a JSON fixture and stops it after pending work has settled.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.lanrobex.handler.EvroriaConstance;
import com.ralroro.JavaScriptCall;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.CompanyServer;

/** The page bridge "androidm" (com.ralroro.JavaScriptCall) of the documents screen and its web popups, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	private CompanyServer server;

	@Before
	public void setUp() throws Exception {
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
	}

	@After
	public void tearDown() throws Exception {
		Device.settle();	// the screens' image downloads end before the next test's screens open
		server.stop();
	}

	// ---- helpers: the user's part and the web engine's part -----------------------------------

	/** alice logs in and opens a job kind from the main menu grid, as she would tap it. */
	static Main_Cabinet_list openJobKind(String id, String password, String jobkindName) throws Exception {
		// Logs in against the server info URL from EvroriaConstance, then opens the job kind by
		// its shown name.
		return Device.openJobKind(Device.loggedIn(EvroriaConstance.serverInfoUrl, id, password), jobkindName);
	}

	/** The bridge object a page in this web view reaches as window.androidm. */
	static JavaScriptCall bridge(WebView view) {
		// Robolectric's shadow keeps the objects given to addJavascriptInterface; the cast fails
		// if something else was registered under that name.
		return (JavaScriptCall) shadowOf(view).getJavascriptInterface("androidm");
	}

	/** The page the web view shows, fetched from where the web view loaded it. */
	static String page(WebView view) throws Exception {
		// URL rejects the javascript: scheme, so this has to be called before the view has had a
		// script loaded into it, as the photo test does by reading its page first.
		try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Taps, on the page the web view shows, the element with this id, or (what starting with a quote) the first link whose
	 * command starts with these arguments: its androidm.reqCommand(...) runs, as the web engine would run it.
	 */
	static String tap(WebView view, String what) throws Exception {
		// Group 1 is an optional id attribute that comes before the handler in the same tag; group
		// 2 is the argument text of reqCommand, taken up to the first closing parenthesis.
		Matcher m = Pattern.compile("(?:id=[\"']([^\"']*)[\"'][^>]*?)?(?:onclick|href)=\"(?:javascript:)?androidm\\.reqCommand\\(([^)]*)\\)\"").matcher(page(view));
		while (m.find()) {
			// A target that starts with a quote is matched as a prefix of the argument text, for
			// example 'CLOSE' against 'CLOSE','RELOAD_ON',...; any other target must equal the
			// element's id exactly.
			if (!(what.startsWith("'") ? m.group(2).startsWith(what) : what.equals(m.group(1)))) continue;
			List<String> args = new ArrayList<>();
			// The HTML entities are undone first, then each single-quoted argument is taken with
			// its backslash escapes, and the loop below unescapes them: 'it\'s' becomes it's, so
			// 'SENDTO','MAIL','x','' yields four arguments.
			Matcher arg = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(m.group(2).replace("&amp;", "&").replace("&quot;", "\""));
			while (arg.find()) args.add(arg.group(1).replace("\\'", "'").replace("\\\\", "\\"));
			// Exactly four arguments are passed on; a link with fewer quoted arguments throws
			// IndexOutOfBoundsException here.
			String answer = bridge(view).reqCommand(args.get(0), args.get(1), args.get(2), args.get(3));
			// Runs what the command posted to the main thread before the answer is returned, so
			// callers see its effects at once.
			shadowOf(Looper.getMainLooper()).idle();
			return answer;
		}
		// Reached when no link matched, so the test fails naming what it looked for.
		throw new AssertionError("no " + what + " on the page");
	}

	// ---- tests -----------------------------------------------------------------------------------

	@Test
	public void eachCommandReachesItsScreenMethod() throws Exception {
		Main_Cabinet_list screen = openJobKind("alice", "alice123", "File Drive");
		// Mail, chat, call and SMS intents are read from the main menu activity, while camera,
		// popup and URL intents are read from the screen, the activity each command starts from.
		Main_menu menu = (Main_menu) Main_menu.mContext;
		// Bridge of the body web view of the contents detail.
		JavaScriptCall page = bridge(screen.g_contentsDetailView);

		page.reqCommand("SENDTO", "MAIL", "bob@demo-company.example", "");
		Intent mail = Device.nextStarted(menu);
		assertEquals(Compose_Contents.class.getName(), mail.getComponent().getClassName());
		assertEquals("MAIL", mail.getStringExtra("jobkindId"));
		// The third argument becomes the first entry of the recvList array.
		assertEquals("bob@demo-company.example", mail.getStringArrayExtra("recvList")[0]);
		page.reqCommand("SENDTO", "SMSG", "bob@demo-company.example", "");
		assertEquals("SMSG", Device.nextStarted(menu).getStringExtra("jobkindId"));
		page.reqCommand("SENDTO", "CHAT", "2002", "");
		Intent chat = Device.nextStarted(menu);
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		// Chat receives the address key inside a buddylist array, not as a single extra.
		assertEquals("2002", chat.getStringArrayExtra("buddylist")[0]);
		page.reqCommand("SENDTO", "CALL", "0212345678", "");
		assertEquals("tel:0212345678", Device.nextStarted(menu).getDataString());
		page.reqCommand("SENDTO", "SMS", "01012345678", "");
		// CALL builds a tel: URI and SMS an smsto: URI from the third argument, unchanged.
		assertEquals("smsto:01012345678", Device.nextStarted(menu).getDataString());

		page.reqCommand("SENDTO", "CAMERA", "photoTaken", "");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Device.nextStarted(screen).getAction());
		page.reqCommand("SENDTO", "POP_CAMERA", "G77", "");
		Intent gallery = Device.nextStarted(screen);
		assertEquals(CvsGalleyActivity.class.getName(), gallery.getComponent().getClassName());
		// The third argument of POP_CAMERA is passed to the gallery as shopKey.
		assertEquals("G77", gallery.getStringExtra("shopKey"));
		page.reqCommand("POPUP_REQ", "Name card", "/evroria/mobile/mobile.nameCardPopupNew?accessKey=2002&accessKind=A", "5");
		Intent popup = Device.nextStarted(screen);
		assertEquals(PopupWebviewActivity.class.getName(), popup.getComponent().getClassName());
		// The relative URL is passed through unchanged; the popup activity itself builds the full
		// address, as the name card test checks.
		assertEquals("/evroria/mobile/mobile.nameCardPopupNew?accessKey=2002&accessKind=A", popup.getStringExtra("url"));
		page.reqCommand("POPUP_DETAIL_REQ", "Related", "MAIL|!|5100|!|50001|!||!||!|", "5");
		Intent detail = Device.nextStarted(screen);
		assertEquals(ContentsDetailPopup.class.getName(), detail.getComponent().getClassName());
		// The pipe-separated parameter string reaches the detail popup unchanged as paramInfo.
		assertEquals("MAIL|!|5100|!|50001|!||!||!|", detail.getStringExtra("paramInfo"));
		page.reqCommand("OPEN_URL", "OUT", "https://www.example.org/", "");
		// OPEN_URL with OUT hands the address to an outside viewer through ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, Device.nextStarted(screen).getAction());

		page.reqCommand("RELOAD", "BODY", "", "");
		// The second argument picks the view: BODY reloads the detail view once and HEADER the
		// header view once.
		assertEquals(1, shadowOf(screen.g_contentsDetailView).getReloadInvocations());
		page.reqCommand("RELOAD", "HEADER", "", "");
		assertEquals(1, shadowOf(screen.g_contentsDetailViewHeader).getReloadInvocations());

		page.reqCommand("RESIZE", "HEADER", "120", "");
		shadowOf(Looper.getMainLooper()).idle();
		// The height is given in dp and converted with the display density: 120 at density 1.0
		// gives 120 px, at 2.0 gives 240.
		assertEquals((int) (120 * screen.getResources().getDisplayMetrics().density), screen.g_contentsDetailViewHeader.getLayoutParams().height);
		screen.g_contentsDetailView.scrollTo(0, 300);
		// The body is scrolled to 300 first so that moving back to 0 can be observed.
		page.reqCommand("ONTOP", "BODY", "", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, screen.g_contentsDetailView.getScrollY());
		// The detail layout is made visible before the menu commands run, so their effect on the
		// menu button is checked while the detail is open.
		screen.findViewById(R.id.contents_detail_layout).setVisibility(View.VISIBLE);
		page.reqCommand("CHANGE_MENU", "0000", "", "");
		shadowOf(Looper.getMainLooper()).idle();
		// The code 0000 hides the menu button, and the code 0100 below shows it again.
		assertEquals(View.GONE, screen.findViewById(R.id.cabinet_menu_imageview).getVisibility());
		page.reqCommand("AUTHBTN", "", "0100", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cabinet_menu_imageview).getVisibility());

		// FINISH closes the whole screen, so it runs last.
		page.reqCommand("FINISH", "", "", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void ssoValueSavedByOnePageIsReturnedToAnother() throws Exception {
		Main_Cabinet_list screen = openJobKind("alice", "alice123", "File Drive");
		// A value saved from the calendar web view is read back from another web view of the same
		// screen; an unknown key gives an empty string rather than null.
		bridge(screen.g_calendarWebView).reqCommand("SAVE_SSO", "", "groupwareToken", "t-42");
		assertEquals("t-42", bridge(screen.g_contentsDetailView).reqCommand("GET_SSO", "", "groupwareToken", ""));
		assertEquals("", bridge(screen.g_contentsDetailView).reqCommand("GET_SSO", "", "otherToken", ""));
	}

	@Test
	public void nameCardPopupLoadsTheStandInPageWhoseButtonsReachTheBridge() throws Exception {
		Main_Cabinet_list screen = openJobKind("alice", "alice123", "File Drive");
		bridge(screen.g_contentsDetailView).reqCommand("POPUP_REQ", "", "/evroria/mobile/mobile.nameCardPopupNew?accessKey=2002&accessKind=A&titleCode=lab015&callback=null", "");
		Intent intent = Device.nextStarted(screen);
		PopupWebviewActivity popup = Robolectric.buildActivity(PopupWebviewActivity.class, intent).setup().get();
		WebView view = popup.findViewById(R.id.popupWebView);

		// the own-domain page gets the seed key, its view ids and the app's version
		String url = shadowOf(view).getLastLoadedUrl();
		// The popup prefixes the server URL and appends the logged-in user's seed key and its own
		// viewId to the requested path.
		assertTrue(url, url.startsWith(server.url() + "/evroria/mobile/mobile.nameCardPopupNew?accessKey=2002&accessKind=A&titleCode=lab015&callback=null&addressSeedKey=2001&viewId="));
		assertTrue(url, url.endsWith("&appVersion=10&appType=A"));
		assertTrue(page(view).contains("Lee Bob"));

		// Runs the command of the element with id mail; the mail intent is started from the main
		// menu.
		tap(view, "mail");
		Intent mail = Device.nextStarted((Main_menu) Main_menu.mContext);
		assertEquals("bob@demo-company.example", mail.getStringArrayExtra("recvList")[0]);

		// the messenger opens it too, where no CLOSE reaches it: the popup's own back arrow (a BACK key) closes it
		assertFalse(page(view).contains("'CLOSE'"));
		PushTest.onTop(PopupWebviewActivity.class);
		// The BACK key finishes the popup.
		popup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(popup.isFinishing());
	}

	@Test
	public void popupAnswerRunsInThePageThatOpenedIt() throws Exception {
		Main_Cabinet_list screen = openJobKind("alice", "alice123", "File Drive");
		bridge(screen.g_contentsDetailView).reqCommand("POPUP_REQ", "", "/evroria/mobile/mobile.nameCardPopupNew?accessKey=2003&accessKind=A", "");
		PopupWebviewActivity opener = Robolectric.buildActivity(PopupWebviewActivity.class, Device.nextStarted(screen)).setup().get();
		WebView openerView = opener.findViewById(R.id.popupWebView);
		// Keeps only the viewId digits: ...?a=1&viewId=42&b=2 becomes 42. A URL without viewId
		// comes back unchanged.
		String openerId = shadowOf(openerView).getLastLoadedUrl().replaceAll(".*[?&]viewId=(\\d+).*", "$1");
		Thread.sleep(5);	// the second popup's view id is its creation time
		// The fourth argument is the opener's view id, which the second popup's URL carries as
		// fromViewId.
		bridge(openerView).reqCommand("POPUP_REQ", "", "/evroria/mobile/mobile.nameCardPopupNew?accessKey=2002&accessKind=A", openerId);
		PopupWebviewActivity second = Robolectric.buildActivity(PopupWebviewActivity.class, Device.nextStarted(screen)).setup().get();
		WebView secondView = second.findViewById(R.id.popupWebView);
		assertTrue(shadowOf(secondView).getLastLoadedUrl().contains("&fromViewId=" + openerId + "&"));

		// POPUP_RES takes a function name, the target view id and a value.
		bridge(secondView).reqCommand("POPUP_RES", "pickedUser", openerId, "it's 2002");
		shadowOf(Looper.getMainLooper()).idle();
		// The value runs as a call in the opener's view with its quote escaped: it's 2002 becomes
		// 'it\'s 2002'.
		assertEquals("javascript:pickedUser('it\\'s 2002')", shadowOf(openerView).getLastLoadedUrl());
		// The popup that sent the answer loads no script itself.
		assertFalse(shadowOf(secondView).getLastLoadedUrl().startsWith("javascript:"));
	}

	@Test
	public void pageMessageIsShownAndAPlainCloseClosesTheDetail() throws Exception {
		Main_Cabinet_list screen = openJobKind("alice", "alice123", "File Drive");
		JavaScriptCall page = bridge(screen.g_contentsDetailView);
		// responeCommand shows its message as a toast.
		page.responeCommand("SAVE", "Saved.");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
		// The three-argument form shows its second argument.
		page.reqCommand("TOAST", "Hello", "");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.contents_detail_layout).setVisibility(View.VISIBLE);
		// The one-argument form shows its text and hides the detail layout, which was made visible
		// just above so that the hiding can be seen.
		page.reqCommand("Done");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.contents_detail_layout).getVisibility());
	}

	@Test
	public void photoAttachedInAPopupReachesThePagesCallback() throws Exception {
		Main_Cabinet_list screen = openJobKind("alice", "alice123", "File Drive");
		bridge(screen.g_contentsDetailView).reqCommand("POPUP_REQ", "Photo post", "/evroria/seedaddr/seedaddr.mobilePhotoRoomWriter?cabinetKey=7001", "");
		PopupWebviewActivity popup = Robolectric.buildActivity(PopupWebviewActivity.class, Device.nextStarted(screen)).setup().get();
		WebView view = popup.findViewById(R.id.popupWebView);
		String page = page(view);
		// The popup's own view id, needed for the CLOSE command at the end.
		String viewId = shadowOf(view).getLastLoadedUrl().replaceAll(".*[?&]viewId=(\\d+).*", "$1");
		assertTrue(page.contains("Kim Alice"));

		// the photo post page has the attach bar: the upload popup takes a photo with the camera and uploads it
		assertEquals(View.VISIBLE, popup.findViewById(R.id.popupwebview_file_attach_layout).getVisibility());
		// The attach bar's button opens the upload popup, whose intent is kept to return its
		// result later.
		popup.findViewById(R.id.popupwebview_file_attach_bottom_btn).performClick();
		Intent uploadIntent = Device.nextStarted(popup);
		FileUploadPopUp upload = Robolectric.buildActivity(FileUploadPopUp.class, uploadIntent).setup().get();
		upload.findViewById(R.id.fileuploadpop_camera_btn).performClick();
		Intent camera = Device.nextStarted(upload);
		Uri output = camera.getParcelableExtra("output");
		// The camera is given an output Uri, and the test writes the picture itself at external
		// storage under evroria/temp with that Uri's file name.
		File shot = new File(Environment.getExternalStorageDirectory(), "evroria/temp/" + output.getLastPathSegment());
		Files.copy(Paths.get("stubs/server/files/garden.png"), shot.toPath());
		// An empty result intent is enough, because the upload popup reads the file at the output
		// path it chose.
		shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// Waits until the upload has listed one attachment.
		Device.waitFor(() -> upload.g_attachlist.getAdapter() != null && upload.g_attachlist.getAdapter().getCount() == 1);
		upload.findViewById(R.id.file_upload_save_btn).performClick();

		// the page's resultFileUpload gets the uploaded file: Base64 of its JSON
		shadowOf(popup).receiveResult(uploadIntent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		// The popup answers the page by loading a javascript: call to resultFileUpload.
		String script = shadowOf(view).getLastLoadedUrl();
		assertTrue(script, script.startsWith("javascript:resultFileUpload('") && script.endsWith("');"));
		// Drops the fixed prefix and the last three characters, the closing ')'; to leave only the
		// Base64 text.
		String b64 = script.substring("javascript:resultFileUpload('".length(), script.length() - 3);
		// The decoded text is a JSON array with one object per file; the first is the photo.
		JSONObject file = new JSONArray(new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8)).getJSONObject(0);
		// The fileKey given to the page matches the upload popup's first key.
		assertEquals(upload.g_attachFileKeyList.get(0), file.getString("fileKey"));
		assertTrue(file.getString("fileName").endsWith(".jpg"));
		// the server keeps the photo under that key
		java.net.HttpURLConnection download = (java.net.HttpURLConnection) new URL(server.url() + "/evroria/seedaddr/seedaddr.downloadAttachFile").openConnection();
		download.setDoOutput(true);
		// The file is fetched by POST with the seed key and a URL-encoded JSON param holding the
		// key; its byte count must equal the reported fileSize.
		download.getOutputStream().write(("addressSeedKey=2001&param=" + java.net.URLEncoder.encode("{\"fileKey\":\"" + file.getString("fileKey") + "\"}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
		try (InputStream in = download.getInputStream()) {
			assertEquals(Long.parseLong(file.getString("fileSize")), in.readAllBytes().length);
		}

		// the post's close button (CLOSE RELOAD_ON with the popup's view id) closes it
		assertTrue(page.contains("androidm.reqCommand('CLOSE','RELOAD_ON','" + viewId + "','')"));
		// Threads alive before the close, the baseline that Device.threadsEnded is given below.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		// CLOSE with RELOAD_ON and the popup's own view id finishes the popup.
		bridge(view).reqCommand("CLOSE", "RELOAD_ON", viewId, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.isFinishing());
		Device.threadsEnded(running);	// the list's reloads it asked for
	}

	@Test
	public void relatedContentOpensInADetailPopupWithTheStandInsPages() throws Exception {
		Main_Cabinet_list screen = openJobKind("alice", "alice123", "Mail");
		// Waits for the first list adapter before opening another cabinet.
		Device.waitFor(() -> screen.g_adapter != null);
		// The third argument of OPEN_CABINET is the cabinet key.
		bridge(screen.g_contentsDetailView).reqCommand("OPEN_CABINET", "", "5100", "");
		Device.waitFor(() -> screen.g_contentsList != null && !screen.g_contentsList.isEmpty());
		int row = 0;
		while (!"50025".equals(screen.g_contentsList.get(row).getContentsKey())) row++;
		android.widget.ListView list = screen.findViewById(R.id.contents_listview);
		// The row is clicked by position with no view, which is enough for the item listener.
		list.performItemClick(null, row, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The detail header's viewId becomes the opener id of the popup requested next.
		String openerId = shadowOf(screen.g_contentsDetailViewHeader).getLastLoadedUrl().replaceAll(".*[?&]viewId=(\\d+).*", "$1");

		// the detail's page asks for the read-only popup of its related content (job kind, cabinet, contents, lid, answerYn, employeeYn)
		bridge(screen.g_contentsDetailViewHeader).reqCommand("POPUP_DETAIL_REQ", "", "MAIL|!|5101|!|50030|!||!|N|!|0", openerId);
		Intent intent = Device.nextStarted(screen);
		// The opener's id is passed to the popup as pViewid.
		assertEquals(openerId, intent.getStringExtra("pViewid"));
		ContentsDetailPopup popup = Robolectric.buildActivity(ContentsDetailPopup.class, intent).setup().get();
		WebView header = popup.findViewById(R.id.contentsDetailPopupViewHeader);
		WebView body = popup.findViewById(R.id.contentsDetailPopupView);
		String headerUrl = shadowOf(header).getLastLoadedUrl();
		// The header URL is built from the fields of the parameter string: job kind, cabinet key
		// and contents key, followed by the popup's own viewId.
		assertTrue(headerUrl, headerUrl.startsWith(server.url() + "/evroria/seedaddr/seedaddr.initContentsDetail?addressSeedKey=2001&jobkindId=MAIL&cabinetKey=5101&contentsKey=50030&viewId="));
		String popupId = headerUrl.replaceAll(".*[?&]viewId=(\\d+).*", "$1");
		// The body loads the sub-detail page with the same viewId; the udid parameter and
		// everything after it are stripped before comparing.
		assertEquals(server.url() + "/evroria/seedaddr/seedaddr.initSubContentsDetail?addressSeedKey=2001&contentsKey=50030&viewId=" + popupId,
				shadowOf(body).getLastLoadedUrl().replaceAll("&udid=.*", ""));
		// Takes the link text of the first related-content link on the opener's header page, which
		// the popup's header must also show.
		Matcher related = Pattern.compile("POPUP_DETAIL_REQ[^>]*>([^<]+)</a>").matcher(page(screen.g_contentsDetailViewHeader));
		assertTrue(related.find());
		assertTrue(page(header).contains(related.group(1)));

		// a page of the popup closes it by its view id
		bridge(body).reqCommand("CLOSE", "RELOAD_OFF", popupId, "");
		// CLOSE with the popup's id from its body page finishes the popup.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void commonSelectPopupReturnsTheChosenItemToItsOpener() throws Exception {
		Main_Cabinet_list screen = openJobKind("alice", "alice123", "File Drive");
		bridge(screen.g_contentsDetailView).reqCommand("SENDTO", "CHAT", "2002", "");
		// SENDTO CHAT starts the chat from the main menu, and the test builds that activity.
		Chat chat = Robolectric.buildActivity(Chat.class, Device.nextStarted((Main_menu) Main_menu.mContext)).setup().get();
		Device.settle();
		chat.findViewById(R.id.more).performClick();
		Intent choose = Device.nextStarted(chat);
		assertEquals(CommonSelectPopUp.class.getName(), choose.getComponent().getClassName());
		CommonSelectPopUp popup = Robolectric.buildActivity(CommonSelectPopUp.class, choose).setup().get();
		android.widget.ListView items = popup.findViewById(R.id.common_popup_menu_listview);
		// The chat's more button offers three choices.
		assertEquals(3, items.getAdapter().getCount());
		// Position 1 is the camera choice; picking it sets the result and finishes the popup.
		items.performItemClick(null, 1, 0);
		assertTrue(popup.isFinishing());
		Intent result = shadowOf(popup).getResultIntent();
		assertEquals("Camera", result.getStringExtra("popupResultText"));
		assertEquals("2", result.getStringExtra("popupResultCode"));
		// The result carries the shown text, the code and the popup type that the opener checks.
		assertEquals("FILE_SEND", result.getStringExtra("popupType"));

		// the chat takes the camera choice
		shadowOf(chat).receiveResult(choose, shadowOf(popup).getResultCode(), result);
		// Given that result, the chat starts image capture.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Device.nextStarted(chat).getAction());
	}

	@Test
	public void positionGoesToThePagesFunctionAndAPhoneWithoutLocationOffersTheSettings() throws Exception {
		Main_Cabinet_list screen = FileDriveTest.fileDetail();
		android.location.LocationManager location = (android.location.LocationManager) screen.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(location).setLocationEnabled(false);
		shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
		// Location is off and both providers are disabled, so no position can be found.
		shadowOf(location).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
		// The third argument is the name of the page function that receives the position.
		bridge(screen.g_contentsDetailView).reqCommand("REQ_GPSINFO", "GPS", "gotPosition", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Besides the settings dialog, the page still gets a callback, with an empty JSON object.
		assertEquals("javascript:gotPosition('{}')", shadowOf(screen.g_contentsDetailView).getLastLoadedUrl());

		// the user turns the location on; the phone knows where it is
		shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// Permission is granted and location enabled, and a last known GPS fix is set for the next
		// request.
		shadowOf(location).setLocationEnabled(true);
		shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		shadowOf(location).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
		bridge(screen.g_contentsDetailView).reqCommand("REQ_GPSINFO", "GPS", "gotPosition", "");
		shadowOf(Looper.getMainLooper()).idle();
		// The longitude 127.0 appears as 127 in the JSON text, so the expected string has no .0.
		assertEquals("javascript:gotPosition('{\"lat\":37.5,\"lon\":127}')", shadowOf(screen.g_contentsDetailView).getLastLoadedUrl());
	}
}
