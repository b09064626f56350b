/*
 * Extends OOMember with one member's decision: its date, status, comment key and text, and a
 * mineYn flag, all null until set; Jackson skips unknown JSON properties when binding it.
 */
package com.lanrobex.model.org;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberDecide extends OOMember{
	private Date decideDate = null;
	private String decideStatus = null;
	/**
	 * commentsKey and comments are stored independently; setting one never fills the other.
	 */
	private Integer commentsKey = null;
	private String comments = null;
	private Boolean mineYn = null;
	
	public Boolean getMineYn() {
		return mineYn;
	}
	public void setMineYn(Boolean mineYn) {
		this.mineYn = mineYn;
	}
	public Date getDecideDate() {
		return decideDate;
	}
	public void setDecideDate(Date decideDate) {
		this.decideDate = decideDate;
	}
	public String getDecideStatus() {
		return decideStatus;
	}
	public void setDecideStatus(String decideStatus) {
		this.decideStatus = decideStatus;
	}
	public Integer getCommentsKey() {
		return commentsKey;
	}
	public void setCommentsKey(Integer commentsKey) {
		this.commentsKey = commentsKey;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
}
