package com.lanrobex;

import com.evroria.delivery.model.YICategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a TreeStateManager from nodes given in tree (pre-order) order, each with its depth. A
 * node's parent is the last node added one level up.
 */
public class TreeBuilder<T> {

	private final TreeStateManager<T> manager;
	// lastAtLevel.get(n) is the last node added at level n on the path to the current node.
	private final List<T> lastAtLevel = new ArrayList<T>();

	public TreeBuilder(final TreeStateManager<T> manager) {
		this.manager = manager;
	}

	/**
	 * Adds the node below the last node of level - 1. The level may be at most one deeper than the
	 * node added before; the first node must be at level 0. Otherwise TreeConfigurationException
	 * is thrown.
	 */
	public void sequentiallyAddNextNode(final T id, final int level, final YICategory category) {
		if (level < 0 || level > lastAtLevel.size()) {
			throw new TreeConfigurationException("Node " + id + " has level " + level
					+ ", but the deepest level it can have here is " + lastAtLevel.size());
		}
		final T parent = level == 0 ? null : lastAtLevel.get(level - 1);
		manager.addLastChild(parent, id, category);
		while (lastAtLevel.size() > level) {
			lastAtLevel.remove(lastAtLevel.size() - 1);
		}
		lastAtLevel.add(id);
	}

}
