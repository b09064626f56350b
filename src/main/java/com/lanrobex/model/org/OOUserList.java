/*
 * Holds an access key and kind, a mail string and a category group key. It turns either an
 * OOUserList or a SearchMailData into a JSONObject with the same four keys. Both conversion
 * methods read only their argument, never this instance's fields.
 */
package com.lanrobex.model.org;

import com.lanrobex.SearchMailData;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OOUserList extends OOModel {
	private Integer accessKey;
	private String accessKind;
	private String emptyMail ;
	/**
	 * Starts at 0, and jsonOOUserList resets it to 0 as well.
	 */
	private Integer categoryGroupKey = 0;

	public String getEmptyMail() {
		return emptyMail;
	}
	public void setEmptyMail(String emptyMail) {
		this.emptyMail = emptyMail;
	}
	public Integer getCategoryGroupKey() {
		return categoryGroupKey;
	}
	public void setCategoryGroupKey(Integer categoryGroupKey) {
		this.categoryGroupKey = categoryGroupKey;
	}
	public String getAccessKind() {
		return accessKind;
	}
	public void setAccessKind(String accessKind) {
		this.accessKind = accessKind;
	}
	public Integer getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(Integer accessKey) {
		this.accessKey = accessKey;
	}
	public void jsonOOUserList(int accessKey, String accessKind,String emptyMail) throws JSONException, UnsupportedEncodingException {
		this.accessKey = accessKey;
		this.accessKind = accessKind;
		this.emptyMail = emptyMail;
		this.categoryGroupKey = 0;
		
	}
	
	/**
	 * OOUserList -> JSONObject
	 */
	public JSONObject arrayChangeJson(OOUserList userList){
		// org.json's put removes the key when the value is null, so a null access key, kind or
		// mail leaves that key out of the result. A JSONException is printed, and the partly
		// filled object is still returned.
		JSONObject json = new JSONObject();
		try {
			json.put("accessKey", userList.getAccessKey());
			json.put("accessKind", userList.getAccessKind());
			json.put("emptyMail", userList.getEmptyMail());
			json.put("categoryGroupKey", userList.getCategoryGroupKey());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
		
	}
	
	public JSONObject searchMailDataToJson(SearchMailData userList){
		JSONObject json = new JSONObject();
		try {
			json.put("accessKey", userList.getTargetKey());
			json.put("accessKind", userList.getTargetKind());
			json.put("emptyMail", userList.getUserEmail());
			json.put("categoryGroupKey", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
		
	}
}
