/*
 * A person row built empty by its only constructor and filled through setters that store each
 * value as given, with no checks or derived fields; any String field that was not set reads back
 * as null.
 */
package com.lanrobex;

/**
 * One buddy row of the buddy list and of the chat member list.
 * Status "01" is online, "11" is online on mobile; anything else is offline.
 */
public class Model_buddy {

	private int id;
	private String name;
	private String addresskey;
	private String imageUrl;
	private String nick;
	/**
	 * Kept exactly as received, so a null or any other code counts as offline by the rule above;
	 * compare it with equals, not ==.
	 */
	private String status;
	private String title;
	private String posName;
	private String departmentName;
	private String companyName;
	/**
	 * The four tree_ fields are stored apart from posName and the other fields. Setting one never
	 * changes another, so each has to be filled on its own.
	 */
	private String tree_pos;
	private String tree_email;
	private String tree_mPhone;
	private String tree_cPhone;

	/**
	 * Leaves every field at its default, so a caller must run the setters before a row is shown.
	 */
	public Model_buddy() {
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddresskey() {
		return addresskey;
	}

	public void setAddresskey(String addresskey) {
		this.addresskey = addresskey;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getTree_pos() {
		return tree_pos;
	}

	public void setTree_pos(String tree_pos) {
		this.tree_pos = tree_pos;
	}

	public String getTree_email() {
		return tree_email;
	}

	public void setTree_email(String tree_email) {
		this.tree_email = tree_email;
	}

	public String getTree_mPhone() {
		return tree_mPhone;
	}

	public void setTree_mPhone(String tree_mPhone) {
		this.tree_mPhone = tree_mPhone;
	}

	public String getTree_cPhone() {
		return tree_cPhone;
	}

	public void setTree_cPhone(String tree_cPhone) {
		this.tree_cPhone = tree_cPhone;
	}
}
