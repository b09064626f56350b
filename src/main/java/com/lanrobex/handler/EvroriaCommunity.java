package com.lanrobex.handler;

/**
 * Community page identifiers in LIST/DETAIL pairs. The fields are not final, so they cannot be
 * switch case labels.
 */
public class EvroriaCommunity {
	public static String PAGE_DRAFT_COMMUNITY_LIST = "draftCommunityList";  /* 작성 중인 게시물 좌측 전체화면 리스트페이지 */
	public static String PAGE_DRAFT_COMMUNITY_DETAIL = "draftCommunityDetail"; /* 작성 중인 게시물 우측 */

	public static String PAGE_TRASH_COMMUNITY_LIST = "trashCommunityList"; /* 휴지통 좌측 전체화면 리스트페이지 */
	public static String PAGE_TRASH_COMMUNITY_DETAIL = "trashCommunityDetail"; /* 휴지통 우측 */

	/**
	 * These strings differ from the calendar versions ("newCalendarContents" and
	 * "modifyCalendarContents").
	 */
	public static String PAGE_NEW_CONTENTS = "newContents"; /* 글쓰기 */
	public static String PAGE_MODIFY_CONTENTS = "modifyContents"; /* 글 편집 */
	
	public static String PAGE_USR_FOLDER_LIST = "usrFolderList"; /* 개인 게시판 좌측 전체화면 리스트페이지 */
	public static String PAGE_USR_FOLDER_DETAIL = "usrFolderDetail"; /* 개인 게시판 우측 */

	public static String PAGE_JOIN_COP_FOLDER_LIST = "joinCopFolderList";
	public static String PAGE_JOIN_COP_FOLDER_DETAIL = "joinCopFolderDetail";
	
	public static String PAGE_DCM__LIST = "departmentMaterialList"; /* 부서 자료실 좌측 전체화면 리스트페이지 */
	public static String PAGE_DCM__DETAIL = "departmentMaterialDetail"; /* 부서 자료실 우측 상세페이지 */
	
	public static String PAGE_DCN__LIST = "departmentNoticeList"; /* 부서 공지게시판 좌측 전체화면 리스트페이지 */ 
	public static String PAGE_DCN__DETAIL = "departmentNoticeDetail"; /* 부서 공지게시판 우측 상세페이지 */
	
	public static String PAGE_CCM__LIST = "companyMaterialList"; /* 전사 자료실 좌측 전체화면 리스트페이지 */ 
	public static String PAGE_CCM__DETAIL = "companyMaterialDetail"; /* 전사 자료실 우측 상세페이지 */
	
	public static String PAGE_CCN__LIST = "companyNoticeList"; /* 전사 공지게시판 좌측 전체화면 리스트페이지 */ 
	public static String PAGE_CCN__DETAIL = "companyNoticeDetail"; /* 전사 공지게시판 우측 상세페이지 */

	public static String PAGE_FAQ_LIST = "faqList";
	public static String PAGE_FAQ_DETAIL = "faqDetail";

	/**
	 * This pair reuses the same values as PAGE_USR_FOLDER_LIST and PAGE_USR_FOLDER_DETAIL, so a
	 * check by value treats both as the same page.
	 */
	public static String PAGE_APMY_LIST = "usrFolderList"; /* 내 커뮤니티 최상위 좌측 전체화면 리스트페이지 */
	public static String PAGE_APMY_DETAIL = "usrFolderDetail"; /* 내 커뮤니티 최상위 우측 */
	
	
}
