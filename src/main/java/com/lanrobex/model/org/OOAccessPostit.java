/*
 * Holds a post-it access entry: its key, a comments key, an access kind and key, and an update
 * flag, all null until set.
 */
package com.lanrobex.model.org;

public class OOAccessPostit{
	/**
	 * Fields are package-private, so classes in com.lanrobex.model.org can read and write them
	 * directly without the accessors.
	 */
	Integer accessPostitKey;
	
	public Integer getAccessPostitKey() {
		return accessPostitKey;
	}

	public void setAccessPostitKey(Integer accessPostitKey) {
		this.accessPostitKey = accessPostitKey;
	}

	public Integer getCommentsKey() {
		return commentsKey;
	}

	public void setCommentsKey(Integer commentsKey) {
		this.commentsKey = commentsKey;
	}

	Integer commentsKey;
	String accessKind;
	Integer accessKey;
	
	Boolean updateYn;
	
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
	public Boolean getUpdateYn() {
		return updateYn;
	}
	public void setUpdateYn(Boolean updateYn) {
		this.updateYn = updateYn;
	}
	
	
	
}
