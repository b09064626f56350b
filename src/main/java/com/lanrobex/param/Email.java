/*
 * Holds one email entry: its key, text, owning address key, a first flag and a type. Fields are
 * filled through setters or partly from a JSON object by setJSONToEmail.
 */
package com.lanrobex.param;

import net.sf.json.JSONObject;

public class Email {
	
	private int emailKey = 0;
	private String emailText = "";
	private int addressKey = 0;
	private int firstYn = 0;
	private String emailType = null;

	public String getEmailType() {
		return emailType;
	}
	public void setEmailType(String emailType) {
		this.emailType = emailType;
	}
	public int getFirstYn() {
		return firstYn;
	}
	public void setFirstYn(int firstYn) {
		this.firstYn = firstYn;
	}
	public int getAddressKey() {
		return addressKey;
	}
	public void setAddressKey(int addressKey) {
		this.addressKey = addressKey;
	}
	public int getEmailKey() {
		return emailKey;
	}
	public void setEmailKey(int emailKey) {
		this.emailKey = emailKey;
	}
	public String getEmailText() {
		return emailText;
	}
	public void setEmailText(String emailText) {
		this.emailText = emailText;
	}

	/**
	 * Copies only emailKey and emailText. A key missing from the JSON leaves that field at its
	 * current value, and addressKey, firstYn and emailType are never touched here.
	 */
	public void setJSONToEmail(JSONObject _json){
		if(_json.has("emailKey")){
			this.emailKey = _json.getInt("emailKey");
		}
		if(_json.has("emailText")){
			this.emailText = _json.getString("emailText");
		}
	}

}
