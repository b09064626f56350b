/*
 * Holds one member's display name, address key and photo URL as plain mutable fields; each getter
 * returns what its setter last stored, and every field is null until set.
 */
package com.lanrobex.model.org;

/**
 * A task or project member: name, address key and photo URL.
 */
public class OOUserVO {

	private String userName;
	private String addressKey;
	private String addressImageUrl;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAddressKey() {
		return addressKey;
	}

	public void setAddressKey(String addressKey) {
		this.addressKey = addressKey;
	}

	public String getAddressImageUrl() {
		return addressImageUrl;
	}

	public void setAddressImageUrl(String addressImageUrl) {
		this.addressImageUrl = addressImageUrl;
	}
}
