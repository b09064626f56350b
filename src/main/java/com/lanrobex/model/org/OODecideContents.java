/*
 * Carries the approval state of one content item as plain fields on top of what OOModel provides.
 * Its getters and setters copy values without checks, and decideRule and decideLimitDate are kept
 * as raw strings that callers must parse.
 */
package com.lanrobex.model.org;

import java.util.Date;

public class OODecideContents extends OOModel {
	
	private Integer decideContentsKey;

	/**
	 * Defaults to "N" before any setter runs, while the other fields start as null.
	 */
	private String decideStatus = "N"; // 결재상태값
	private Integer decideMmemberkey; // 결재한 요청자
	private Date decideDate; // 결재된시간
	private String decideRule; // 결재 조건 json으로
	private String decideLimitDate; // 결재 언제까지 조건
	public Integer getDecideContentsKey() {
		return decideContentsKey;
	}
	public void setDecideContentsKey(Integer decideContentsKey) {
		this.decideContentsKey = decideContentsKey;
	}
	public String getDecideStatus() {
		return decideStatus;
	}
	public void setDecideStatus(String decideStatus) {
		this.decideStatus = decideStatus;
	}
	public Integer getDecideMmemberkey() {
		return decideMmemberkey;
	}
	public void setDecideMmemberkey(Integer decideMmemberkey) {
		this.decideMmemberkey = decideMmemberkey;
	}
	public Date getDecideDate() {
		return decideDate;
	}
	public void setDecideDate(Date decideDate) {
		this.decideDate = decideDate;
	}
	public String getDecideRule() {
		return decideRule;
	}
	public void setDecideRule(String decideRule) {
		this.decideRule = decideRule;
	}
	public String getDecideLimitDate() {
		return decideLimitDate;
	}
	public void setDecideLimitDate(String decideLimitDate) {
		this.decideLimitDate = decideLimitDate;
	}


}
