package com.lanrobex;

import com.evroria.delivery.model.YICategory;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the shape of a tree and which of its nodes are expanded. Nodes are identified by ids of
 * type T, and each node carries the YICategory it was added with. It is Serializable so that an
 * activity can keep it in its saved instance state.
 */
public interface TreeStateManager<T> extends Serializable {

	/**
	 * Describes the node. Throws NodeNotInTreeException when the id is not in the tree.
	 */
	TreeNodeInfo<T> getNodeInfo(T id);

	/**
	 * The category stored with the node. Throws NodeNotInTreeException when the id is not in the
	 * tree.
	 */
	YICategory getCategoryInfo(T id);

	/**
	 * Adds newChild as the last child of parent; a null parent adds a top-level node. Throws
	 * NodeAlreadyInTreeException when newChild is already in the tree and NodeNotInTreeException
	 * when parent is not.
	 */
	void addLastChild(T parent, T newChild, YICategory category);

	/**
	 * Shows the direct children of the node. Children that have children of their own are shown
	 * collapsed, so the tree opens one level at a time.
	 */
	void expandDirectChildren(T id);

	/**
	 * Hides everything below the node.
	 */
	void collapseChildren(T id);

	/**
	 * Number of nodes whose ancestors are all expanded.
	 */
	int getVisibleCount();

	/**
	 * Ids of the visible nodes in display (pre-order) order.
	 */
	List<T> getVisibleList();

}
