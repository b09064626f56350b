/*
 * Holds one sharing member's display name, email and access kind, all defaulting to an empty
 * string. The member can be filled from a JSON object through json_ccMember or through the plain
 * setters.
 */
package com.lanrobex.model.org;

import common.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OOCompShareMember extends OOModel {

	private String userName = "";				//회원명
	private String userEmail = "";			//회원  e-mail
	private String gubun = "";				//권한
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getGubun() {
		return gubun;
	}
	
	public void setGubun(String gubun) {
		this.gubun = gubun;
	}

	/**
	 * Reads accessKind, lastName, firstName and email with JSONObject.getString, which throws
	 * JSONException when a key is missing. In that case the call stops partway, and fields set by
	 * earlier steps keep their new values.
	 */
	public void json_ccMember(JSONObject json_obj) throws JSONException {

		//권한
		String sharingKindId = CommonUtil.checkNullString(json_obj.getString("accessKind"));
		setGubun(sharingKindId);
		//회원명
		String lastName  = CommonUtil.checkNullString(json_obj.getString("lastName"));
		String firstName = CommonUtil.checkNullString(json_obj.getString("firstName"));
		// The two parts are joined with no separator, last name first; for example, "Doe" and
		// "Jane" give "DoeJane".
		setUserName(lastName + firstName);
		//회원 e-mail
		String userEmail = CommonUtil.checkNullString(json_obj.getString("email"));
		setUserEmail(userEmail);
	}
}
