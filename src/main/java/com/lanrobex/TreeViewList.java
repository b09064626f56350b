package com.lanrobex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for an AbstractTreeViewAdapter. Item clicks go to the adapter's handleItemClick with
 * the clicked node's id.
 */
public class TreeViewList extends ListView {

	private AbstractTreeViewAdapter<?> treeAdapter;
	private boolean collapsible = true;

	public TreeViewList(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				if (treeAdapter != null) {
					treeAdapter.handleItemClick(view, parent.getItemAtPosition(position));
				}
			}
		});
	}

	/**
	 * The adapter must be an AbstractTreeViewAdapter.
	 */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		treeAdapter = (AbstractTreeViewAdapter<?>) adapter;
		if (treeAdapter != null) {
			treeAdapter.setCollapsible(collapsible);
		}
		super.setAdapter(adapter);
	}

	/**
	 * When false, a click no longer collapses an expanded node.
	 */
	public void setCollapsible(final boolean collapsible) {
		this.collapsible = collapsible;
		if (treeAdapter != null) {
			treeAdapter.setCollapsible(collapsible);
		}
	}

}
