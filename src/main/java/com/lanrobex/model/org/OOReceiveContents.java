/*
 * Message receiver record extending OOModel, holding its own key and three Integer member keys
 * named for recv, CC and HCC, all through plain accessors.
 */
package com.lanrobex.model.org;

/**
 * <div>메시지 수신자 정보를 정의한다.</div>
 */
public class OOReceiveContents extends OOModel {

	
	private Integer receiveContentsKey;
	
	/**
	 * The three keys are independent: each may be null, and none is set from the others.
	 */
	private Integer msgRecvMmemberkey;
	private Integer msgCCMmemberkey;
	private Integer msgHCCMmemberkey;
	
	public Integer getReceiveContentsKey() {
		return receiveContentsKey;
	}
	public void setReceiveContentsKey(Integer receiveContentsKey) {
		this.receiveContentsKey = receiveContentsKey;
	}
	public Integer getMsgRecvMmemberkey() {
		return msgRecvMmemberkey;
	}
	public void setMsgRecvMmemberkey(Integer msgRecvMmemberkey) {
		this.msgRecvMmemberkey = msgRecvMmemberkey;
	}
	public Integer getMsgCCMmemberkey() {
		return msgCCMmemberkey;
	}
	public void setMsgCCMmemberkey(Integer msgCCMmemberkey) {
		this.msgCCMmemberkey = msgCCMmemberkey;
	}
	public Integer getMsgHCCMmemberkey() {
		return msgHCCMmemberkey;
	}
	public void setMsgHCCMmemberkey(Integer msgHCCMmemberkey) {
		this.msgHCCMmemberkey = msgHCCMmemberkey;
	}
	
	
	
}
