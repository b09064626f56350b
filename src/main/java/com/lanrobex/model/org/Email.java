/*
 * Holds an email entry's key, text and name-card key, starting at 0, "" and 0, and can be filled
 * in part from a JSON object.
 */
package com.lanrobex.model.org;

import net.sf.json.JSONObject;

public class Email {
	private Integer emailKey = 0;
	private String emailText = "";
	private Integer namecardKey = 0;
	
	
	public Integer getEmailKey() {
		return emailKey;
	}
	public void setEmailKey(Integer emailKey) {
		this.emailKey = emailKey;
	}
	public String getEmailText() {
		return emailText;
	}
	public void setEmailText(String emailText) {
		this.emailText = emailText;
	}
	public Integer getNamecardKey() {
		return namecardKey;
	}
	public void setNamecardKey(Integer namecardKey) {
		this.namecardKey = namecardKey;
	}
	
	/**
	 * Copies only emailKey and emailText, each only when its key is present; absent keys keep
	 * their current values, and namecardKey is never read from JSON.
	 */
	public void setJSONToEmail(JSONObject json) {
		if(json.has("emailKey")) {
			this.emailKey = json.getInt("emailKey");
		}
		if(json.has("emailText")) {
			this.emailText = json.getString("emailText");
		}
	}
	
}
