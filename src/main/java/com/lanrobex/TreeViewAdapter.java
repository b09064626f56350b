package com.lanrobex;

import android.widget.BaseAdapter;

import com.lanrobex.model.org.TreeElement;

import java.util.ArrayList;

/**
 * The adapter TreeViewItemClickListener works on: the rows shown are getElements(), a visible
 * subset of the master list getElementsData(), edited in place as nodes expand and collapse. The
 * row view is left to the screen that shows the tree.
 */
public abstract class TreeViewAdapter extends BaseAdapter {

	private ArrayList<TreeElement> elements;
	private ArrayList<TreeElement> elementsData;

	public TreeViewAdapter(ArrayList<TreeElement> elements, ArrayList<TreeElement> elementsData) {
		this.elements = elements;
		this.elementsData = elementsData;
	}

	public ArrayList<TreeElement> getElements() {
		return elements;
	}

	public ArrayList<TreeElement> getElementsData() {
		return elementsData;
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
