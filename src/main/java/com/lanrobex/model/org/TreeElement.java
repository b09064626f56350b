package com.lanrobex.model.org;

/**
 * One node of the element-list tree that TreeViewItemClickListener expands and collapses: its id,
 * its parent's id, its depth, whether it has children and whether they are shown.
 */
public class TreeElement {

	private int id;
	private int parendId;
	private int level;
	private boolean hasChildren;
	private boolean expanded;

	public TreeElement(int id, int parendId, int level, boolean hasChildren) {
		this.id = id;
		this.parendId = parendId;
		this.level = level;
		this.hasChildren = hasChildren;
	}

	public int getId() {
		return id;
	}

	public int getParendId() {
		return parendId;
	}

	public int getLevel() {
		return level;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
