/*
 * Holds the paging inputs for a list query and turns them into a zero-based row offset and a row
 * count. A startNum or endNum above zero overrides the value derived from currentPage and perPage.
 */
package com.lanrobex.param;

import com.lanrobex.model.org.OOModel;

public class PaginatedSearchCondition extends OOModel {
	private static final long serialVersionUID = 5471454896200411476L;
	private int currentPage = 1;
    // Total number of records per page
	private int perPage = 50;
    // Total number of page links to navigate
	private int perPageNavi = 50;

	private int startNum= 0; // Prevent, Next 처리를 위해서는 어디서부터 시작하는지 알아야 한다.
	private int endNum= 0;

	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getPerPage() {
		return perPage;
	}
	public void setPerPage(int perPage) {
		this.perPage = perPage;
	}
	public int getPerPageNavi() {
		return perPageNavi;
	}
	public void setPerPageNavi(int perPageNavi) {
		this.perPageNavi = perPageNavi;
	}
	/**
	 * With currentPage 3 and perPage 50, this gives offset 100 and getLastItemNo gives 149; page 1
	 * starts at 0.
	 */
	public int getFirstItemNo() { return (currentPage-1)*perPage; }
	public int getLastItemNo() { return (currentPage*perPage)-1; }
	/**
	 * startNum counts from one, so setStartNum(11) yields offset 10; a zero startNum falls back to
	 * the page offset.
	 */
	public int getStartNum() {
		if (startNum > 0)
			return startNum-1;
		else
			return getFirstItemNo();
	}
	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}
	/**
	 * Returns a row count, not an end index: startNum 11 and endNum 20 give 10 rows; otherwise a
	 * full perPage.
	 */
	public int getEndNum() {
		if (endNum > 0)
			return endNum - startNum + 1;
		else
			return getPerPage();
	}
	public void setEndNum(int endNum) {
		this.endNum = endNum;
	}


}
