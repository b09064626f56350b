/*
 * Carries one member's card values, all set once by the six-argument constructor and kept in
 * private fields; name, title and image URL are read through getters.
 */
package com.lanrobex;

/**
 * A name card of one chat room member, shown by SimpleAdapter.
 */
public class user {

	private String addressKey;
	private String name;
	private String title;
	private String imageUrl;
	private String status;
	private String mobile;

	public user(String addressKey, String name, String title, String imageUrl, String status, String mobile) {
		this.addressKey = addressKey;
		this.name = name;
		this.title = title;
		this.imageUrl = imageUrl;
		this.status = status;
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
