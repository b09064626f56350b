package com.lanrobex;

import com.evroria.delivery.model.YICategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One node of InMemoryTreeStateManager: its id, depth, category, expanded flag and children in
 * display order. The manager's invisible root has a null id and level -1.
 */
class InMemoryTreeNode<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final T id;
	private final int level;
	private final YICategory category;
	private boolean expanded;
	private final List<InMemoryTreeNode<T>> children = new ArrayList<InMemoryTreeNode<T>>();

	public InMemoryTreeNode(final T id, final int level, final YICategory category, final boolean expanded) {
		this.id = id;
		this.level = level;
		this.category = category;
		this.expanded = expanded;
	}

	public T getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public YICategory getCategory() {
		return category;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(final boolean expanded) {
		this.expanded = expanded;
	}

	public List<InMemoryTreeNode<T>> getChildren() {
		return children;
	}

	public boolean isWithChildren() {
		return !children.isEmpty();
	}

	/**
	 * Appends a child one level deeper than this node.
	 */
	public InMemoryTreeNode<T> addLastChild(final T childId, final YICategory childCategory, final boolean childExpanded) {
		final InMemoryTreeNode<T> child = new InMemoryTreeNode<T>(childId, level + 1, childCategory, childExpanded);
		children.add(child);
		return child;
	}

	@Override
	public String toString() {
		return "InMemoryTreeNode [id=" + id + ", level=" + level + ", name="
				+ (category == null ? null : category.getCategoryName()) + ", expanded=" + expanded
				+ ", children=" + children.size() + "]";
	}

}
