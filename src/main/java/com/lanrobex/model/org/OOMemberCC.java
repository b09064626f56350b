/*
 * Holds one referenced member of an approval line and fills itself from a JSON object through
 * json_ccMember, which overwrites every field from that object. The getters and setters expose the
 * same five strings, each defaulting to an empty string.
 */
package com.lanrobex.model.org;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 결재라인의 결재인 참조인의 정보를 보관한다.
 */
public class OOMemberCC extends OOModel {
	private String lastName = "";
	private String firstName = "";
	private String email  = "";
	private String accessKind = "";
	private String accessKey = "";
	
	public String getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
	public String getAccessKind() {
		return accessKind;
	}
	public void setAccessKind(String accessKind) {
		this.accessKind = accessKind;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * Clears the name and email first so a reused instance keeps nothing from a previous call.
	 * Kinds C, D and B take only notAddressText into firstName and leave lastName and email empty,
	 * while any other kind reads all three name fields.
	 */
	public void json_ccMember(JSONObject json) throws JSONException {
		
		lastName = "";
		firstName = "";
		email = "";
		
		accessKind = json.getString("accessKind");
		accessKey = json.getString("accessKey");

		if(json.getString("accessKind").equals("C")) {
			firstName = json.getString("notAddressText");
		}
		else if(json.getString("accessKind").equals("D")) {
			firstName = json.getString("notAddressText");
		} else if (json.getString("accessKind").equals("B")) {
			firstName = json.getString("notAddressText");
		}
		else {
			lastName = json.getString("lastName");
			firstName = json.getString("firstName");
			email = json.getString("email");
		}
		
	}

}
