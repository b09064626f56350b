package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.model.org.MobContents;
import com.ralroro.JavaScriptCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.CompanyServer;

/** The documents hub (Main_Cabinet_list) as the main menu opens a job kind, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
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
	private Main_Cabinet_list open(String id, String password, String jobkindName) throws InterruptedException {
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
		assertEquals(Main_Cabinet_list.class.getName(), intent.getComponent().getClassName());
		Main_Cabinet_list screen = Robolectric.buildActivity(Main_Cabinet_list.class, intent).setup().get();
		Device.waitFor(() -> screen.g_adapter != null);
		Device.settle();
		return screen;
	}

	/** The names of the cabinet list's rows, group by group. */
	private static List<List<String>> rows(Main_Cabinet_list screen) {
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
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
					return;
				}
			}
		}
		throw new AssertionError("no cabinet " + name + " in " + rows(screen));
	}

	/** The shown contents list's row titles, in order (all rows of its adapter). */
	private static List<String> titles(Main_Cabinet_list screen) {
		ListView list = screen.findViewById(R.id.contents_listview);
		List<String> titles = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((MobContents) list.getAdapter().getItem(i)).getContentsTitle());
		}
		return titles;
	}

	private static String title(Main_Cabinet_list screen) {
		return ((TextView) screen.findViewById(R.id.cabinet_title_textview)).getText().toString();
	}

	@Test
	public void mailOpensWithTheUsersCabinetsAndFolders() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		assertEquals("[[Inbox, Sent, Drafts, Trash, Projects, Clients, Archive], [Team shared]]", rows(screen).toString());
		ExpandableListView list = screen.findViewById(R.id.cabinet_listview);
		assertTrue(list.isShown());
	}

	@Test
	public void contentsListShowsTheFirstPageThenTheNextWhenScrolledToTheEndAndReloads() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		tapCabinet(screen, "Inbox");
		ListView list = screen.findViewById(R.id.contents_listview);
		Device.waitFor(() -> titles(screen).size() == 20);
		assertTrue(list.isShown());
		assertEquals("Quarterly report", titles(screen).get(0));	// newest first
		Device.waitFor(() -> title(screen).equals("Inbox (25)"));	// the count from getContentsKeyListCount

		list.setSelection(19);	// the user scrolls to the last row
		Device.waitFor(() -> titles(screen).size() == 25);
		assertEquals("Lunch menu", titles(screen).get(24));

		// the detail page's CLOSE / RELOAD_ON reloads the list from its first page
		new JavaScriptCall(screen).reqCommand("CLOSE", "RELOAD_ON", "", "");
		Device.waitFor(() -> titles(screen).size() == 20);
	}

	@Test
	public void anEmptyCabinetShowsTheEmptyPage() throws Exception {
		Main_Cabinet_list screen = open("alice", "alice123", "Mail");
		tapCabinet(screen, "Trash");
		View empty = screen.findViewById(R.id.contents_empty_imageview);
		Device.waitFor(() -> empty.isShown());
		assertEquals(0, titles(screen).size());
		screen.findViewById(R.id.cabinet_back_imageview).performClick();	// back to the cabinets
		assertTrue(!empty.isShown());
		tapCabinet(screen, "Clients");
		Device.waitFor(() -> titles(screen).size() == 1);
		assertTrue(!empty.isShown());
	}
}
