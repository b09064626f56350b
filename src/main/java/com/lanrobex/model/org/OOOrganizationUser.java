/*
 * Holds display data for one user: the buddy address key plus department, company, position and
 * image URL. It is filled by setters or by _JsonToModel from a JSON object. It does not extend
 * OOModel, so it has none of the audit fields or the reflective toString.
 */
package com.lanrobex.model.org;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 유저 정보
 **/
public class OOOrganizationUser {
	
	
	private String buddyAddressKey;
	private String departmentName;
	private String companyName;
	private String posName;
	private String addressImageUrl;
	

	public String getBuddyAddressKey() {
		return buddyAddressKey;
	}


	public void setBuddyAddressKey(String buddyAddressKey) {
		this.buddyAddressKey = buddyAddressKey;
	}


	public String getDepartmentName() {
		return departmentName;
	}


	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}


	public String getCompanyName() {
		return companyName;
	}


	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}


	public String getPosName() {
		return posName;
	}


	public void setPosName(String posName) {
		this.posName = posName;
	}


	public String getAddressImageUrl() {
		return addressImageUrl;
	}


	public void setAddressImageUrl(String addressImageUrl) {
		this.addressImageUrl = addressImageUrl;
	}



	/**
	 * Reads the JSON key addressKey into buddyAddressKey. org.json getString throws JSONException
	 * when a key is absent, so a missing key stops the copy with earlier fields already
	 * overwritten.
	 */
	public void _JsonToModel(JSONObject contents) throws JSONException {
		
		this.buddyAddressKey = contents.getString("addressKey");
	
		if(contents.getString("departmentName") == null) {
			this.departmentName = "";
		}
		else {
			this.departmentName = contents.getString("departmentName");
		}
	
		if(contents.getString("departmentName") == null) {
			this.companyName = "";
		}
		else {
			this.companyName = contents.getString("companyName");
		}
	
		if(contents.getString("departmentName") == null) {
			this.posName = "";
		}
		else {
			this.posName = contents.getString("posName");
		}
		
		this.addressImageUrl = contents.getString("addressImageUrl");

		
	}

	
}
