/*
 * Extends OOMember with receiver data: a sub-receiver key, an emptyMail string and a needed
 * address count, all null until set; Jackson skips unknown JSON properties when binding it.
 */
package com.lanrobex.model.org;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberReceiver extends OOMember{
	private Integer subReceiverKey = null;
	private String emptyMail = null;
	/**
	 * A boxed count, so null stays distinct from 0.
	 */
	private Integer needAddressCount = null;
	
	public String getEmptyMail() {
		return emptyMail;
	}
	public void setEmptyMail(String emptyMail) {
		this.emptyMail = emptyMail;
	}
	public Integer getSubReceiverKey() {
		return subReceiverKey;
	}
	public void setSubReceiverKey(Integer subReceiverKey) {
		this.subReceiverKey = subReceiverKey;
	}
	public Integer getNeedAddressCount() {
		return needAddressCount;
	}
	public void setNeedAddressCount(Integer needAddressCount) {
		this.needAddressCount = needAddressCount;
	}
	
	
}
