/*
 * Pairs an address key with a read date; both fields are null until set, and the class holds no
 * other logic.
 */
package com.lanrobex.model.org;

import java.util.Date;

public class MemberRead {
	private Integer addressKey;
	private Date readDate;
	public Integer getAddressKey() {
		return addressKey;
	}
	public void setAddressKey(Integer addressKey) {
		this.addressKey = addressKey;
	}
	public Date getReadDate() {
		return readDate;
	}
	public void setReadDate(Date readDate) {
		this.readDate = readDate;
	}
	
}
