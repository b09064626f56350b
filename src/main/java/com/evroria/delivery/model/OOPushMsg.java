/*
 * Carries one push notification as a code string and a message string, and lists the known codes
 * as public static strings. The two-argument constructor stores whatever it is given and does not
 * check it against those codes.
 */
package com.evroria.delivery.model;

public class OOPushMsg extends YIYesIM {
	public static String CODE_NO_PUSH = "CODE_NO_PUSH";
	public static String CODE_RECV_MSG = "CODE_RECV_MSG";
	public static String CODE_CHANGE_PREGENCE = "CODE_CHANGE_PREGENCE";
	public static String CODE_CHANGE_ROOM_STATUS = "CODE_CHANGE_ROOM_STATUS";
	public static String CODE_CHANGE_NEWS = "CODE_CHANGE_NEWS";
	private String pushCode = "";
	private String pushMessage = "";
	
	/**
	 * Replaces the empty-string initial values, so a message built this way has code CODE_NO_PUSH
	 * and message "NO".
	 */
	public OOPushMsg(){
		pushCode = OOPushMsg.CODE_NO_PUSH;			
		pushMessage = "NO";	
	}
	public OOPushMsg(String code, String message){
		this.pushCode = code;
		this.pushMessage = message;
	}
	public String getPushCode() {
		return pushCode;
	}
	public void setPushCode(String pushCode) {
		this.pushCode = pushCode;
	}
	public String getPushMessage() {
		return pushMessage;
	}
	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}	
}
