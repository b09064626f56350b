package com.lanrobex.handler;

/**
 * Page identifier strings. These fields are not final, so they are not constant expressions and
 * cannot be switch case labels. Compare them with equals.
 */
public class EvroriaAddress {
	public static String PAGE_ADDRESS_LIST = "addressList"; /* 내 주소록 좌측 전체화면 리스트페이지 */
	public static String PAGE_CREATE_ADDRESS = "newAddress"; /* 내 주소록 우측 작성 페이지 */
	public static String PAGE_MODIFY_ADDRESS = "modifyAddress"; /* 내 주소록 우측 수정페이지 */
	public static String PAGE_ADDRESS_DETAIL = "addressDetail"; /* 내 주소록 우측 상세보기페이지 */

	public static String PAGE_JOIN_ADDRESS_LIST = "joinAddressList"; /* 공유 주소록 좌측 전체화면 리스트페이지 */
	public static String PAGE_JOIN_ADDRESS_DETAIL = "joinAddressDetail"; /* 공유 주소록 우측 상세페이지 */

	public static String PAGE_COMP_ADDRESS_LIST = "companyAddressList"; /* 전사 주소록 좌측 전체화면 리스트페이지 */
	public static String PAGE_COMP_ADDRESS_DETAIL = "companyAddressDetail"; /* 전사 주소록 우측 상세페이지 */

	public static String PAGE_TRASH_ADDRESS_LIST = "trashAddressList"; /* 주소록 휴지통 좌측 전체화면 리스트페이지 */
	public static String PAGE_TRASH_ADDRESS_DETAIL = "trashAddressDetail"; /* 주소록 휴지통 우측 상세페이지 */

	/**
	 * This has the same description as PAGE_ADDRESS_LIST but a different string, so the two values
	 * are not interchangeable.
	 */
	public static String PAGE_MY_ADDRESS_LIST = "myAddressList"; /* 내 주소록 좌측 전체화면 리스트페이지 */
	public static String PAGE_MY_ADDRESS_DETAIL = "myAddressDetail"; /* 내 주소록 우측 상세페이지 */

	public static String PAGE_CREATE_BOOK = "createBook"; /* 주소책 작성 모달창 */
}
