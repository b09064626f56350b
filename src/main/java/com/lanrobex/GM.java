package com.lanrobex;

/**
 * A group header of the cabinet list ("My Cabinet", "Joined Cabinet", ...).
 */
public class GM {
	private int id;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
