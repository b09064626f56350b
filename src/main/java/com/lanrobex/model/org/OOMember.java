/*
 * Describes one member or address entry, and Jackson deserializes it while ignoring unknown JSON
 * properties. The six name-like fields firstName, lastName, posName, nick, departmentName and
 * notAddressText each pair with an ...Mtextkey integer that starts at 0. Only the setters for the
 * firstName, lastName and nick keys turn null into 0. Every other setter copies its value
 * unchanged, and the string fields and the member, access and kind fields start null.
 */
package com.lanrobex.model.org;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OOMember {

	/**
	 * Boxed, so null means no member key has been set yet.
	 */
	private Integer mMemberkey = null;
	private String targetKind = null;
	private String accessKind = null;
	private Integer accessKey = null;
	private String addressStatus = null;

	/**
	 * The Mtextkey fields default to 0, so 0 rather than null marks an unset key.
	 */
	private Integer firstNameMtextkey = 0;
	private String firstName = null;
	private Integer lastNameMtextkey = 0;
	private String lastName = null;
	private String email = null;
	private Integer posNameMtextkey = 0;
	private String posName = null;
	private Integer nickMtextkey = 0;
	private String nick = null;
	private Integer departmentNameMtextkey = 0;
	private String departmentName = null;
	private Integer notAddressTextMtextkey = 0;
	private String notAddressText = null;

	/**
	 * Has no default text and no setter logic, so it is filled only by callers or by
	 * deserialization.
	 */
	private String dispText = null;
	
	
	private String memberKind = null;
	
	public Integer getNotAddressTextMtextkey() {
		return notAddressTextMtextkey;
	}

	public Integer getFirstNameMtextkey() {
		return firstNameMtextkey;
	}

	/**
	 * Turns null into 0 so that the getter keeps returning a number, in line with the field's
	 * default. setLastNameMtextkey and setNickMtextkey follow the same rule.
	 */
	public void setFirstNameMtextkey(Integer firstNameMtextkey) {

		if (firstNameMtextkey==null) {
			this.firstNameMtextkey = 0 ;
		} else {
			this.firstNameMtextkey = firstNameMtextkey;
		}

	}

	/**
	 * Stores null as given, so getNotAddressTextMtextkey can return null once this setter has been
	 * called with null.
	 */
	public void setNotAddressTextMtextkey(Integer notAddressTextMtextkey) {
		this.notAddressTextMtextkey = notAddressTextMtextkey;
	}

	public Integer getLastNameMtextkey() {
		return lastNameMtextkey;
	}

	public void setLastNameMtextkey(Integer lastNameMtextkey) {

		if (lastNameMtextkey==null) {
			this.lastNameMtextkey = 0 ;
		} else {
			this.lastNameMtextkey = lastNameMtextkey;
		}

	}
	
	public Integer getPosNameMtextkey() {
		return posNameMtextkey;
	}

	/**
	 * Unlike the firstName, lastName and nick variants, this setter does not replace null with 0,
	 * so getPosNameMtextkey can return null.
	 */
	public void setPosNameMtextkey(Integer posNameMtextkey) {

		this.posNameMtextkey = posNameMtextkey;
	}

	public Integer getNickMtextkey() {
		return nickMtextkey;
	}

	public void setNickMtextkey(Integer nickMtextkey) {

		if (nickMtextkey==null) {
			this.nickMtextkey = 0 ;
		} else {
			this.nickMtextkey = nickMtextkey;
		}
	}

	public Integer getDepartmentNameMtextkey() {
		return departmentNameMtextkey;
	}

	/**
	 * Stores null as given, the same as the posName and notAddressText setters.
	 */
	public void setDepartmentNameMtextkey(Integer departmentNameMtextkey) {
		this.departmentNameMtextkey = departmentNameMtextkey;
	}

	public String getMemberKind() {
		return memberKind;
	}
	public void setMemberKind(String memberKind) {
		this.memberKind = memberKind;
	}

	public Integer getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(Integer accessKey) {
		this.accessKey = accessKey;
	}
	public String getAddressStatus() {
		return addressStatus;
	}
	public void setAddressStatus(String addressStatus) {
		this.addressStatus = addressStatus;
	}
	

	public Integer getmMemberkey() {
		return mMemberkey;
	}
	public void setmMemberkey(Integer mMemberkey) {
		this.mMemberkey = mMemberkey;
	}

	public String getTargetKind() {
		return targetKind;
	}
	public void setTargetKind(String targetKind) {
		this.targetKind = targetKind;
	}
	public String getAccessKind() {
		return accessKind;
	}
	public void setAccessKind(String accessKind) {
		this.accessKind = accessKind;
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
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPosName() {
		return posName;
	}
	public void setPosName(String posName) {
		this.posName = posName;
	}

	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public String getNotAddressText() {
		return notAddressText;
	}
	public void setNotAddressText(String notAddressText) {
		this.notAddressText = notAddressText;
	}
	public String getDispText() {
		return dispText;
	}
	public void setDispText(String dispText) {
		this.dispText = dispText;
	}

}
