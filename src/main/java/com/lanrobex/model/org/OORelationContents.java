/*
 * Relation record extending OOModel with a key, a kind string and a title, exposed through plain
 * getters and setters.
 */
package com.lanrobex.model.org;

/**
 * 컨텐츠의 연결정보 , 파일, 기타 링크들의 정보를 보관한다.
 */
public class OORelationContents extends OOModel {

	private Integer relationContentsKey;
	/**
	 * relationKind is a free string that the class does not check, and every field starts as null.
	 */
	private String relationKind;
	private String relationContentsTitle;
	
	public String getRelationContentsTitle() {
		return relationContentsTitle;
	}
	public void setRelationContentsTitle(String relationContentsTitle) {
		this.relationContentsTitle = relationContentsTitle;
	}

	public String getRelationKind() {
		return relationKind;
	}
	public void setRelationKind(String relationKind) {
		this.relationKind = relationKind;
	}	
	
	public Integer getRelationContentsKey() {
		return relationContentsKey;
	}
	public void setRelationContentsKey(Integer relationContentsKey) {
		this.relationContentsKey = relationContentsKey;
	}
	
}
