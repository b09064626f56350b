package com.lanrobex.handler;

/**
 * Page identifiers come in LIST/DETAIL pairs. These fields are not final, so they cannot be case
 * labels, and any code can reassign them.
 */
public class EvroriaApproval {
	public static String PAGE_CAL__LIST = "companyApprovalLineList"; /* 회사 결재 좌측 전체화면 결재선 리스트페이지 */
	public static String PAGE_CAL__DETAIL = "companyLineApprovalDetail"; /* 회사 결재 우측 결재선 상세페이지 */

	public static String PAGE_CAR__LIST = "companyApprovalReceiveList"; /* 회사 결재 좌측 전체화면 받은문서 리스트페이지 */
	public static String PAGE_CAR__DETAIL = "companyReceiveApprovalDetail"; /* 회사 결재 우측 받은문서 상세페이지 */

	public static String PAGE_CAS__LIST = "companyApprovalSendList"; /* 회사 결재 좌측 전체화면 보낸문서 리스트페이지 */
	public static String PAGE_CAS__DETAIL = "companySendApprovalDetail"; /* 회사 결재 우측 보낸문서 상세페이지 */

	public static String PAGE_CAD__LIST = "companyApprovalDoctypeList"; /* 회사 결재 좌측 전체화면 결재 개인문서양식 리스트페이지 */
	public static String PAGE_CAD__DETAIL = "companyDoctypeApprovalDetail"; /* 회사 결재 우측 결재 개인문서양식 상세페이지 */

	public static String PAGE_CAT__LIST = "companyApprovalTemplateList"; /* 회사 결재 좌측 전체화면 결재 템플릿 리스트페이지 */
	public static String PAGE_CAT__DETAIL = "companyTemplateApprovalDetail"; /* 회사 결재 우측 결재 템플릿 상세페이지 */
	
	public static String PAGE_CAPR_LIST = "companyApprovalPrivateRuleList"; /* 회사 결재 좌측 전체화면 개인결재규칙 리스트페이지 */
	public static String PAGE_CAPR_DETAIL = "companyPrivateRuleApprovalDetail"; /* 회사 결재 우측 개인결재규칙 상세페이지 */

	public static String PAGE_DAR__LIST = "departmentReceiveApprovalList"; /* 부서 결재 좌측 전체화면 받은문서 리스트페이지 */
	public static String PAGE_DAR__DETAIL = "departmentReceiveApprovalDetail"; /* 부서 결재 우측 받은문서 상세페이지 */

	public static String PAGE_DAS__LIST = "departmentApprovalSendList"; /* 부서 결재 좌측 전체화면 보낸문서 리스트페이지 */
	public static String PAGE_DAS__DETAIL = "departmentSendApprovalDetail"; /* 부서 결재 우측 보낸문서 상세페이지 */

	public static String PAGE_DAD__LIST = "departmentApprovalDocumentList"; /* 부서 결재 좌측 전체화면 개인문서양식 리스트페이지 */
	public static String PAGE_DAD__DETAIL = "departmentDocApprovalDetail"; /* 부서 결재 우측 개인문서양식 상세페이지 */

	public static String PAGE_AAI__LIST = "ingApprovalList"; /* 개인 결재 좌측 전체화면 진행중 리스트페이지 */
	public static String PAGE_AAI__DETAIL = "ingApprovalDetail"; /* 개인 결재 우측 진행중 상세페이지 */
	public static String PAGE_AAR__LIST = "recvApprovalList"; /* 개인 결재 좌측 전체화면 수신문서 리스트 페이지 */
	public static String PAGE_AAR__DETAIL = "recvApprovalDetail"; /* 개인 결재 우측 수신문서 상세페이지 */


    /**
     * This is separate from PAGE_DAR__LIST although both describe department received documents.
     * The strings differ.
     */
    public static String PAGE_DALL_LIST = "recvMyDepartmentsAllApprovalList"; /* 부서결재 좌측 전체화면 수신문서 리스트 페이지 */
    public static String PAGE_DALL_DETAIL = "recvMyDepartmentsAllApprovalDetail"; /* 부서결재 우측 수신문서 상세페이지 */

	public static String PAGE_AASB_LIST = "sendBackApprovalList"; /* 개인 결재 좌측 전체화면 반려문서 리스트페이지 */
	public static String PAGE_AASB_DETAIL = "sendBackApprovalDetail"; /* 개인 결재 우측 반려문서 상세페이지 */

	public static String PAGE_AAE__LIST = "completeApprovalList"; /* 개인 결재 좌측 전체화면 완료된 결재 리스트페이지 */
	public static String PAGE_AAE__DETAIL = "completeApprovalDetail"; /* 개인 결재 우측 완료된 결재 상세페이지 */

	public static String PAGE_AAUR_LIST = "reportApprovalList"; /* 개인 결재 좌측 전체화면 결재함 리스트페이지 */
	public static String PAGE_AAUR_DETAIL = "reportApprovalDetail"; /* 개인 결재 우측 결재함 상세페이지 */

	public static String PAGE_AAT__LIST = "draftApprovalList"; /* 개인 결재 좌측 전체화면 임시저장 리스트페이지 */
	public static String PAGE_AAT__DETAIL = "draftApprovalDetail"; /* 개인 결재 우측 임시저장 상세페이지 */

	public static String PAGE_AAD__LIST = "todoApprovalList"; /* 개인 결재 좌측 전체화면 결재함 리스트페이지 */
	public static String PAGE_AAD__DETAIL = "todoApprovalDetail"; /* 개인 결재 우측 결재함 상세페이지 */

	public static String PAGE_AAPL_LIST = "approvalPersonalLineList"; /* 개인 결재 좌측 전체화면 개인결재라인 리스트페이지 */
	public static String PAGE_AAPL_DETAIL = "approvalPersonalLineDetail"; /* 개인 결재 우측 개인결재라인 상세페이지 */

	public static String PAGE_AAPT_LIST = "approvalPersonalTemplateList"; /* 개인 결재 좌측 전체화면 개인결재 템플릿 리스트페이지 */
	public static String PAGE_AAPT_DETAIL = "approvalPersonalTemplateDetail"; /* 개인 결재 우측 개인결재 템플릿 상세페이지 */

	public static String PAGE_AATB_LIST = "trashApprovalList"; /* 개인 결재 좌측 전체화면 휴지통 리스트페이지 */
	public static String PAGE_AATB_DETAIL = "trashApprovalDetail"; /* 개인 결재 우측 휴지통 상세페이지 */

	/**
	 * These hold the same strings as PAGE_DOC_FOLDER_LIST and PAGE_DOC_FOLDER_DETAIL. A check by
	 * value cannot tell the personal and department pages apart, so changing one pair affects
	 * both.
	 */
	public static String PAGE_AAUD_LIST = "docFolderList"; /* 개인 결재 좌측 전체화면 개인문서 리스트페이지 */
	public static String PAGE_AAUD_DETAIL = "docFolderDetail"; /* 개인 결재 우측 개인문서 상세화면 */

	public static String PAGE_DOC_FOLDER_LIST = "docFolderList"; /* 부서결재 좌측 전체화면 개인문서 리스트페이지 */
	public static String PAGE_DOC_FOLDER_DETAIL = "docFolderDetail"; /* 부서결재 우측 개인문서 상세화면 */
	
	/**
	 * This has the same description as PAGE_AAUD_LIST but its own "join" string, so it is a
	 * distinct page.
	 */
	public static String PAGE_JOIN_AAUD_LIST = "joinDocFolderList"; /* 개인 결재 좌측 전체화면 개인문서 리스트페이지 */
	public static String PAGE_JOIN_AAUD_DETAIL = "joinDocFolderDetail"; /* 개인 결재 우측 개인문서 상세화면 */
}
