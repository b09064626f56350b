package com.lanrobex;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows the visible nodes of a TreeStateManager as list rows. Subclasses build each row in
 * getNewChildView and fill it in updateView; this class indents the row by its level and, when
 * getBackgroundDrawable gives one, sets its background. A click on a node with children expands
 * or collapses it.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {

	// Left padding added per level, in dp.
	private static final int INDENT_WIDTH_DP = 20;

	private final Activity activity;
	private final TreeStateManager<T> treeStateManager;
	private final int numberOfLevels;
	private final int indentWidth;
	private boolean collapsible = true;

	public AbstractTreeViewAdapter(final Activity activity, final TreeStateManager<T> treeStateManager,
			final int numberOfLevels) {
		this.activity = activity;
		this.treeStateManager = treeStateManager;
		this.numberOfLevels = numberOfLevels;
		this.indentWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDENT_WIDTH_DP,
				activity.getResources().getDisplayMetrics());
	}

	public Activity getActivity() {
		return activity;
	}

	protected TreeStateManager<T> getManager() {
		return treeStateManager;
	}

	/**
	 * Set by TreeViewList. When false, expanded nodes stay expanded.
	 */
	void setCollapsible(final boolean collapsible) {
		this.collapsible = collapsible;
	}

	/**
	 * Builds a new row for the node, normally by inflating it and passing it to updateView.
	 */
	public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

	/**
	 * Fills the row with the node's data and returns it.
	 */
	public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

	/**
	 * The row background for the node, or null to keep the one the row already has.
	 */
	public Drawable getBackgroundDrawable(final TreeNodeInfo<T> treeNodeInfo) {
		return null;
	}

	public T getTreeId(final int position) {
		return treeStateManager.getVisibleList().get(position);
	}

	public TreeNodeInfo<T> getTreeNodeInfo(final int position) {
		return treeStateManager.getNodeInfo(getTreeId(position));
	}

	@Override
	public int getCount() {
		return treeStateManager.getVisibleCount();
	}

	@Override
	public Object getItem(final int position) {
		return getTreeId(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// A new row every time: department and member rows use different layouts, and the
		// subclasses' updateView only sets what its node needs, so a reused row could keep the
		// state of another node.
		final TreeNodeInfo<T> treeNodeInfo = getTreeNodeInfo(position);
		final View view = getNewChildView(treeNodeInfo);
		final int indentLevels = Math.min(treeNodeInfo.getLevel(), numberOfLevels - 1);
		view.setPadding(view.getPaddingLeft() + indentWidth * indentLevels, view.getPaddingTop(),
				view.getPaddingRight(), view.getPaddingBottom());
		final Drawable background = getBackgroundDrawable(treeNodeInfo);
		if (background != null) {
			view.setBackgroundDrawable(background);
		}
		return view;
	}

	/**
	 * Collapses an expanded node, or shows the direct children of a collapsed one. Nodes without
	 * children are left as they are.
	 */
	@SuppressWarnings("unchecked")
	public void handleItemClick(final View view, final Object id) {
		final T treeId = (T) id;
		final TreeNodeInfo<T> info = treeStateManager.getNodeInfo(treeId);
		if (!info.isWithChildren()) {
			return;
		}
		if (info.isExpanded()) {
			if (!collapsible) {
				return;
			}
			treeStateManager.collapseChildren(treeId);
		} else {
			treeStateManager.expandDirectChildren(treeId);
		}
		notifyDataSetChanged();
	}

}
