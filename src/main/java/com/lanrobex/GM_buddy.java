package com.lanrobex;

import android.view.View;

/**
 * One group header of the buddy list. Ids are "001" + "00" + position, and the parent id is "001".
 */
public class GM_buddy {

	/**
	 * The group's first inflated header row; Adapter_buddy finds it by parent id.
	 */
	public View v;

	private int key;
	private String name;
	private String id;
	private String parentId;

	public GM_buddy() {
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
