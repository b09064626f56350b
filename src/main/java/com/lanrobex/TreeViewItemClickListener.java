/*
 * Expands and collapses tree rows on tap. The adapter supplies the visible rows and the master
 * list of all elements. Tapping a leaf does nothing. Collapsing removes the rows below the tapped
 * node that are deeper than it. Expanding inserts its direct children from the master list just
 * below it, each one collapsed.
 */
package com.lanrobex;

import android.view.View;
import android.widget.AdapterView;

import com.lanrobex.model.org.TreeElement;

import java.util.ArrayList;

public class TreeViewItemClickListener implements AdapterView.OnItemClickListener {
	
	private TreeViewAdapter treeViewAdapter;
	
	public TreeViewItemClickListener(TreeViewAdapter treeViewAdapter) {
		this.treeViewAdapter = treeViewAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		TreeElement e = (TreeElement) treeViewAdapter.getItem(position);

		ArrayList<TreeElement> displayElements = treeViewAdapter
				.getElements();
		ArrayList<TreeElement> masterElements = treeViewAdapter
				.getElementsData();
		if (!e.isHasChildren()) {
			return;
		}

		if (e.isExpanded()) {
			e.setExpanded(false);
			ArrayList<TreeElement> elementsToCollapse = new ArrayList<TreeElement>();
			// The scan stops at the first row whose level is not deeper than e's, so the whole
			// visible subtree is removed, including open grandchildren; for example, e at level 1
			// in position 3 with rows 4 and 5 at levels 2 and 3 and row 6 at level 1 removes rows
			// 4 and 5.
			for (int i = position + 1; i < displayElements.size(); i++) {
				if (e.getLevel() < displayElements.get(i).getLevel()) {
					elementsToCollapse.add(displayElements.get(i));
				} else {
					break;
				}
			}
			displayElements.removeAll(elementsToCollapse);
			treeViewAdapter.notifyDataSetChanged();
		} else {
			e.setExpanded(true);
			int count = 1;
			int parent_id = e.getId();
			for (TreeElement element : masterElements) {
				// Children keep their master-list order because count moves the insert point
				// along; for example, at position 2, children c1 and c2 go to positions 3 and 4.
				// Each child is marked collapsed because its own children are not inserted.
				if (element.getParendId() == parent_id) {
					element.setExpanded(false);
					displayElements.add(position + count, element);
					count++;
				}
			}
			treeViewAdapter.notifyDataSetChanged();
		}
	}
}
