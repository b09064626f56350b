package com.lanrobex.handler;

import android.graphics.Color;

import com.evroria.delivery.model.YICategory;
import com.evroria.delivery.model.YIRoom;
import com.lanrobex.model.org.OOCabinetNewSticker;
import com.lanrobex.model.org.OOPageMenu;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;

/**
 * Shared settings and lookup tables held in static, non-final fields, so any code in the app can
 * reassign them and every reader sees the change. The two methods at the bottom turn a system code
 * plus a detail code into a page-type string.
 */
public class EvroriaConstance {

	/**
	 * Boxed Boolean, like the other Boolean fields in this class: if one is ever set to null, an
	 * if-test or ! on it throws NullPointerException while unboxing.
	 */
	public static Boolean bDebuggerYn = false;
	public static boolean mobileUseHttpsYn = false; 			// 모바일에서 만들어진 https인증서를 사용할것인지 여부
	public static Boolean bDebugModeYn = false;
	public static Boolean bWifiCheckYn = false;           // Wifi에서만 접속할것인지의 여부
	public static Boolean bEncPassword = false;
	public static String myAddressKey;
	public static String useCompMenuYn;

	/** 초기 서버 설정 정보 */
	public static String mobileInitializeUrl = "http://gw.vendor.example"; 	// 모바일시작 주소
	public static String serverDirectoryUrl = "http://gw.server-directory.example"; 	// company search by domain (getServerList)
	public static String seedServerUrl = "http://gw.seedserver.example"; 	// server info by domain (getServerList)
	public static String serverInfoUrl = "http://gw.groupware.example"; 	// server version of the company (getServerList)

	/** AutoLogin 관련 변수 */
	public static Boolean secondAuthPassYn = false;
	public static Boolean bRunAndRogin = false;

	/** 서버 정보 */
	static public String SERVER_VERSION = "0.0.0.0";//서버버전
	static public String myAddressSeedKey;
	/**
	 * Boxed Integer, so arithmetic on it throws NullPointerException if it is set to null; 9 is a
	 * count of hours, per the comment.
	 */
	static public Integer utcDiffTime = 9;//서버와 블러우져간 시간차이 = 한국은 9시간

	/** Push 받기 위한 디바이스 인증 정보 */
	static public String OOM_domain;
	public static String ProjectId = "YOUR_PUSH_PROJECT_ID";          // Google Project Id ProjectId
	public static String appId = "OO";
	public static String udid;
	public static String AppType = "CL";

	/** 디렉티브 처리 */
	public static String localFilePath = "";
	public static String expandDepth = "";

	//fitContent 관련 변수
	public static boolean bIsBackButtonTouched = false;//핸드폰 자체 backPage 관련

	public static boolean smsgYn = false;
	public static boolean useMobileNewApprYn = false;				// 모바일 신규 전자결재를 사용할것인지의 여부
	public static boolean useMobileDownFileYn = true; 			// 모바일에서 목록에서 첨부파일을 다운로드할것인지의 여부
	public static boolean useMobileChatDownFileYn = true; 		// 모바일에서 Chat에서 첨부된 파일을 다운로드할것인지의 여부
	public static boolean useBatchApprovalYn = false;           // 일괄결재 사용여부
	public static boolean useContentsYn = true;
	public static String dispAutoComplete = "NDP";				// 자동완성기능 처리유형 (INDEX=>덕명추자동완성 , DP=최초입력일자, N=이름항목만)
	public static String apprCabinetOrder = "";					// 전자결재 문서함 순서
	public static boolean useApprDepartment = true;				// 전자결재에서 부서기안을 사용할것인지의 여부

	public static String useContentsSearchYn = "";				// 콘텐츠 검색 사용 여부

	/**
	 * Hashtable rejects null keys and null values: put with either throws NullPointerException,
	 * and so does get(null). The same holds for the next table and jobkindAddressList.
	 */
	public static Hashtable<String, OOPageMenu> pageMenuList = new Hashtable<String, OOPageMenu>();
	public static Hashtable<String, List<OOCabinetNewSticker>> cabinetNewStickerList = new Hashtable<String, List<OOCabinetNewSticker>>();

	/**
	 * This is an ArrayList<Integer>, so remove(5) drops the element at index 5, while
	 * remove(Integer.valueOf(5)) drops the key 5. Pass a boxed value when removing a room key.
	 */
	public static ArrayList<Integer> newRoomKeyList = new ArrayList<Integer>(); 	// 신규로 만들어진 새방리스트를 받고 대기중인 방리스트들
	public static ArrayList<YIRoom> roomList = new ArrayList<YIRoom>(); 		// 로그인 후 목록을 한번만 요청하기 위한 변수
	public static List<YICategory> orgList = new ArrayList<YICategory>(); 		// 조직도 카테고리 목록
	public static JSONArray GroupBuddyList = new JSONArray();		 	// 그룹 친구 목록

	public static Hashtable<String, String[]> jobkindAddressList = new Hashtable<String, String[]>();

	public static Boolean bIngRoomList = false;		 	// 내 대화방 목록을 가지고 올때 서버 처리의 기다림 간격이 있을 경우가 발생한다. 이 경우는 계속 요청을 하는경우가 있어, 최초 호출에 대해서 관리를 하기 위한 변수 이다.

	public static int fontMSize = 15;
	public static int fontChatSize= 14;
	public static int fontTitleSize = 16;
	public static int fontNameSize=13;

	/**
	 * Packed ARGB ints with full alpha. 34 is 0x22, so this is 0xFF222222, and the next two are
	 * 0xFF444444 and 0xFF666666, which the name suffixes echo.
	 */
	public static int fontTitleColor22 = Color.rgb(34, 34, 34);
	public static int fontNameColor44 = Color.rgb(68, 68, 68);
	public static int fontNameColor66 = Color.rgb(102, 102, 102);

	public static int fileuploadClass=0;					// 파일 업로드 방식 구분
	public static String svrVersion = "0";					// 서버를 핸드폰이 알고 있는 버전 정보를 중앙서버의 버전정보와 비교하기 위한 변수
	public static boolean useMobileUploadFileYn = true; 		// 모바일에서 첨부버튼을 눌러서 파일첨부의 기능을 사용할것인지의 여부
	public static String mobileSendAbleDomain = "";			// 모바일 쪽지를 전송가능한 도메인을 추출하기 위해서 범위를 지정한다.
	public static boolean useMobilePasswordLimitYn = false; 	// 모바일에서의 비밀번호제한 기능을 사용할것인지의 여부
	public static boolean useMobileExpiredPasswordYn = false; 	// 모바일에서의 비밀번호만료 기능을 사용할것인지의 여부
	public static boolean usePhotoroomYn = false; 							// 모바일에서 photoRoom를 사용할것인지 여부



	/** 로그인관련 추가정보 */
	public static String mobileLoginFixUrl = "";	// 모바일에서 접속할 URL을 고정하기 위해 사용
	public static boolean mobileLoginSelCompanyYn = true;	// 모바일 로그인 시 회사를 선택할 것인지 여부
	public static String mobileLoginFixCompanyKey = "";	// 모바일 로그인 시 고정으로 사용할 companyKey
	public static boolean mobileUseEmailIdYn = false;	// 모바일 로그인 시 이메일 ID를 사용할 것인지 여부
	public static boolean mobileUseEmployNoYn = false;	// 모바일 로그인 시 사번을 사용할 것인지 여부

	public static String mobileLoginTopLogo = "";	//모바일 로그인 상단로고 URL

	public static boolean mobileAccessDispTextYn = false;		// 상단연락처정보를 보여줄것인지의 여부
	public static boolean mobileDispSiteUrlYn = true;			// 하단 홈페이지 주소를 표시할것인지의 여부
	public static boolean mobileUseConfigBtnYn = true;		// 설정버튼사용여부
	public static String mobileAccessDispText = "";			// 상단에 연결될 상세연락처 정보
	public static String mobileDispSiteUrl = "http://www.vendor.example";// 하단 홈페이지 접속 URL
	public static String moveUplateSite = "playstore";		//현재버전으로 이동할수 있는 싸이트
	public static String myCompanyIconUrl = "http://gw.groupware.example/app/images/common/color_round_Company.png";	//소속회사 아이콘 정보
	public static String myCompanyGrayIconUrl = "http://gw.groupware.example/app/images/common/gray_color_round_Company.png";	//소속회사 비활성 아이콘 정보
	public static String myCompanyName = "";					//소속회사 명
	public static String defaultTopLogo = "";					// 모바일 로그인페이지, 전체컨텐츠 기본 로고

	/** 기타설정정보 */
	public static String mainTopTitle = "";					// 메인 상단 타이틀
	public static boolean dispDepartmentUserCount = true;		// 조직도의 부서명 뒤에 부서원수를 표시할것인지의 여부
	public static boolean dispDefaultAddressBookUser = true;	// 주소록 에서 우선표시할 친구의 정보를 가지고 오도록할것인지의 여부
	public static boolean dispPoweredByEvroRia = true;		// Powered By 문구를 표시할것인지의 여부

	/** PhotoRoom 정보 */
	public static String photoRoomUrl = "[IP]/evroria/seedaddr/seedaddr.mobilePhotoRoomList?addressSeedKey=[ADDRESSKEY]";
	public static String photoRoomDetailUrl = "[IP]/evroria/seedaddr/seedaddr.mobileInitPhotoRoom?addressSeedKey=[ADDRESSKEY]";

	public static String mobileThemaType = "00";		// 모바일의 Thema Type (00, 01, 02, 03, ...)
	public static String globalAccel = "O";				// 모바일의 멀티탭등 화면의 심볼을 정의하기 위한 변수.
	public static boolean mobileUseSdDIrFileUpload = true;	// 모바일의 sd card를 바로보면서 원하는 파일을 선택할것인지 여부

	public static String appChannelId = "Groupware Channel";        // 알림받기 채널 정보
	public static String appChannelName = "Groupware Channel";        // 알림받기 채널 정보

	/**
	 * Android ties notification settings to a channel id. If these strings name a channel, the new
	 * id makes a separate channel and does not carry over the user's settings from the first pair.
	 */
	public static String appChannelId_20210428 = "Groupware Channel_2";
	public static String appChannelName_20210428 = "Groupware Channel_2";

	/**
	 * Maps a system code and a detail code to the page type of a detail screen. Matching is exact
	 * and case-sensitive. Returns "" when nothing matches, so callers must check for empty. A null
	 * _systemCode throws NullPointerException at the first test. A null _detailCode also throws,
	 * except under FILE, which never reads it. Keep the branches in step with
	 * __getPageTypeBySystemCodeList.
	 */
	public static String __getPageTypeBySystemCodeDetail(String _systemCode, String _detailCode) {
		String result = "";

		// Any detail code not listed under MAIL falls to the user-folder page rather than "". The
		// system-message codes are accepted here as well as under SMSG.
		if (_systemCode.equals("MAIL") == true) {
			if (_detailCode.equals("AMR_") == true)
				result = EvroriaMessage.PAGE_AMR__DETAIL; // 받은쪽지함
			else if (_detailCode.equals("AMS_") == true)
				result = EvroriaMessage.PAGE_SENT_DETAIL; // 보낸쪽지함
			else if (_detailCode.equals("AMSP") == true)
				result = EvroriaMessage.PAGE_SPAM_DETAIL; // 스팸쪽지함
			else if (_detailCode.equals("AMTB") == true)
				result = EvroriaMessage.PAGE_TRASH_DETAIL; // 쪽지휴지통
			else if (_detailCode.equals("AMT_") == true)
				result = EvroriaMessage.PAGE_DRAFT_DETAIL; // 임시보관함
			else if (_detailCode.equals("ASMR") == true)
				result = EvroriaMessage.PAGE_ASMR_DETAIL; // 받은시스템메세지
			else if (_detailCode.equals("ASMS") == true)
				result = EvroriaMessage.PAGE_ASMS_DETAIL; // 보낸시스템메세지
			else if (_detailCode.equals("ASMT") == true)
				result = EvroriaMessage.PAGE_ASMT_DETAIL; // 시스템메세지임시보관함
			else if (_detailCode.equals("ASTB") == true)
				result = EvroriaMessage.PAGE_ASTB_DETAIL; // 시스템메세지휴지통
			else
				result = EvroriaMessage.PAGE_USR_FOLDER_DETAIL; // 사용자지정
		} else if (_systemCode.equals("SMSG") == true) {
			// There is no fallback here: an unlisted code under SMSG leaves the result as "".
			if (_detailCode.equals("ASMR") == true)
				result = EvroriaMessage.PAGE_ASMR_DETAIL; // 받은시스템메세지
			else if (_detailCode.equals("ASMS") == true)
				result = EvroriaMessage.PAGE_ASMS_DETAIL; // 보낸시스템메세지
			else if (_detailCode.equals("ASMT") == true)
				result = EvroriaMessage.PAGE_ASMT_DETAIL; // 시스템메세지임시보관함
			else if (_detailCode.equals("ASTB") == true)
				result = EvroriaMessage.PAGE_ASTB_DETAIL; // 시스템메세지휴지통
		} else if (_systemCode.equals("ADDR") == true) {
			// An unlisted code yields "". ORG_ is accepted only by the list lookup, so here it
			// also yields "".
			if (_detailCode.equals("ADUD") == true || _detailCode.equals("ADTB") == true)
				result = EvroriaAddress.PAGE_ADDRESS_DETAIL; // 개인주소록, 개인주소록 휴지통
			else if (_detailCode.equals("ADMY") == true)
				result = EvroriaAddress.PAGE_MY_ADDRESS_DETAIL; // 내정보
			else if (_detailCode.equals("CA__") == true)
				result = EvroriaAddress.PAGE_COMP_ADDRESS_DETAIL; // 회사주소록
		} else if (_systemCode.equals("COP_") == true) {
			// As under MAIL, every unlisted code ends on the user-folder page, not only the
			// user-folder codes named below.
			if (_detailCode.equals("CCN_") == true)
				result = EvroriaCommunity.PAGE_CCN__DETAIL; // 공지전체
			else if (_detailCode.equals("DCN_") == true)
				result = EvroriaCommunity.PAGE_DCN__DETAIL; // 공지부서
			else if (_detailCode.equals("APMY") == true)
				result = EvroriaCommunity.PAGE_APMY_DETAIL; // 내게시물
			else if (_detailCode.equals("CCM_") == true)
				result = EvroriaCommunity.PAGE_CCM__DETAIL; // 커뮤니티전체
			else if (_detailCode.equals("DCM_") == true)
				result = EvroriaCommunity.PAGE_DCM__DETAIL; // 커뮤니티부서
			else if (_detailCode.equals("CCFQ") == true)
				result = EvroriaCommunity.PAGE_FAQ_DETAIL; // 자주하는질문
			else if (_detailCode.equals("APT_") == true)
				result = EvroriaCommunity.PAGE_DRAFT_COMMUNITY_DETAIL; // 임시보관함
			else if (_detailCode.equals("APTB") == true)
				result = EvroriaCommunity.PAGE_TRASH_COMMUNITY_DETAIL; // 휴지통
			else {
				result = EvroriaCommunity.PAGE_USR_FOLDER_DETAIL; // USR_, USR, user, usr 은 사용자지정코드, 부서담당폴더
			}
		} else if (_systemCode.equals("CALE") == true) {
			// Only ACTL is told apart, and it yields the same timeline list page as the list
			// lookup does. Every other code goes to the calendar contents page.
			if (_detailCode.equals("ACTL") == true)
				result = EvroriaCalendar.PAGE_TIMELINE_LIST; // 타임라인
			else
				result = EvroriaCalendar.PAGE_CALENDAR_CONTENTS_DETAIL; // 내일정, 부서일정, 전사일정
		} else if (_systemCode.equals("FILE") == true){
			// The detail code is not read, so any value, null included, gives the file-drive page.
			result = EvroriaFileDrive.PAGE_FILEDRIVE_DETAIL; //파일드라이브
		} else if (_systemCode.equals("APPR") == true || _systemCode.equals("COMP")==true) {
			// APPR and COMP share one table. An unlisted code yields "".
			if (_detailCode.equals("CAD_") == true)
				result = EvroriaApproval.PAGE_CAD__DETAIL; // 수신대기함(003)
			else if (_detailCode.equals("CAS_") == true)
				result = EvroriaApproval.PAGE_CAS__DETAIL; // 발신함(004)
			else if (_detailCode.equals("CAR_") == true)
				result = EvroriaApproval.PAGE_CAR__DETAIL; // 수신함(005)
			else if (_detailCode.equals("CAPR") == true)
				result = EvroriaApproval.PAGE_CAPR_DETAIL; // 대기함(006)
			else if (_detailCode.equals("CAL_") == true)
				result = EvroriaApproval.PAGE_CAL__DETAIL; // 수명령함(007)
			else if (_detailCode.equals("CAT_") == true)
				result = EvroriaApproval.PAGE_CAT__DETAIL; // 보존함(008)
			else if (_detailCode.equals("DAD_") == true)
				result = EvroriaApproval.PAGE_DAD__DETAIL; // 수신대기함(009)
			else if (_detailCode.equals("DAS_") == true)
				result = EvroriaApproval.PAGE_DAS__DETAIL; // 발신함(010)
			else if (_detailCode.equals("DAR_") == true)
				result = EvroriaApproval.PAGE_DAR__DETAIL; // 수신함(011)
			else if (_detailCode.equals("AAD_") == true)
				result = EvroriaApproval.PAGE_AAD__DETAIL; // 임시저장함(012)
			else if (_detailCode.equals("AAI_") == true)
				result = EvroriaApproval.PAGE_AAI__DETAIL; // 진행함(013)
			else if (_detailCode.equals("AAE_") == true)
				result = EvroriaApproval.PAGE_AAE__DETAIL; // 완료함(014)
			else if (_detailCode.equals("AAT_") == true)
				result = EvroriaApproval.PAGE_AAT__DETAIL; // 반려함(015)
			else if (_detailCode.equals("AATB") == true)
				result = EvroriaApproval.PAGE_AATB_DETAIL; // 휴지통(016)
			else if (_detailCode.equals("AAPL") == true)
				result = EvroriaApproval.PAGE_AAPL_DETAIL; // 리스(017)
			else if (_detailCode.equals("AAR_") == true)
				result = EvroriaApproval.PAGE_AAR__DETAIL; // 기안문서[고급검색](018)
			else if (_detailCode.equals("AASB") == true)
				result = EvroriaApproval.PAGE_AASB_DETAIL; // 고급검색(019)
			else if (_detailCode.equals("AAPT") == true)
				result = EvroriaApproval.PAGE_AAPT_DETAIL; // 영구보존[고급참조](020)
			else if (_detailCode.equals("AAUR") == true)
				result = EvroriaApproval.PAGE_AAUR_DETAIL; // 고급참조[사용자보존](021)
			else if (_detailCode.equals("AAUD") == true)
				result = EvroriaApproval.PAGE_AAUD_DETAIL; // 사용자보존[임시작성](022)
			else if (_detailCode.equals("DALL") == true)
				result = EvroriaApproval.PAGE_DALL_DETAIL; // 전사보존함(023)
		} else if (_systemCode.equals("CONV") == true){
			// ACNV and ACNM point to constants that hold the same page strings. An unlisted code
			// yields "".
			if (_detailCode.equals("ACNV") == true)
				result = EvroriaConvergence.PAGE_ACNV_DETAIL; // 컨버전스
			else if (_detailCode.equals("ACND") == true)
				result = EvroriaConvergence.PAGE_ACND_DETAIL; // 컨버전스
			else if (_detailCode.equals("ACNM") == true)
				result = EvroriaConvergence.PAGE_ACNM_DETAIL; // 컨버전스
			else if (_detailCode.equals("ACNT") == true)
				result = EvroriaConvergence.PAGE_ACNT_DETAIL; // 컨버전스
		} else if (_systemCode.equals("ISSU") == true){
			// INTE and ISDD both resolve to the ISDD page, so the result cannot tell them apart.
			// An unlisted code yields "".
			if (_detailCode.equals("INTE") == true)
				result = EvroriaIssu.PAGE_ISDD_DETAIL; // 이슈 통합업무함
			else if (_detailCode.equals("ISDD") == true)
				result = EvroriaIssu.PAGE_ISDD_DETAIL; // 이슈 미결함
			else if (_detailCode.equals("ISD_") == true)
				result = EvroriaIssu.PAGE_ISD__DETAIL; // 이슈 기결함
			else if (_detailCode.equals("ISRQ") == true)
				result = EvroriaIssu.PAGE_ISRQ_DETAIL; // 이슈 의뢰함
			else if (_detailCode.equals("ISII") == true)
				result = EvroriaIssu.PAGE_ISII_DETAIL; // 이슈 수신함(내부)
			else if (_detailCode.equals("ISEI") == true)
				result = EvroriaIssu.PAGE_ISEI_DETAIL; // 이슈 수신반송함(내부)
			else if (_detailCode.equals("ISIS") == true)
				result = EvroriaIssu.PAGE_ISIS_DETAIL; // 이슈 발신함(내부)
			else if (_detailCode.equals("ISES") == true)
				result = EvroriaIssu.PAGE_ISES_DETAIL; // 이슈 발신반송함(내부)
			else if (_detailCode.equals("ISIR") == true)
				result = EvroriaIssu.PAGE_ISIR_DETAIL; // 이슈 수신함(외부)
			else if (_detailCode.equals("ISER") == true)
				result = EvroriaIssu.PAGE_ISER_DETAIL; // 이슈 수신반송함(외부)
			else if (_detailCode.equals("ISUR") == true)
				result = EvroriaIssu.PAGE_ISUR_DETAIL; // 이슈 사용자보존함
			else if (_detailCode.equals("ISSB") == true)
				result = EvroriaIssu.PAGE_ISSB_DETAIL; // 이슈 전사보존함
			else if (_detailCode.equals("IST_") == true)
				result = EvroriaIssu.PAGE_IST__DETAIL; // 이슈 임시보관함
			else if (_detailCode.equals("ISTB") == true)
				result = EvroriaIssu.PAGE_ISTB_DETAIL; // 이슈 휴지통
		}

		// "" here means no branch matched.
		return result;
	}

	/**
	 * List-screen counterpart of __getPageTypeBySystemCodeDetail, with the same codes, fallbacks
	 * and null behaviour. The one difference is that ADDR also accepts ORG_.
	 */
	public static String __getPageTypeBySystemCodeList(String _systemCode, String _detailCode) {
		String result = "";

		if (_systemCode.equals("MAIL") == true) {
			if (_detailCode.equals("AMR_") == true)
				result = EvroriaMessage.PAGE_AMR__LIST; // 받은쪽지함
			else if (_detailCode.equals("AMS_") == true)
				result = EvroriaMessage.PAGE_SENT_LIST; // 보낸쪽지함
			else if (_detailCode.equals("AMSP") == true)
				result = EvroriaMessage.PAGE_SPAM_LIST; // 스팸쪽지함
			else if (_detailCode.equals("AMTB") == true)
				result = EvroriaMessage.PAGE_TRASH_LIST; // 쪽지휴지통
			else if (_detailCode.equals("AMT_") == true)
				result = EvroriaMessage.PAGE_DRAFT_LIST; // 임시보관함
			else if (_detailCode.equals("ASMR") == true)
				result = EvroriaMessage.PAGE_ASMR_LIST; // 받은시스템메세지
			else if (_detailCode.equals("ASMS") == true)
				result = EvroriaMessage.PAGE_ASMS_LIST; // 보낸시스템메세지
			else if (_detailCode.equals("ASMT") == true)
				result = EvroriaMessage.PAGE_ASMT_LIST; // 시스템메세지임시보관함
			else if (_detailCode.equals("ASTB") == true)
				result = EvroriaMessage.PAGE_ASTB_LIST; // 시스템메세지휴지통
			else
				result = EvroriaMessage.PAGE_USR_FOLDER_LIST; // 사용자지정
		} else if (_systemCode.equals("SMSG") == true) {
			if (_detailCode.equals("ASMR") == true)
				result = EvroriaMessage.PAGE_ASMR_LIST; // 받은시스템메세지
			else if (_detailCode.equals("ASMS") == true)
				result = EvroriaMessage.PAGE_ASMS_LIST; // 보낸시스템메세지
			else if (_detailCode.equals("ASMT") == true)
				result = EvroriaMessage.PAGE_ASMT_LIST; // 시스템메세지임시보관함
			else if (_detailCode.equals("ASTB") == true)
				result = EvroriaMessage.PAGE_ASTB_LIST; // 시스템메세지휴지통
		} else if (_systemCode.equals("ADDR") == true) {
			// ORG_ joins CA__ on the company address list. The detail lookup has no ORG_ case.
			if (_detailCode.equals("ADUD") == true || _detailCode.equals("ADTB") == true)
				result = EvroriaAddress.PAGE_ADDRESS_LIST; // 개인주소록, 개인주소록 휴지통
			else if (_detailCode.equals("ADMY") == true)
				result = EvroriaAddress.PAGE_MY_ADDRESS_LIST; // 내정보
			else if (_detailCode.equals("CA__") == true || _detailCode.equals("ORG_") == true)
				result = EvroriaAddress.PAGE_COMP_ADDRESS_LIST; // 회사주소록
		} else if (_systemCode.equals("COP_") == true) {
			if (_detailCode.equals("CCN_") == true)
				result = EvroriaCommunity.PAGE_CCN__LIST; // 공지전체
			else if (_detailCode.equals("DCN_") == true)
				result = EvroriaCommunity.PAGE_DCN__LIST; // 공지부서
			else if (_detailCode.equals("APMY") == true)
				result = EvroriaCommunity.PAGE_APMY_LIST; // 내게시물
			else if (_detailCode.equals("CCM_") == true)
				result = EvroriaCommunity.PAGE_CCM__LIST; // 커뮤니티전체
			else if (_detailCode.equals("DCM_") == true)
				result = EvroriaCommunity.PAGE_DCM__LIST; // 커뮤니티부서
			else if (_detailCode.equals("CCFQ") == true)
				result = EvroriaCommunity.PAGE_FAQ_LIST; // 자주하는질문
			else if (_detailCode.equals("APT_") == true)
				result = EvroriaCommunity.PAGE_DRAFT_COMMUNITY_LIST; // 임시보관함
			else if (_detailCode.equals("APTB") == true)
				result = EvroriaCommunity.PAGE_TRASH_COMMUNITY_LIST; // 휴지통
			else {
				result = EvroriaCommunity.PAGE_USR_FOLDER_LIST; // USR_, USR, user, usr 은 사용자지정코드, 부서담당폴더
			}
		} else if (_systemCode.equals("CALE") == true) {
			if (_detailCode.equals("ACTL") == true)
				result = EvroriaCalendar.PAGE_TIMELINE_LIST; // 타임라인
			else
				result = EvroriaCalendar.PAGE_CALENDAR_CONTENTS_LIST; // 내일정, 부서일정, 전사일정
		} else if (_systemCode.equals("FILE") == true){
			result = EvroriaFileDrive.PAGE_FILEDRIVE_LIST; //파일드라이브
		} else if (_systemCode.equals("APPR") == true || _systemCode.equals("COMP")==true) {
			if (_detailCode.equals("CAD_") == true)
				result = EvroriaApproval.PAGE_CAD__LIST; // 수신대기함(003)
			else if (_detailCode.equals("CAS_") == true)
				result = EvroriaApproval.PAGE_CAS__LIST; // 발신함(004)
			else if (_detailCode.equals("CAR_") == true)
				result = EvroriaApproval.PAGE_CAR__LIST; // 수신함(005)
			else if (_detailCode.equals("CAPR") == true)
				result = EvroriaApproval.PAGE_CAPR_LIST; // 대기함(006)
			else if (_detailCode.equals("CAL_") == true)
				result = EvroriaApproval.PAGE_CAL__LIST; // 수명령함(007)
			else if (_detailCode.equals("CAT_") == true)
				result = EvroriaApproval.PAGE_CAT__LIST; // 보존함(008)
			else if (_detailCode.equals("DAD_") == true)
				result = EvroriaApproval.PAGE_DAD__LIST; // 수신대기함(009)
			else if (_detailCode.equals("DAS_") == true)
				result = EvroriaApproval.PAGE_DAS__LIST; // 발신함(010)
			else if (_detailCode.equals("DAR_") == true)
				result = EvroriaApproval.PAGE_DAR__LIST; // 수신함(011)
			else if (_detailCode.equals("AAD_") == true)
				result = EvroriaApproval.PAGE_AAD__LIST; // 임시저장함(012)
			else if (_detailCode.equals("AAI_") == true)
				result = EvroriaApproval.PAGE_AAI__LIST; // 진행함(013)
			else if (_detailCode.equals("AAE_") == true)
				result = EvroriaApproval.PAGE_AAE__LIST; // 완료함(014)
			else if (_detailCode.equals("AAT_") == true)
				result = EvroriaApproval.PAGE_AAT__LIST; // 반려함(015)
			else if (_detailCode.equals("AATB") == true)
				result = EvroriaApproval.PAGE_AATB_LIST; // 휴지통(016)
			else if (_detailCode.equals("AAPL") == true)
				result = EvroriaApproval.PAGE_AAPL_LIST; // 리스(017)
			else if (_detailCode.equals("AAR_") == true)
				result = EvroriaApproval.PAGE_AAR__LIST; // 기안문서[고급검색](018)
			else if (_detailCode.equals("AASB") == true)
				result = EvroriaApproval.PAGE_AASB_LIST; // 고급검색(019)
			else if (_detailCode.equals("AAPT") == true)
				result = EvroriaApproval.PAGE_AAPT_LIST; // 영구보존[고급참조](020)
			else if (_detailCode.equals("AAUR") == true)
				result = EvroriaApproval.PAGE_AAUR_LIST; // 고급참조[사용자보존](021)
			else if (_detailCode.equals("AAUD") == true)
				result = EvroriaApproval.PAGE_AAUD_LIST; // 사용자보존[임시작성](022)
			else if (_detailCode.equals("DALL") == true)
				result = EvroriaApproval.PAGE_DALL_LIST; // 전사보존함(023)
		} else if (_systemCode.equals("CONV") == true){
			if (_detailCode.equals("ACNV") == true)
				result = EvroriaConvergence.PAGE_ACNV_LIST; // 컨버전스
			else if (_detailCode.equals("ACND") == true)
				result = EvroriaConvergence.PAGE_ACND_LIST; // 컨버전스
			else if (_detailCode.equals("ACNM") == true)
				result = EvroriaConvergence.PAGE_ACNM_LIST; // 컨버전스
			else if (_detailCode.equals("ACNT") == true)
				result = EvroriaConvergence.PAGE_ACNT_LIST; // 컨버전스
		} else if (_systemCode.equals("ISSU") == true){
			// As in the detail lookup, INTE and ISDD give the same ISDD list page.
			if (_detailCode.equals("INTE") == true)
				result = EvroriaIssu.PAGE_ISDD_LIST; // 이슈 통합업무함
			else if (_detailCode.equals("ISDD") == true)
				result = EvroriaIssu.PAGE_ISDD_LIST; // 이슈 미결함
			else if (_detailCode.equals("ISD_") == true)
				result = EvroriaIssu.PAGE_ISD__LIST; // 이슈 기결함
			else if (_detailCode.equals("ISRQ") == true)
				result = EvroriaIssu.PAGE_ISRQ_LIST; // 이슈 의뢰함
			else if (_detailCode.equals("ISII") == true)
				result = EvroriaIssu.PAGE_ISII_LIST; // 이슈 수신함(내부)
			else if (_detailCode.equals("ISEI") == true)
				result = EvroriaIssu.PAGE_ISEI_LIST; // 이슈 수신반송함(내부)
			else if (_detailCode.equals("ISIS") == true)
				result = EvroriaIssu.PAGE_ISIS_LIST; // 이슈 발신함(내부)
			else if (_detailCode.equals("ISES") == true)
				result = EvroriaIssu.PAGE_ISES_LIST; // 이슈 발신반송함(내부)
			else if (_detailCode.equals("ISIR") == true)
				result = EvroriaIssu.PAGE_ISIR_LIST; // 이슈 수신함(외부)
			else if (_detailCode.equals("ISER") == true)
				result = EvroriaIssu.PAGE_ISER_LIST; // 이슈 수신반송함(외부)
			else if (_detailCode.equals("ISUR") == true)
				result = EvroriaIssu.PAGE_ISUR_LIST; // 이슈 사용자보존함
			else if (_detailCode.equals("ISSB") == true)
				result = EvroriaIssu.PAGE_ISSB_LIST; // 이슈 전사보존함
			else if (_detailCode.equals("IST_") == true)
				result = EvroriaIssu.PAGE_IST__LIST; // 이슈 임시보관함
			else if (_detailCode.equals("ISTB") == true)
				result = EvroriaIssu.PAGE_ISTB_LIST; // 이슈 휴지통
		}

		return result;
	}
}
