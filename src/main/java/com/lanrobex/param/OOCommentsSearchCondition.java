/*
 * Pages through comments, with contentsKey selecting the owning content.
 */
package com.lanrobex.param;

public class OOCommentsSearchCondition extends PaginatedSearchCondition{
	private Integer contentsKey;

	public Integer getContentsKey() {
		return contentsKey;
	}

	public void setContentsKey(Integer contentsKey) {
		this.contentsKey = contentsKey;
	}
}
