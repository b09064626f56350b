package com.lanrobex;

/**
 * A snapshot of one tree node as the adapters see it. It is not updated when the tree changes,
 * so it is taken again from the manager each time it is needed.
 */
public class TreeNodeInfo<T> {

	private final T id;
	private final int level;
	private final boolean withChildren;
	private final boolean expanded;
	private final String userYn;

	public TreeNodeInfo(final T id, final int level, final boolean withChildren, final boolean expanded,
			final String userYn) {
		this.id = id;
		this.level = level;
		this.withChildren = withChildren;
		this.expanded = expanded;
		this.userYn = userYn;
	}

	public T getId() {
		return id;
	}

	/**
	 * 0 for a top-level node.
	 */
	public int getLevel() {
		return level;
	}

	public boolean isWithChildren() {
		return withChildren;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * The member's address key when the node is a member, and null when it is a department, whose
	 * category carries no address key.
	 */
	public String isUserYn() {
		return userYn;
	}

}
