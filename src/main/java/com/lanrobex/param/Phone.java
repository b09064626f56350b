/*
 * Carries one phone entry: its key, type and number, plus the key of the address it belongs to and
 * an int flag, all defaulting to 0 or an empty string.
 */
package com.lanrobex.param;

import net.sf.json.JSONObject;

public class Phone {


	private int phoneKey 		= 0;
	private String phoneType 	= "";
	private String phoneNumber 	= "";

	private int addressKey 		= 0;
	private int firstYn			= 0;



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
	public int getPhoneKey() {
		return phoneKey;
	}
	public void setPhoneKey(int phoneKey) {
		this.phoneKey = phoneKey;
	}
	public String getPhoneType() {
		return phoneType;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}




	/**
	 * Copies only phoneKey, phoneType and phoneNumber, each only when its key is present, so
	 * absent keys leave earlier values. addressKey and firstYn can only be set through their
	 * setters.
	 */
	public void setJSONToPhone(JSONObject getJson){
		if(getJson.has("phoneKey")){
			this.phoneKey = getJson.getInt("phoneKey");
		}

		if(getJson.has("phoneType")){
			this.phoneType = getJson.getString("phoneType");
		}

		if(getJson.has("phoneNumber")){
			this.phoneNumber = getJson.getString("phoneNumber");
		}
	}




}
