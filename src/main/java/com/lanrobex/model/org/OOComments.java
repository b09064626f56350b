/*
 * Holds one comment row: its own key, the contents key it belongs to, an optional parent comment
 * key, the text, a kind code and a postit rectangle string. An optional list of OOAccessPostit
 * entries is also kept. Accessors store and return values as given, except for the rectangle
 * setter.
 */
package com.lanrobex.model.org;

import java.util.List;
import java.util.StringTokenizer;

public class OOComments extends OOModel {
	private Integer commentsKey;
	private Integer contentsKey;
	private String comments;
	private Integer parentCommentsKey;
	
	/**
	 * The kind defaults to "C", so a comment built without setCommentsKind still carries a kind.
	 */
	private String commentsKind = "C";
	private String postitRectangle;

	/**
	 * Stays null until set; the getter returns the stored reference itself, so callers must handle
	 * null.
	 */
	private List<OOAccessPostit> accessPostitList = null;

	public Integer getParentCommentsKey() {
		return parentCommentsKey;
	}

	public void setParentCommentsKey(Integer parentCommentsKey) {
		this.parentCommentsKey = parentCommentsKey;
	}

	public String getPostitRectangle() {
		return postitRectangle;
	}

	public void setPostitRectangle(String postitRectangle) {
		// A null argument returns early, so the stored rectangle keeps its earlier value; passing
		// null cannot clear it.
		if (postitRectangle == null) {
			return;
		}
		StringTokenizer st = new StringTokenizer(postitRectangle, ";");

		this.postitRectangle = postitRectangle;
	}

	public List<OOAccessPostit> getAccessPostitList() {
		return accessPostitList;
	}

	public void setAccessPostitList(List<OOAccessPostit> accessPostitList) {
		this.accessPostitList = accessPostitList;
	}

	public Integer getCommentsKey() {
		return commentsKey;
	}

	public void setCommentsKey(Integer commentsKey) {
		this.commentsKey = commentsKey;
	}

	public Integer getContentsKey() {
		return contentsKey;
	}

	public void setContentsKey(Integer contentsKey) {
		this.contentsKey = contentsKey;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCommentsKind() {
		return commentsKind;
	}

	public void setCommentsKind(String commentsKind) {
		this.commentsKind = commentsKind;
	}
}
