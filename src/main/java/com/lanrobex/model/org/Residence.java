/*
 * Holds one residence entry whose defaults are mostly 0 or empty, and can overwrite four of its
 * fields from a net.sf.json object. Unlike Phone, its keys and coordinates are primitives, so
 * their getters never return null.
 */
package com.lanrobex.model.org;

import net.sf.json.JSONObject;

public class Residence {
	
	private int residenceKey = 0; 
	private String residenceType = ""; 
	private String zipCode = ""; 
	private String residenceDetail = ""; 
	private String accessKind = ""; 
	private int accessKey = 0; 
	/**
	 * The only String field defaulting to null; the other String fields start empty.
	 */
	private String countryId = null;
	private int googleYn = 0; 
	private float googleX = 0; 
	private float googleY = 0; 
	/**
	 * An Integer, not an int like the other keys, though it also starts at 0.
	 */
	private Integer googleTitleMtextkey = 0; 

	public String getCountryId() {
		return countryId;
	}
	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public String getAccessKind() {
		return accessKind;
	}
	public void setAccessKind(String accessKind) {
		this.accessKind = accessKind;
	}
	public int getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(int accessKey) {
		this.accessKey = accessKey;
	}
	public int getGoogleYn() {
		return googleYn;
	}
	public void setGoogleYn(int googleYn) {
		this.googleYn = googleYn;
	}
	public float getGoogleX() {
		return googleX;
	}
	public void setGoogleX(float googleX) {
		this.googleX = googleX;
	}
	public float getGoogleY() {
		return googleY;
	}
	public void setGoogleY(float googleY) {
		this.googleY = googleY;
	}
	public Integer getGoogleTitleMtextkey() {
		return googleTitleMtextkey;
	}
	public void setGoogleTitleMtextkey(Integer googleTitleMtextkey) {
		this.googleTitleMtextkey = googleTitleMtextkey;
	}
	public int getResidenceKey() {
		return residenceKey;
	}
	public void setResidenceKey(int residenceKey) {
		this.residenceKey = residenceKey;
	}
	public String getResidenceType() {
		return residenceType;
	}
	public void setResidenceType(String residenceType) {
		this.residenceType = residenceType;
	}
	public String getResidenceDetail() {
		return residenceDetail;
	}
	public void setResidenceDetail(String residenceDetail) {
		this.residenceDetail = residenceDetail;
	}
	
	/**
	 * Reads residenceKey, zipCode, residenceType and residenceDetail only when present, leaving
	 * the other fields at their current values. accessKind, accessKey, countryId and the google
	 * fields are never set from JSON here, and a value that doesn't convert makes the getter
	 * throw.
	 */
	public void setJSONToResidence(JSONObject json){
		if(json.has("residenceKey"))
			this.residenceKey = json.getInt("residenceKey");
		if(json.has("zipCode"))
			this.zipCode = json.getString("zipCode");  
		if(json.has("residenceType"))
			this.residenceType = json.getString("residenceType"); 
		if(json.has("residenceDetail"))
			this.residenceDetail = json.getString("residenceDetail"); 
	}
}
