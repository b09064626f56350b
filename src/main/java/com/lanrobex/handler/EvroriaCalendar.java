package com.lanrobex.handler;

/**
 * Calendar page identifiers, mostly in LIST/DETAIL pairs. The fields are not final, so compare
 * them with equals rather than using them as case labels.
 */
public class EvroriaCalendar {
	public static String PAGE_MY_CALENDAR_LIST = "myCalendarList"; /* 내 일정 좌측 전체화면 리스트페이지 */
	public static String PAGE_MY_CALENDAR_DETAIL = "myCalendarDetail"; /* 내 일정 우측 상세페이지 */
	
	public static String PAGE_CREATE_CALENDAR_CONTENTS = "newCalendarContents"; /* 일정 작성하기 */
	public static String PAGE_MODIFY_CALENDAR_CONTENTS = "modifyCalendarContents"; /* 일정 수정하기 */
	
	public static String PAGE_DEPARTMENT_CALENDAR_LIST = "departmentCalendarList"; /* 좌측 전체화면 리스트페이지 */
	public static String PAGE_DEPARTMENT_CALENDAR_DETAIL = "departmentCalendarDetail"; /* 우측 상세페이지 */

	public static String PAGE_COMPANY_CALENDAR_LIST = "companyCalendarList"; /* 좌측 전체화면 리스트페이지 */
	public static String PAGE_COMPANY_CALENDAR_DETAIL = "companyCalendarDetail"; /* 우측 상세페이지 */

	/**
	 * Holiday and birthday have only detail identifiers and no list counterpart.
	 */
	public static String PAGE_HOLIDAY_CALENDAR_DETAIL = "holidayCalendarDetail"; /* 우측 상세페이지 */
	public static String PAGE_BIRTHDAY_CALENDAR_DETAIL = "birthdayCalendarDetail"; /* 우측 상세페이지 */
	
	public static String PAGE_CALENDAR_CONTENTS_LIST = "calendarContentsList"; /* 받은 일정 좌측 전체화면 리스트페이지 */ 
	public static String PAGE_CALENDAR_CONTENTS_DETAIL = "calendarContentsDetail"; /* 받은 일정 우측 상세페이지 */

	public static String PAGE_JOIN_CALENDAR_CONTENTS_LIST = "joinCalendarContentsList"; /* 참여 일정 좌측 전체화면 리스트페이지 */
	public static String PAGE_JOIN_CALENDAR_CONTENTS_DETAIL = "joinCalendarContentsDetail"; /* 참여 일정 우측 상세페이지 */

	/**
	 * Draft pages follow the same left list and right detail pattern as the other pairs.
	 */
	public static String PAGE_DRAFT_CALENDAR_CONTENTS_LIST = "draftCalendarContentsList";
	public static String PAGE_DRAFT_CALENDAR_CONTENTS_DETAIL = "draftCalendarContentsDetail";
	
	public static String PAGE_TRASH_CALENDAR_CONTENTS_LIST = "trashCalendarContentsList"; /* 일정휴지통 좌측 전체화면 리스트페이지 */
	public static String PAGE_TRASH_CALENDAR_CONTENTS_DETAIL = "trashCalendarContentsDetail"; /* 일정휴지통 우측 상세페이지 */
	
	/**
	 * Timeline and news have list identifiers only, with no matching detail page.
	 */
	public static String PAGE_TIMELINE_LIST = "timelineList";
	public static String PAGE_NEWS_LIST = "newsList";
}
