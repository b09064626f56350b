/*
 * Holds a shared cabinet's settings as a mutable bean. It is filled through its setters or, for
 * three of its fields, from an org.json object via _JsonToModel. Fields that method leaves
 * untouched keep whatever value they had, starting from the defaults declared below.
 */
package com.lanrobex.model.org;

import org.json.JSONException;
import org.json.JSONObject;

public class OOShareCabinet {
	private Integer shareCabinetKey;
	private Integer cabinetKey;
	private String dispText;
	/**
	 * Starts as false rather than null, so getAutoJoinYn returns null only after null is set
	 * explicitly.
	 */
	private Boolean autoJoinYn = false;
	private String accessKind = null;
	private Integer accessKey = null;
	private String accessAuthInfo;
	private String diffExist;
	private String diffAct;
	
	public Integer getCabinetKey() {
		return cabinetKey;
	}
	public String getDispText() {
		return dispText;
	}
	public void setDispText(String dispText) {
		this.dispText = dispText;
	}
	public Boolean getAutoJoinYn() {
		return autoJoinYn;
	}
	public void setAutoJoinYn(Boolean autoJoinYn) {
		this.autoJoinYn = autoJoinYn;
	}
	public Integer getShareCabinetKey() {
		return shareCabinetKey;
	}
	public void setShareCabinetKey(Integer shareCabinetKey) {
		this.shareCabinetKey = shareCabinetKey;
	}
	public void setCabinetKey(Integer cabinetKey) {
		this.cabinetKey = cabinetKey;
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
	public String getAccessAuthInfo() {
		return accessAuthInfo;
	}
	public void setAccessAuthInfo(String accessAuthInfo) {
		this.accessAuthInfo = accessAuthInfo;
	}
	public String getDiffAct() {
		return diffAct;
	}
	public void setDiffAct(String diffAct) {
		this.diffAct = diffAct;
	}
	public String getDiffExist() {
		return diffExist;
	}
	public void setDiffExist(String diffExist) {
		this.diffExist = diffExist;
	}
	
	/**
	 * Reads accessKind, accessKey and shareCabinetKey in that order. getString and getInt throw
	 * JSONException when a key is missing or its value can't be converted, and any field assigned
	 * before the failing key stays changed.
	 */
	public void _JsonToModel(JSONObject jsonObject) throws JSONException {
		accessKind = jsonObject.getString("accessKind");
		accessKey = jsonObject.getInt("accessKey");
		shareCabinetKey = jsonObject.getInt("shareCabinetKey");
	}
}
