/*
 * Maps message screens to page id strings: a few one-off action pages, list/detail pairs for each
 * mail folder, and a final all-folders list with no detail partner. Every field is a mutable
 * static shared process-wide, and no code here checks that the strings stay unique.
 */
package com.lanrobex.handler;

/**
 * Page ids for the message screens. As in EvroriaIssu, the fields can be reassigned at run time.
 */
public class EvroriaMessage {
	//message pageid
	public static String PAGE_FOWARD_MESSAGE = "forwardMessage";
	/**
	 * The action ids from forward through send-later stand alone, and sentLaterDetail has no
	 * matching list id in this class.
	 */
	public static String PAGE_REPLY_MESSAGE = "replyMessage";
	public static String PAGE_REPLY_ALL_MESSAGE = "replyAllMessage";
	public static String PAGE_MODIFY_MESSAGE = "modifyMessage";
	public static String PAGE_SEND_LATER_DETAIL = "sentLaterDetail";
	
	
	//message 받은메일함
	public static String PAGE_AMR__LIST = "receiveList";
	public static String PAGE_AMR__DETAIL = "receiveDetail";
	
	//message 처음 받은메일함
	public static String PAGE_ASMR_LIST = "recvSMessageList";
	public static String PAGE_ASMR_DETAIL = "recvSMessageDetail";
	
	//message 보낸메일함
	public static String PAGE_ASMS_LIST = "sendSMessageList";
	public static String PAGE_ASMS_DETAIL = "sendSMessageDetail";
	
	//message 임시 보관
	public static String PAGE_ASMT_LIST = "draftSMessageList";
	public static String PAGE_ASMT_DETAIL = "draftSMessageDetail";
	
	//message 삭제한 것
	public static String PAGE_ASTB_LIST = "trashSMessageList";
	public static String PAGE_ASTB_DETAIL = "trashSMessageDetail";
	
	//받은 메일에서 관리하는 것들
	public static String PAGE_NEW_MESSAGE = "newMessage";
	public static String PAGE_DETAIL_MESSAGE = "initMessageDetail";
	public static String PAGE_DRAFT_LIST = "draftList";
	public static String PAGE_DRAFT_DETAIL = "draftDetail";
	public static String PAGE_SENT_LIST = "sentList";
	public static String PAGE_SENT_DETAIL = "sentDetail";
	public static String PAGE_SPAM_LIST = "spamList";
	public static String PAGE_SPAM_DETAIL = "spamDetail";
	public static String PAGE_TRASH_LIST = "trashList";
	public static String PAGE_TRASH_DETAIL = "trashDetail";
	public static String PAGE_JOIN_FOLDER_LIST = "joinFolderList";
	public static String PAGE_JOIN_FOLDER_DETAIL = "joinFolderDetail";
	public static String PAGE_USR_FOLDER_LIST = "userDefineList";
	public static String PAGE_USR_FOLDER_DETAIL = "userDefineDetail";
	/**
	 * The only folder list id here without a detail counterpart.
	 */
	public static String PAGE_USR_DEFINE_ALL_LIST = "userDefineAllList";
}
