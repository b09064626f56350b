/*
 * Holds one phone entry, with defaults of 0, empty strings and null. It can overwrite its key,
 * type and number from a net.sf.json object.
 */
package com.lanrobex.model.org;

import net.sf.json.JSONObject;

public class Phone {
	private Integer phoneKey = 0; 
	private String phoneType = ""; 
	private String phoneNumber = ""; 
	private Integer accessKey = null; 
	private String accessKind = null; 
	private Integer firstYn = 0; 

	public Integer getPhoneKey() {
		return phoneKey;
	}
	public void setPhoneKey(Integer phoneKey) {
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
	public Integer getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(Integer accessKey) {
		this.accessKey = accessKey;
	}
	public String getAccessKind() {
		return accessKind;
	}
	public void setAccessKind(String accessKind) {
		this.accessKind = accessKind;
	}
	public Integer getFirstYn() {
		return firstYn;
	}
	public void setFirstYn(Integer firstYn) {
		this.firstYn = firstYn;
	}
	
	/**
	 * Copies only keys present in json, so absent keys keep their current values. The access
	 * fields and firstYn are never set here, and getInt or getString can throw if a value doesn't
	 * convert.
	 */
	public void setJSONToPhone(JSONObject json){
		if(json.has("phoneKey"))
			this.phoneKey = json.getInt("phoneKey");
		if(json.has("phoneType"))
			this.phoneType = json.getString("phoneType");  
		if(json.has("phoneNumber"))
			this.phoneNumber = json.getString("phoneNumber"); 
	}
}
