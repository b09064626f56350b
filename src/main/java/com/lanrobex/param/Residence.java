/*
 * Holds one address record: its key, type, zip code, detail text and country id, the kind and key
 * of what it is attached to, and a map position. The map position has an int flag, float
 * coordinates and a title key. Besides the setters, four of the fields can be filled from JSON by
 * setJSONToResidence.
 */
package com.lanrobex.param;

import net.sf.json.JSONObject;

public class Residence {
    private int residenceKey = 0;
    private String residenceType = "";
    private String zipCode = "";
    private String residenceDetail  ="";
    private String accessKind = "";
    private int accessKey = 0;
    /**
     * Unlike the other strings, countryId starts as null rather than empty, so callers reading it
     * must handle null.
     */
    private String countryId = null;

    private int googleYn = 0;
    private float googleX = 0;
    private float googleY = 0;
    /**
     * Boxed Integer starting at 0; the setter accepts null, so getGoogleTitleMtextkey can return
     * null, and unboxing that would throw.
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
	 * Reads only residenceKey, zipCode, residenceType and residenceDetail, each only when present.
	 * The country, access and map fields keep whatever the setters last stored.
	 */
	public void setJSONToResidence(JSONObject getJson){
		if(getJson.has("residenceKey")){
			this.residenceKey = getJson.getInt("residenceKey");
		}

		if(getJson.has("zipCode")){
			this.zipCode = getJson.getString("zipCode");
		}

		if(getJson.has("residenceType")){
			this.residenceType = getJson.getString("residenceType");
		}

		if(getJson.has("residenceDetail")){
			this.residenceDetail = getJson.getString("residenceDetail");
		}
	}



}
