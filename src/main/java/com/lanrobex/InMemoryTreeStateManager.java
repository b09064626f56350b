package com.lanrobex;

import com.evroria.delivery.model.YICategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the whole tree in memory. Nodes are added expanded, so a freshly built tree shows every
 * node. The list of visible ids is worked out again only after the tree or an expanded flag has
 * changed.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

	private static final long serialVersionUID = 1L;

	// The invisible root holds the top-level nodes as its children.
	private final InMemoryTreeNode<T> root = new InMemoryTreeNode<T>(null, -1, null, true);
	private final Map<T, InMemoryTreeNode<T>> allNodes = new HashMap<T, InMemoryTreeNode<T>>();
	private transient List<T> visibleCache = null;

	public InMemoryTreeStateManager() {
	}

	private InMemoryTreeNode<T> getNode(final T id) {
		final InMemoryTreeNode<T> node = allNodes.get(id);
		if (node == null) {
			throw new NodeNotInTreeException(String.valueOf(id));
		}
		return node;
	}

	@Override
	public TreeNodeInfo<T> getNodeInfo(final T id) {
		final InMemoryTreeNode<T> node = getNode(id);
		// Only member rows carry an address key; departments leave it null.
		final YICategory category = node.getCategory();
		final String userYn = category == null ? null : category.getAddresskey();
		return new TreeNodeInfo<T>(id, node.getLevel(), node.isWithChildren(), node.isExpanded(), userYn);
	}

	@Override
	public YICategory getCategoryInfo(final T id) {
		return getNode(id).getCategory();
	}

	@Override
	public void addLastChild(final T parent, final T newChild, final YICategory category) {
		final InMemoryTreeNode<T> old = allNodes.get(newChild);
		if (old != null) {
			throw new NodeAlreadyInTreeException(String.valueOf(newChild), old.toString());
		}
		final InMemoryTreeNode<T> parentNode = parent == null ? root : getNode(parent);
		allNodes.put(newChild, parentNode.addLastChild(newChild, category, true));
		visibleCache = null;
	}

	@Override
	public void expandDirectChildren(final T id) {
		final InMemoryTreeNode<T> node = getNode(id);
		node.setExpanded(true);
		for (final InMemoryTreeNode<T> child : node.getChildren()) {
			if (child.isWithChildren()) {
				child.setExpanded(false);
			}
		}
		visibleCache = null;
	}

	@Override
	public void collapseChildren(final T id) {
		getNode(id).setExpanded(false);
		visibleCache = null;
	}

	@Override
	public int getVisibleCount() {
		return getVisibleList().size();
	}

	@Override
	public List<T> getVisibleList() {
		if (visibleCache == null) {
			final List<T> visible = new ArrayList<T>();
			addVisibleChildren(root, visible);
			visibleCache = Collections.unmodifiableList(visible);
		}
		return visibleCache;
	}

	private void addVisibleChildren(final InMemoryTreeNode<T> node, final List<T> visible) {
		if (!node.isExpanded()) {
			return;
		}
		for (final InMemoryTreeNode<T> child : node.getChildren()) {
			visible.add(child.getId());
			addVisibleChildren(child, visible);
		}
	}

	/**
	 * One line per node in tree order, indented by level.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName()).append(": ").append(allNodes.size()).append(" nodes, ")
				.append(getVisibleCount()).append(" visible\n");
		appendChildren(root, sb);
		return sb.toString();
	}

	private void appendChildren(final InMemoryTreeNode<T> node, final StringBuilder sb) {
		for (final InMemoryTreeNode<T> child : node.getChildren()) {
			for (int i = 0; i < child.getLevel(); i++) {
				sb.append("  ");
			}
			sb.append(child.toString()).append('\n');
			appendChildren(child, sb);
		}
	}

}
