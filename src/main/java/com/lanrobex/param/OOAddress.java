/*
 * Holds a person's address-book data on top of OOContents: names, company, department, position,
 * display phone and email, status, access info and a shared cabinet key. Jackson can fill it, and
 * json_address can copy a subset of fields from an org.json object.
 */
package com.lanrobex.param;

import com.lanrobex.model.org.OOContents;

import common.CommonUtil;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * During Jackson deserialization, JSON properties with no matching field are skipped instead of
 * causing a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OOAddress extends OOContents{
	private String companyName;
	private Integer addressKey;
	private String firstName;
	private String lastName;
	private String posName;
	private String departmentName;
	private String dispPhoneNumber;
	private String dispEmail;
	private String userStatus;
	private String accessAuthInfo;
	private String shareCabinetKey;
	
	public String getShareCabinetKey() {
		return shareCabinetKey;
	}
	public void setShareCabinetKey(String shareCabinetKey) {
		this.shareCabinetKey = shareCabinetKey;
	}
	public String getAccessAuthInfo() {
		return accessAuthInfo;
	}
	public void setAccessAuthInfo(String accessAuthInfo) {
		this.accessAuthInfo = accessAuthInfo;
	}
	public String getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public Integer getAddressKey() {
		return addressKey;
	}
	public void setAddressKey(Integer addressKey) {
		this.addressKey = addressKey;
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
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public String getDispPhoneNumber() {
		return dispPhoneNumber;
	}
	public void setDispPhoneNumber(String dispPhoneNumber) {
		this.dispPhoneNumber = dispPhoneNumber;
	}
	public String getDispEmail() {
		return dispEmail;
	}
	public void setDispEmail(String dispEmail) {
		this.dispEmail = dispEmail;
	}	

	/**
	 * Copies seven keys when present. accessAuthInfo and addressKey are assigned as read, and the
	 * five name fields pass through CommonUtil.checkNullString first. dispPhoneNumber, dispEmail,
	 * userStatus and shareCabinetKey are never set here.
	 */
	public void json_address(JSONObject obj){
		try {
			if(obj.has("accessAuthInfo")){
				this.accessAuthInfo = obj.getString("accessAuthInfo");
			}			
			if(obj.has("firstName")){
				this.firstName = CommonUtil.checkNullString(obj.getString("firstName"));
			}			
			if(obj.has("lastName")){
				this.lastName = CommonUtil.checkNullString(obj.getString("lastName"));
			}			
			if(obj.has("departmentName")){
				this.departmentName = CommonUtil.checkNullString(obj.getString("departmentName"));
			}			
			if(obj.has("companyName")){
				this.companyName = CommonUtil.checkNullString(obj.getString("companyName"));
			}			
			if(obj.has("posName")){
				this.posName = CommonUtil.checkNullString(obj.getString("posName"));
			}			
			if(obj.has("addressKey")){	
				// org.json getInt throws JSONException if the value cannot be read as a number.
				this.addressKey = obj.getInt("addressKey");
			}
		} catch (JSONException e) {
			// The exception is printed and swallowed, so the caller gets no signal. Fields are
			// assigned in order: if firstName fails, accessAuthInfo keeps its new value while
			// lastName through addressKey stay as they were.
			e.printStackTrace();
		}	
		
	}
	
}
