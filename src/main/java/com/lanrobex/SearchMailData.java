/*
 * A read-only recipient record: both constructors copy their arguments into fields as given, and
 * the class offers getters only, so the values are fixed once it is built.
 */
package com.lanrobex;

/**
 * One mail recipient. The four-argument form leaves position, department, status, image, employee
 * flag and company null.
 */
public class SearchMailData {

	private String userName;
	private String userEmail;
	private String targetKind;
	private String targetKey;
	private String userPos;
	private String userDept;
	private String userStatus;
	private String userImage;
	/**
	 * Boxed, so it may be null, and it is always null after the four-argument constructor;
	 * unboxing it into an int then throws NullPointerException.
	 */
	private Integer employeeYn;
	private String targetCompany;

	public SearchMailData(String userName, String userEmail, String targetKind, String targetKey) {
		this.userName = userName;
		this.userEmail = userEmail;
		this.targetKind = targetKind;
		this.targetKey = targetKey;
	}

	/**
	 * Nine of the ten parameters are Strings, so passing two of them in swapped order still
	 * compiles and quietly stores each value in the wrong field.
	 */
	public SearchMailData(String userName, String userEmail, String targetKind, String targetKey,
			String userPos, String userDept, String userStatus, String userImage,
			Integer employeeYn, String targetCompany) {
		this.userName = userName;
		this.userEmail = userEmail;
		this.targetKind = targetKind;
		this.targetKey = targetKey;
		this.userPos = userPos;
		this.userDept = userDept;
		this.userStatus = userStatus;
		this.userImage = userImage;
		this.employeeYn = employeeYn;
		this.targetCompany = targetCompany;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getTargetKind() {
		return targetKind;
	}

	public String getTargetKey() {
		return targetKey;
	}

	public String getUserPos() {
		return userPos;
	}

	public String getUserDept() {
		return userDept;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public String getUserImage() {
		return userImage;
	}

	public Integer getEmployeeYn() {
		return employeeYn;
	}

	public String getTargetCompany() {
		return targetCompany;
	}
}
