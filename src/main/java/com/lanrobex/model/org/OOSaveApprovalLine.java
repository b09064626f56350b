/*
 * Holds one saved approval line as a mutable bean that extends OOModel. Each field has a plain
 * getter and setter with no checks or other logic, so callers fill it and read it directly.
 */
package com.lanrobex.model.org;

public class OOSaveApprovalLine extends OOModel {
	/**
	 * This is the only key kept as a String; the other keys on this class are Integer.
	 */
	private String 		saveApprovalLineKey;
	/**
	 * Every field here is a wrapper type with no initializer, so it starts as null and its getter
	 * returns null until the setter runs.
	 */
	private Integer 	saveApprovalLineNameMtextkey;
	private Integer 	approvalMmemberkey;
	private Integer 	companyKey;
	private Boolean 	includeDepartmentBossYn;
	private String 		accessKind;
	private Integer 	accessKey;

	public String getSaveApprovalLineKey() {
		return saveApprovalLineKey;
	}
	public void setSaveApprovalLineKey(String saveApprovalLineKey) {
		this.saveApprovalLineKey = saveApprovalLineKey;
	}
	public Integer getSaveApprovalLineNameMtextkey() {
		return saveApprovalLineNameMtextkey;
	}
	public void setSaveApprovalLineNameMtextkey(Integer saveApprovalLineNameMtextkey) {
		this.saveApprovalLineNameMtextkey = saveApprovalLineNameMtextkey;
	}
	public Integer getApprovalMmemberkey() {
		return approvalMmemberkey;
	}
	public void setApprovalMmemberkey(Integer approvalMmemberkey) {
		this.approvalMmemberkey = approvalMmemberkey;
	}
	public Integer getCompanyKey() {
		return companyKey;
	}
	public void setCompanyKey(Integer companyKey) {
		this.companyKey = companyKey;
	}
	public Boolean getIncludeDepartmentBossYn() {
		return includeDepartmentBossYn;
	}
	public void setIncludeDepartmentBossYn(Boolean includeDepartmentBossYn) {
		this.includeDepartmentBossYn = includeDepartmentBossYn;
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
}
