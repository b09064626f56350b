package com.lanrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanrobex.model.org.TreeElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tree screens and the element-list tree's click listener. */
@RunWith(RobolectricTestRunner.class)
public class TreeTest {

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

		list.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList(1, 2, 4, 5), ids(adapter.getElements()));
		assertEquals(4, list.getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(shown));
		list.performItemClick(null, 2, 2);	// a leaf: nothing changes
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(shown));

		list.performItemClick(null, 0, 0);	// hides the grandchild too
		assertEquals(Arrays.asList(1, 5), ids(shown));
		assertFalse(one.isExpanded());
		list.performItemClick(null, 0, 0);	// children come back collapsed
		assertEquals(Arrays.asList(1, 2, 4, 5), ids(shown));
		assertTrue(one.isExpanded());
		assertFalse(two.isExpanded());
	}
}
