/*
 * Holds the page-type strings that the CONV branches of the EvroriaConstance lookups return for
 * list and detail screens.
 */
package com.lanrobex.handler;

public class EvroriaConvergence {

	public static String PAGE_ACND_LIST = "draftConvergenceList";
	public static String PAGE_ACND_DETAIL = "draftConvergenceDetail";
	/**
	 * ACNM and ACNV carry identical values, so both detail codes open the same screens.
	 */
	public static String PAGE_ACNM_LIST = "convergenceList";
	public static String PAGE_ACNM_DETAIL = "convergenceDetail";
	public static String PAGE_ACNT_LIST = "trashConvergenceList";
	public static String PAGE_ACNT_DETAIL = "trashConvergenceDetail";
	public static String PAGE_ACNV_LIST = "convergenceList";
	public static String PAGE_ACNV_DETAIL = "convergenceDetail";


	public static String PAGE_NEW_CONTENTS = "newContents";
	public static String PAGE_MODIFY_CONTENTS = "modifyContents";

}
