/*
 * Drives the address book and the buddy list through Robolectric against a company server that
 * each test starts from a JSON fixture. Each test logs in, opens a screen, taps or long-presses
 * its views, and checks the intents the app starts, the toasts it shows and the rows its adapters
 * hold. Waits go through Device.waitFor, which polls a condition such as a row count. frame()
 * advances the paused main looper so that posted layout work creates the list rows that getChildAt
 * then reads.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.model.org.MobContents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import common.CommonUtil;
import stubs.CompanyServer;

/** The address book job kind (list, detail, call, name cards) and the messenger's buddy cards. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	private CompanyServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and Device.prepare gets the server's URL before
		// any screen opens.
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}


	/** Alice's address book with the cabinet's cards loaded. */
	private Main_Cabinet_list addressBook(String cabinet, int cards) throws InterruptedException {
		// Logs in, opens the address book job kind and then the named cabinet. The wait ends only
		// when the list holds exactly the expected number of cards, so a wrong count keeps it
		// polling.
		Main_Cabinet_list screen = CabinetsTest.open(server, "alice", "alice123", "Address Book");
		CabinetsTest.tapCabinet(screen, cabinet, false);
		Device.waitFor(() -> names(screen).size() == cards);
		return screen;
	}

	/** The cards of the list: last and first name, company, phone. */
	private static List<String> names(Main_Cabinet_list screen) {
		ListView list = screen.findViewById(R.id.contents_listview);
		List<String> names = new ArrayList<>();
		// The adapter is read again on every pass, and the loop stops at once while it is null, so
		// before the first load this returns an empty list instead of throwing; that is what lets
		// the waits poll it.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			MobContents card = (MobContents) list.getAdapter().getItem(i);
			// Each entry is the last name, a space, the first name, then the company and the
			// display phone after slashes; a card without a phone ends in a slash, as the company
			// book's first row shows below.
			names.add(card.getLastName() + " " + card.getFirstName() + "/" + card.getCompanyName() + "/" + card.getDispPhone());
		}
		return names;
	}

	private static void frame() {
		// Moves the main looper's clock 20 ms ahead and runs whatever fell due, so posted layout
		// passes have created the visible rows before getChildAt reads them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	@Test
	public void listDetailAndACallFromARowAndFromTheDetail() throws Exception {
		Main_Cabinet_list screen = addressBook("Customers", 2);
		// The order is checked exactly, not as a set, so a change in how the list is sorted fails
		// here.
		assertEquals(List.of("Choi Dana/Globex/010-9876-5432", "Park Chris/Acme/010-1234-5678"), names(screen));

		ListView list = screen.findViewById(R.id.contents_listview);
		frame();
		// The row body joins the last and first names with no space, unlike the names() format.
		assertEquals("ChoiDana", ((TextView) list.getChildAt(0).findViewById(R.id.rowBody)).getText().toString());	// the row shows the person
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);	// edit mode: the rows' call buttons
		frame();
		list.getChildAt(0).findViewById(R.id.call).performClick();
		// The row's call button starts a tel: URI built from that card's display phone, the number
		// names() reports for row 0.
		assertEquals("tel:010-9876-5432", shadowOf(screen).getNextStartedActivity().getData().toString());
		screen.findViewById(R.id.cabinet_back_imageview).performClick();

		frame();
		list.performItemClick(list.getChildAt(1), 1, 0);	// Chris's card: getAddressDetail behind the page
		assertTrue(screen.findViewById(R.id.contents_detail_layout).isShown());
		// The header web view loads the card page; its HTML is fetched again from the loaded URL,
		// and each field is looked for in it, with the whole page as the failure message.
		String page = DocumentsTest.page(screen.g_contentsDetailViewHeader);
		for (String shown : new String[] {"Park Chris", "Acme", "Purchasing", "Buyer", "010-1234-5678", "02-555-0101", "chris@acme.example"}) assertTrue(page, page.contains(shown));
		Device.settle();
		screen.findViewById(R.id.cabinet_menu_imageview).performClick();
		CabinetsTest.choose(2);	// CONTACT
		// The menu's contact choice dials the mobile number rather than the second phone on the
		// page. Because it uses ACTION_DIAL, the dialer opens and no call is placed.
		Intent dial = Device.started(screen);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-1234-5678", dial.getData().toString());

		// the company book lists the people of the company
		screen.findViewById(R.id.cabinet_back_imageview).performClick();
		screen.findViewById(R.id.cabinet_back_imageview).performClick();
		CabinetsTest.tapCabinet(screen, "Company address book", false);
		Device.waitFor(() -> names(screen).size() == 3);
		// The company book's first row has no phone, so its entry ends in the trailing slash.
		assertEquals("Kim Alice/Demo Company/", names(screen).get(0));
	}

	@Test
	public void aNewNameCardWithAPhotoAndAnEditedOneShowInTheListAndAnEmptyNameIsRefused() throws Exception {
		Main_Cabinet_list screen = addressBook("Customers", 2);
		screen.findViewById(R.id.cabinet_write_imageview).performClick();
		Intent started = Device.started(screen);
		// A new card's compose screen is started with contentsKey 0; the -1 default would show
		// only if the extra were missing.
		assertEquals(0, started.getIntExtra("contentsKey", -1));
		Address_compose compose = Robolectric.buildActivity(Address_compose.class, started).setup().get();
		((EditText) compose.findViewById(R.id.lastname)).setText("Han");
		((EditText) compose.findViewById(R.id.EMail)).setText("eun@initech.example");
		((EditText) compose.findViewById(R.id.tel)).setText("010-5555-0000");
		((EditText) compose.findViewById(R.id.comp)).setText("Initech");
		compose.findViewById(R.id.sendmailText).performClick();	// no first name
		// The expected toast is looked up in the same language map with the login language code,
		// so the check holds whatever language the account uses.
		assertEquals(CommonUtil.getLanguage(screen.g_loginCodeLang, "CHECK_NAME", screen.g_languageMap), ShadowToast.getTextOfLatestToast());
		assertTrue(!compose.isFinishing());

		// a camera that was given no file hands back no picture's Uri: the card stays open, with nothing uploading
		compose.findViewById(R.id.imageButton1).performClick();
		CabinetsTest.choose(1);	// Camera
		// The capture intent is kept so that receiveResult hands the result back under the request
		// code the compose screen used.
		Intent shot = shadowOf(compose).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		shadowOf(compose).receiveResult(shot, Activity.RESULT_OK, new Intent());
		assertTrue(!compose.isFinishing() && !compose.fileUpload.isShowing());

		// a photo from the gallery is uploaded first
		File photo = File.createTempFile("face", ".jpg");
		// createTempFile has already made an empty file, so the copy needs REPLACE_EXISTING; the
		// PNG bytes end up under a .jpg name.
		Files.copy(Paths.get("stubs/server/files/MAIL.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		PhoneMedia.install();
		PhoneMedia.photos.add(photo.getPath() + ".gone");	// its file was deleted: the upload fails and its progress closes
		PhoneMedia.photos.add(photo.getPath());
		compose.findViewById(R.id.imageButton1).performClick();
		CabinetsTest.choose(0);	// Gallery
		Intent gone = shadowOf(compose).getNextStartedActivityForResult().intent;
		shadowOf(compose).receiveResult(gone, Activity.RESULT_OK, new Intent().setData(PhoneMedia.uri(1)));
		Device.waitFor(() -> !compose.fileUpload.isShowing());
		compose.findViewById(R.id.imageButton1).performClick();
		CabinetsTest.choose(0);	// Gallery
		Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
		shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PhoneMedia.uri(2)));
		// The wait is on attachfilekey rather than on the dialog, because a closed dialog was
		// already the end state of the failed upload above.
		Device.waitFor(() -> compose.attachfilekey != null);

		((EditText) compose.findViewById(R.id.firstname)).setText("Eun");
		compose.findViewById(R.id.sendmailText).performClick();
		// With a first name the check passes, the list reloads to three cards, and the compose
		// screen finishes.
		Device.waitFor(() -> names(screen).size() == 3);
		assertTrue(compose.isFinishing());
		// The new card sits at index 1, between the two existing cards, not at the end.
		assertEquals("Han Eun/Initech/010-5555-0000", names(screen).get(1));
		MobContents card = (MobContents) ((ListView) screen.findViewById(R.id.contents_listview)).getAdapter().getItem(1);
		// The stored photo URL points at the test server and keeps the .jpg name of the uploaded
		// file, though its bytes were PNG; the URL is the failure message.
		assertTrue(card.getImgUrl(), card.getImgUrl().startsWith(server.url()) && card.getImgUrl().endsWith(".jpg"));

		// the card is edited from its detail's menu
		ListView list = screen.findViewById(R.id.contents_listview);
		// Lays out the rows again after the reload, so getChildAt(1) returns the new card's row.
		frame();
		list.performItemClick(list.getChildAt(1), 1, 0);
		Device.settle();
		screen.findViewById(R.id.cabinet_menu_imageview).performClick();
		CabinetsTest.choose(1);	// UPDATE
		// The intent that the UPDATE choice started opens the compose screen for the saved card,
		// filled from its fields.
		Address_compose edit = Robolectric.buildActivity(Address_compose.class, Device.started(screen)).setup().get();
		assertEquals("Eun", ((EditText) edit.findViewById(R.id.firstname)).getText().toString());
		((EditText) edit.findViewById(R.id.comp)).setText("Initrode");
		edit.findViewById(R.id.sendmailText).performClick();
		// Waiting for the changed company and then checking that the count is still three shows
		// that the edit replaced the card instead of adding one.
		Device.waitFor(() -> names(screen).contains("Han Eun/Initrode/010-5555-0000"));
		assertEquals(3, names(screen).size());
	}

	/** Bob's row in alice's buddy list: its photo opens his card. */
	private static Address_Popup buddyCard(Buddy_list buddies) throws InterruptedException {
		// MessengerTest.buddies supplies the buddy list's adapter, which builds rows on request.
		Adapter_buddy adapter = MessengerTest.buddies(buddies);
		ExpandableListView list = buddies.findViewById(R.id.expandableListView1);
		// getChildView builds the row for group 0, child 0 straight from the adapter, with no view
		// to reuse, so the click does not depend on the list having laid the row out.
		adapter.getChildView(0, 0, false, null, list).findViewById(R.id.m).performClick();
		Address_Popup card = Device.next(buddies, Address_Popup.class);
		assertEquals("LeeBob", ((TextView) card.findViewById(R.id.addressName)).getText().toString());
		// Title and department are joined with a slash, while the name has no space.
		assertEquals("Sales Representative/Sales", ((TextView) card.findViewById(R.id.addressDe)).getText().toString());
		return card;
	}

	@Test
	public void aBuddyCardMovesTheBuddyToAnotherGroupThenDeletesHimAndOpensMailAndChat() throws Exception {
		Buddy_list buddies = MessengerTest.openBuddies(server.url(), "alice", "alice123");
		Address_Popup card = buddyCard(buddies);
		card.findViewById(R.id.sendMail).performClick();
		Intent mail = shadowOf(card).getNextStartedActivity();
		assertEquals(Compose_Contents.class.getName(), mail.getComponent().getClassName());
		assertEquals("NEW", mail.getStringExtra("status"));
		assertEquals("MAIL", mail.getStringExtra("jobkindId"));
		// The mail's target is the buddy's address key, the same key the chat intent carries
		// below.
		assertEquals("2002", mail.getStringArrayExtra("targetAddressKey")[0]);
		card.findViewById(R.id.addr_chat).performClick();
		Intent chat = shadowOf(card).getNextStartedActivity();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals("2002", chat.getStringExtra("addressKey"));

		card = buddyCard(buddies);
		card.findViewById(R.id.Move).performClick();
		CabinetsTest.choose(1);	// Friends; the card closes when the server has answered
		// card is reassigned later, so the method reference needs this effectively final copy;
		// deleting below serves the same purpose.
		Address_Popup moving = card;
		Device.waitFor(moving::isFinishing);
		ExpandableListView list = buddies.findViewById(R.id.expandableListView1);
		// Once the server has answered, the buddy is in group 1, and group 0 keeps one other
		// member.
		Device.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(1) == 1);
		assertEquals("LeeBob", MessengerTest.buddies(buddies).getChild(1, 0).getName());
		assertEquals(1, MessengerTest.buddies(buddies).getChildrenCount(0));

		Adapter_buddy adapter = MessengerTest.buddies(buddies);
		// The row now sits under group 1, so the card is opened from there.
		adapter.getChildView(1, 0, false, null, list).findViewById(R.id.m).performClick();
		card = Device.next(buddies, Address_Popup.class);
		card.findViewById(R.id.addr_Delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();	// "ok"
		Address_Popup deleting = card;
		Device.waitFor(deleting::isFinishing);
		// A new Buddy_list built from the same intent loads its groups again instead of reusing
		// the old adapter.
		Buddy_list reopened = Robolectric.buildActivity(Buddy_list.class, buddies.getIntent()).setup().get();
		// The trailing comma keeps the pattern from matching a longer key that starts with the
		// same digits, such as 20021.
		Device.waitFor(() -> !MessengerTest.buddyGroupsOnServer(server.url(), "2001").contains("\"buddyAddressKey\":2002,"));
		assertEquals(0, MessengerTest.buddies(reopened).getChildrenCount(1));
	}

	@Test
	public void aLongPressOnABuddyOpensHisOrgCardWhichOpensAChatAndShowsHisNameCardPanel() throws Exception {
		Buddy_list buddies = MessengerTest.openBuddies(server.url(), "alice", "alice123");
		MessengerTest.buddies(buddies);
		frame();
		ExpandableListView list = buddies.findViewById(R.id.expandableListView1);
		// onItemLongClick takes a flat position that counts group headers. Converting the packed
		// child position gives it: for example 1 for the first child when group 0 is expanded and
		// its header is at 0. getChildAt uses the same index, which holds while the list is not
		// scrolled.
		int bob = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(bob), bob, 0);
		Evroria_Address_Popup card = Device.next(buddies, Evroria_Address_Popup.class);
		assertEquals("LeeBob", ((TextView) card.findViewById(R.id.addressName)).getText().toString());
		assertEquals("010-2222-2002", ((TextView) card.findViewById(R.id.addressPhone)).getText().toString());	// his mobile, to call or text
		card.findViewById(R.id.addr_chat).performClick();
		Intent chat = shadowOf(card).getNextStartedActivity();
		assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
		assertEquals("2002", chat.getStringExtra("addressKey"));
		assertEquals("3201", chat.getStringExtra("roomKey"));	// the one-to-one room alice already has with him

		card.findViewById(R.id.addr_namecard).performClick();	// save card: the buddy list's panel for him
		// The name card choice closes the popup and shows the namecard panel in the buddy list
		// underneath.
		assertTrue(card.isFinishing());
		assertTrue(buddies.findViewById(R.id.namecard).isShown());
		assertEquals("LeeBob", ((TextView) buddies.findViewById(R.id.namecard_name)).getText().toString());
	}
}
