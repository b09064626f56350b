/*
 * Holds one buddy's profile and list data and fills it from a JSON object. _JsonToModel reads one
 * of two key sets, chosen by its flag: a short basic set, or a full set that uses several
 * abbreviated keys. Each key is read only when it is present, so absent keys leave earlier values
 * in place and repeated calls merge data into the same object. Neither set fills cPhone, priority
 * or ownAddressKey; only their setters change them.
 */
package com.evroria.delivery.model;

import org.json.JSONException;
import org.json.JSONObject;

public class YIBuddy extends YIYesIM {
	
	public String getCmph() {
		return cmph;
	}
	public void setCmph(String cmph) {
		this.cmph = cmph;
	}
	public String getcPhone() {
		return cPhone;
	}
	public void setcPhone(String cPhone) {
		this.cPhone = cPhone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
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
	
	
	private String addressName;
	
	private String cmph;
	private String cPhone;
	private String email;
	
	
	private String mobile;
	private String departmentName;
	private String companyName;
	private String posName;
	private String addressImageUrl;
	
	
	private String buddyNick;
	/**
	 * Kept as a String here, while YIBuddyGroup keeps its group key as an Integer.
	 */
	private String buddyGroupKey;
	private Integer priority;
	private Integer ownAddressKey;
	/**
	 * Basic mode fills this from addressKey and full mode fills it from buddyAddressKey, so both
	 * modes write this same field.
	 */
	private String buddyAddressKey;
	private String buddyStatus;
	//==========================================
	//gettter/setter     
	//==========================================  
	public String getAddressName() {
		return addressName;
	}
	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
	public String getBuddyNick() {
		return buddyNick;
	}
	public void setBuddyNick(String buddyNick) {
		this.buddyNick = buddyNick;
	}
	public String getBuddyGroupKey() {
		return buddyGroupKey;
	}
	public void setBuddyGroupKey(String buddyGroupKey) {
		this.buddyGroupKey = buddyGroupKey;
	}
	public Integer getPriority() {
		return priority;
	}
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	public Integer getOwnAddressKey() {
		return ownAddressKey;
	}
	public void setOwnAddressKey(Integer ownAddressKey) {
		this.ownAddressKey = ownAddressKey;
	}
	public String getBuddyAddressKey() {
		return buddyAddressKey;
	}
	public void setBuddyAddressKey(String buddyAddressKey) {
		this.buddyAddressKey = buddyAddressKey;
	}
	
	public String getbuddyStatus() {
		return buddyStatus;
	}
	
	/**
	 * Only this setter and full-mode parsing change buddyStatus.
	 */
	public void setbuddyStatus(String status) {		
		buddyStatus = status;
	} 
	
	//==========================================
	//json to model
	//==========================================
	public void _JsonToModel(JSONObject jsonObject, boolean isBasicInfoOnly)  throws JSONException {	
		// Basic mode touches only four fields; every other field, including buddyNick and
		// buddyStatus, keeps its current value.
		if(isBasicInfoOnly){
			if(jsonObject.has("addressKey"))
				buddyAddressKey = jsonObject.getString("addressKey");
			if(jsonObject.has("departmentName"))
				departmentName = jsonObject.getString("departmentName");
			if(jsonObject.has("posName"))
				posName = jsonObject.getString("posName");
			if(jsonObject.has("addressImageUrl"))
				addressImageUrl = jsonObject.getString("addressImageUrl");
		}
		else{
			// Full mode reads department, company, position and image data from abbreviated keys
			// such as dpnm and adiu. Basic mode reads departmentName, posName and addressImageUrl
			// under their full names.
			if(jsonObject.has("buddyGroupKey"))
				buddyGroupKey = jsonObject.getString("buddyGroupKey");
			if(jsonObject.has("buddyAddressKey"))
				buddyAddressKey = jsonObject.getString("buddyAddressKey");
			if(jsonObject.has("addressName"))
				addressName = jsonObject.getString("addressName");
			if(jsonObject.has("buddyNick"))
				buddyNick = jsonObject.getString("buddyNick");
			// The usst key fills buddyStatus, which getbuddyStatus returns.
			if(jsonObject.has("usst")) 
				buddyStatus = jsonObject.getString("usst");
			if(jsonObject.has("dpnm"))
				departmentName = jsonObject.getString("dpnm");
			if(jsonObject.has("conm"))
				companyName = jsonObject.getString("conm");
			if(jsonObject.has("ponm"))
				posName = jsonObject.getString("ponm");
			if(jsonObject.has("adiu"))
				addressImageUrl = jsonObject.getString("adiu");
			if(jsonObject.has("mobi"))
				mobile = jsonObject.getString("mobi");
			if(jsonObject.has("emai"))
				email = jsonObject.getString("emai");
			if(jsonObject.has("cmph"))
				cmph = jsonObject.getString("cmph");
		}
	}
}
