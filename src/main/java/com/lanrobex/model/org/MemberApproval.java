/*
 * Extends OOMember with one approver's state on an approval line: step and priority, approval
 * status, absence and agreement flags, two sign dates, the signer's address, name, position and
 * department (each text paired with an Mtextkey number), a comments key, display text and two
 * temporary status and comment values. Every field is a boxed type that starts null, so null means
 * not set. Plain getters and setters carry the data, and only three setters change what they are
 * given.
 */
package com.lanrobex.model.org;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * With Jackson's ignoreUnknown, JSON properties that have no matching setter are skipped during
 * deserialization instead of causing a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberApproval extends OOMember{
	/**
	 * Both ordering values stay null until set, and nothing here checks their range.
	 */
	private Integer lineStep = null;
	private Integer priority = null;
	private String approvalStatus = null;
	
	private Boolean absentYn = null;
	private Boolean agreeActorYn = null;
	
	/**
	 * Two independent timestamps; no code here keeps afterSignDate later than signDate.
	 */
	private Date signDate = null;
	private Date afterSignDate = null;
	
	private String signAddressKind = null;
	private Integer signAddressKey = null;
	private String signEmail = null;
	private String signFirstName = null;
	private String signLastName = null;
	private String signNick = null;
	
	private String signAddressStatus = null;
	private String signPosName = null;
	private String signDepartmentName = null;
	
	private Integer commentsKey = null;
	private String signDispText = null;
	/**
	 * These Mtextkey fields have no initializer and are null until set; only the first-name,
	 * last-name and nick setters turn a null argument into 0.
	 */
	private Integer signFirstNameMtextkey;
	private Integer signLastNameMtextkey;
	private Integer signNickMtextkey;
	private Integer signPosNameMtextkey;
	private Integer signDepartmentNameMtextkey;
	/**
	 * jAddressKey and dAddressKey are stored apart from signAddressKey and from each other;
	 * nothing here links their values.
	 */
	private Integer jAddressKey=null;
	private Integer dAddressKey=null;

	
	/**
	 * Only stored and returned; no other member of this class reads or derives them.
	 */
	private String tempStatus= null;
	private String tempComments= null;
	
	
	
	
	public String getTempStatus() {
		return tempStatus;
	}
	public void setTempStatus(String tempStatus) {
		this.tempStatus = tempStatus;
	}
	public String getTempComments() {
		return tempComments;
	}
	public void setTempComments(String tempComments) {
		this.tempComments = tempComments;
	}
	public Integer getSignFirstNameMtextkey() {
		return signFirstNameMtextkey;
	}
	public void setSignFirstNameMtextkey(Integer signFirstNameMtextkey) {
		// A null argument is stored as 0, so after any call the getter returns a number:
		// setSignFirstNameMtextkey(null) followed by the getter gives 0, while before any call it
		// still returns null.
		this.signFirstNameMtextkey = signFirstNameMtextkey==null?0:signFirstNameMtextkey;
	}
	public Integer getSignLastNameMtextkey() {
		return signLastNameMtextkey;
	}
	public void setSignLastNameMtextkey(Integer signLastNameMtextkey) {
		// Same null-to-0 rule as the first-name key.
		this.signLastNameMtextkey = signLastNameMtextkey==null?0:signLastNameMtextkey;
	}
	public Integer getSignNickMtextkey() {
		return signNickMtextkey;
	}
	public void setSignNickMtextkey(Integer signNickMtextkey) {
		// Same null-to-0 rule.
		this.signNickMtextkey = signNickMtextkey==null?0:signNickMtextkey;
	}
	public Integer getSignPosNameMtextkey() {
		return signPosNameMtextkey;
	}
	public void setSignPosNameMtextkey(Integer signPosNameMtextkey) {
		// No null coercion here: passing null stores null, unlike the name and nick keys.
		this.signPosNameMtextkey = signPosNameMtextkey;
	}
	public Integer getSignDepartmentNameMtextkey() {
		return signDepartmentNameMtextkey;
	}
	public void setSignDepartmentNameMtextkey(Integer signDepartmentNameMtextkey) {
		// Stores null as given, like the position key.
		this.signDepartmentNameMtextkey = signDepartmentNameMtextkey;
	}
	public Integer getjAddressKey() {
		return jAddressKey;
	}
	public void setjAddressKey(Integer jAddressKey) {
		this.jAddressKey = jAddressKey;
	}
	public Integer getdAddressKey() {
		return dAddressKey;
	}
	public void setdAddressKey(Integer dAddressKey) {
		this.dAddressKey = dAddressKey;
	}
	public Integer getLineStep() {
		return lineStep;
	}
	public void setLineStep(Integer lineStep) {
		this.lineStep = lineStep;
	}
	public Integer getPriority() {
		return priority;
	}
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	public String getApprovalStatus() {
		return approvalStatus;
	}
	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
	public Boolean getAbsentYn() {
		return absentYn;
	}
	public void setAbsentYn(Boolean absentYn) {
		this.absentYn = absentYn;
	}
	public Boolean getAgreeActorYn() {
		return agreeActorYn;
	}
	public void setAgreeActorYn(Boolean agreeActorYn) {
		this.agreeActorYn = agreeActorYn;
	}
	public Date getSignDate() {
		return signDate;
	}
	public void setSignDate(Date signDate) {
		this.signDate = signDate;
	}
	public Date getAfterSignDate() {
		return afterSignDate;
	}
	public void setAfterSignDate(Date afterSignDate) {
		this.afterSignDate = afterSignDate;
	}
	public String getSignAddressKind() {
		return signAddressKind;
	}
	public void setSignAddressKind(String signAddressKind) {
		this.signAddressKind = signAddressKind;
	}
	public Integer getSignAddressKey() {
		return signAddressKey;
	}
	public void setSignAddressKey(Integer signAddressKey) {
		this.signAddressKey = signAddressKey;
	}
	public String getSignEmail() {
		return signEmail;
	}
	public void setSignEmail(String signEmail) {
		this.signEmail = signEmail;
	}
	public String getSignFirstName() {
		return signFirstName;
	}
	public void setSignFirstName(String signFirstName) {
		this.signFirstName = signFirstName;
	}
	public String getSignLastName() {
		return signLastName;
	}
	public void setSignLastName(String signLastName) {
		this.signLastName = signLastName;
	}
	public String getSignNick() {
		return signNick;
	}
	public void setSignNick(String signNick) {
		this.signNick = signNick;
	}
	public String getSignAddressStatus() {
		return signAddressStatus;
	}
	public void setSignAddressStatus(String signAddressStatus) {
		this.signAddressStatus = signAddressStatus;
	}
	public String getSignPosName() {
		return signPosName;
	}
	public void setSignPosName(String signPosName) {
		this.signPosName = signPosName;
	}
	public String getSignDepartmentName() {
		return signDepartmentName;
	}
	public void setSignDepartmentName(String signDepartmentName) {
		this.signDepartmentName = signDepartmentName;
	}
	public Integer getCommentsKey() {
		return commentsKey;
	}
	public void setCommentsKey(Integer commentsKey) {
		this.commentsKey = commentsKey;
	}
	public String getSignDispText() {
		return signDispText;
	}
	public void setSignDispText(String signDispText) {
		this.signDispText = signDispText;
	}
	
	
}
