/*
 * Plain holder for one approval-line entry, read by approvalAdapter to build each row; the
 * constructor copies its arguments into fields, and the accessors read or replace them.
 */
package com.lanrobex;

import android.content.Context;

public class approvalData {

	private String imageUrl;
	private String firstName;
	private String lastName;
	private String posName;
	/**
	 * The adapter groups rows into steps by this value.
	 */
	private Integer lineStep;
	/**
	 * Milliseconds passed to DateFormat.format; the adapter treats 0 as not yet signed and shows a
	 * dash.
	 */
	private Long signDate;
	/**
	 * The adapter shows the approval icon only for 91.
	 */
	private Integer approvalStatus;
	private boolean agreeActorYn;


	/**
	 * The context argument is not stored; the int arguments are boxed into the Integer fields.
	 */
	public approvalData(Context context, String imageUrl,
			String firstName, String lastName, String posName,
			int lineStep, Long signDate, int approvalStatus, boolean agreeActorYn) {
		this.imageUrl = imageUrl;
		this.firstName = firstName;
		this.lastName = lastName;
		this.posName = posName;
		this.lineStep = lineStep;
		this.imageUrl = imageUrl;
		this.signDate = signDate;
		this.approvalStatus = approvalStatus;
		this.agreeActorYn = agreeActorYn;
	}


	public boolean isAgreeActorYn() {
		return agreeActorYn;
	}


	public void setAgreeActorYn(boolean agreeActorYn) {
		this.agreeActorYn = agreeActorYn;
	}

	public String getPosName() {
		return posName;
	}

	public void setPosName(String title) {
		this.posName = title;
	}

	public Integer getLineStep() {
		return lineStep;
	}

	public void setLineStep(Integer viewTypeYn) {
		this.lineStep = viewTypeYn;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String studentId) {
		this.firstName = studentId;
	}

 	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public Integer getApprovalStatus() {
		return approvalStatus;
	}


	public void setApprovalStatus(Integer approvalStatus) {
		this.approvalStatus = approvalStatus;
	}


	public Long getSignDate() {
		return signDate;
	}


	public void setSignDate(Long signDate) {
		this.signDate = signDate;
	}
	

}
