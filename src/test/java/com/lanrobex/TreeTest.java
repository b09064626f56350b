/*
 * Each test gets its own CompanyServer loaded from stubs/server/company.json, and Device is
 * pointed at that server's URL. The first two tests log in as alice, open Organization or
 * Organization_popup, and wait until the tree's adapter has rows. They then read the rows back by
 * building every row view. The last test needs no server: it drives TreeViewItemClickListener
 * through a plain ListView over hand-built TreeElements and checks which elements are shown after
 * each click.
 */
package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrobex.model.org.TreeElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.CompanyServer;

/**
 * The tree screens Organization and Organization_popup (nothing in the app starts them: they are
 * opened here after a real login, as their intents are read) and the element-list tree's click listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TreeTest {
	/**
	 * Created in setUp and stopped in tearDown, so no server outlives its test.
	 */
	private CompanyServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 is passed, so later code reads the address back from server.url() rather than
		// using a fixed one.
		server = CompanyServer.start(0, Paths.get("stubs/server/company.json"));
		Device.prepare(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The rows of a tree screen as its adapter builds them: department names and member names. */
	private static String rows(TreeViewList tree) {
		// Each row is built fresh with a null convertView. The texts of whichever of the three ids
		// the row holds are appended, each followed by a comma, so the result ends in a comma, as
		// in "Demo Company,Management,".
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			View row = tree.getAdapter().getView(i, null, tree);
			for (int id : new int[] {R.id.demo_list_item_description, R.id.user_name, R.id.childname}) {
				if (row.findViewById(id) != null) rows.append(((TextView) row.findViewById(id)).getText()).append(',');
			}
		}
		return rows.toString();
	}

	private static TreeViewList shownTree(Activity screen) throws InterruptedException {
		TreeViewList tree = screen.findViewById(R.id.mainTreeView);
		// The tree is not read until the adapter exists and has at least one row; reading straight
		// after setup could find it empty.
		Device.waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 0);
		return tree;
	}

	@Test
	public void organizationShowsTheChartWithMembersAndFoldsADepartment() throws Exception {
		Device.loggedIn(server.url(), "alice", "alice123");
		TreeViewList tree = shownTree(Robolectric.buildActivity(Organization.class).setup().get());
		// The chart starts fully open, with each department followed by its members: Development
		// is under Management, and 박민지 is under Development.
		assertEquals("Demo Company,Management,KimAlice,Development,박민지,Sales,LeeBob,", rows(tree));

		// Row 1 is Management. Folding it hides KimAlice, Development and 박민지, leaving Demo
		// Company, Management, Sales and LeeBob.
		tree.performItemClick(null, 1, 1);
		assertEquals("Demo Company,Management,Sales,LeeBob,", rows(tree));
		tree.performItemClick(null, 1, 1);	// the direct children come back, Development folded
		assertEquals("Demo Company,Management,KimAlice,Development,Sales,LeeBob,", rows(tree));
	}

	@Test
	public void organizationPopupPutsMembersUnderTheirDepartmentAndReturnsThePick() throws Exception {
		Device.loggedIn(server.url(), "alice", "alice123");
		// With SEND_GUBUN set to CHAT, the popup opens the organisation tab straight away, so
		// shownTree can find the tree.
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), Organization_popup.class).putExtra("SEND_GUBUN", "CHAT");
		Organization_popup popup = Robolectric.buildActivity(Organization_popup.class, pick).setup().get();
		TreeViewList tree = shownTree(popup);	// chat mode opens the organisation tab at once
		assertEquals("Demo Company,Management,KimAlice,Development,박민지,Sales,LeeBob,", rows(tree));

		// Row 6 is LeeBob (0 Demo Company, 1 Management, 2 KimAlice, 3 Development, 4 박민지, 5
		// Sales). Ticking the check box on a freshly built row must be enough for the popup to
		// count the pick.
		tree.getAdapter().getView(6, null, tree).findViewById(R.id.checkBox1).performClick();
		popup.findViewById(R.id.search).performClick();
		// The shadow returns the intent the popup passed to setResult when the search button was
		// pressed.
		Intent result = shadowOf(popup).getResultIntent();
		// LeeBob's key in company.json is expected to be 2002.
		assertEquals(Arrays.asList("2002"), result.getStringArrayListExtra("UserKey"));
		assertEquals(Arrays.asList("LeeBob"), result.getStringArrayListExtra("UserName"));
	}

	private static List<Integer> ids(List<TreeElement> elements) {
		List<Integer> ids = new ArrayList<Integer>();
		for (TreeElement e : elements) ids.add(e.getId());
		return ids;
	}

	@Test
	public void listenerShowsDirectChildrenAndHidesEveryVisibleDescendant() {
		// 1 { 2 { 3 }, 4 }, 5
		TreeElement one = new TreeElement(1, 0, 0, true), two = new TreeElement(2, 1, 1, true);
		TreeElement three = new TreeElement(3, 2, 2, false), four = new TreeElement(4, 1, 1, false);
		TreeElement five = new TreeElement(5, 0, 0, false);
		// The adapter starts with only the roots, 1 and 5, shown. The second list holds all five
		// elements in depth-first order. The listener changes the shown list in place, which is
		// why later asserts can read shown directly.
		ArrayList<TreeElement> shown = new ArrayList<TreeElement>(Arrays.asList(one, five));
		TreeViewAdapter adapter = new TreeViewAdapter(shown,
				new ArrayList<TreeElement>(Arrays.asList(one, two, three, four, five))) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return new View(parent.getContext());
			}
		};
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new TreeViewItemClickListener(adapter));

		// Opening 1 inserts only its direct children, 2 and 4, right after it; 3 stays hidden. A
		// count of 4 shows the ListView sees the change.
		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList(1, 2, 4, 5), ids(adapter.getElements()));
		assertEquals(4, list.getCount());
		// Position 1 is now element 2, so opening it inserts 3 after 2.
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(shown));
		list.performItemClick(null, 2, 2);	// a leaf: nothing changes
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(shown));

		// Folding 1 removes 2, 3 and 4, even though 3 is a grandchild, leaving [1, 5].
		list.performItemClick(null, 0, 0);	// hides the grandchild too
		assertEquals(Arrays.asList(1, 5), ids(shown));
		assertFalse(one.isExpanded());
		// Opening 1 again shows only 2 and 4. Element two's expanded flag has been reset to false,
		// which is why 3 stays hidden.
		list.performItemClick(null, 0, 0);	// children come back collapsed
		assertEquals(Arrays.asList(1, 2, 4, 5), ids(shown));
		assertTrue(one.isExpanded());
		assertFalse(two.isExpanded());
	}
}
