/*
 * Holds the detail view of one content item as a serializable bean and fills it from a server JSON
 * response. The item can be a mail or message, an approval document, a shared post or a calendar
 * plan. json_contents_detail reads the "contents" object, the "creAddressInfo" sender object and
 * top-level lists, then branches on spCode. MAIL and SMSG take the sender fields by accessKind and
 * may unwrap a Base64 body. The other codes add a comment count, approval fields and lines, share
 * lists, related contents and plan data. Each call rebuilds the member, attachment and approval
 * lists, while the other fields keep earlier values when their keys are absent.
 */
package com.lanrobex.model.org;

import android.util.Base64;

import common.CommonUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//상세보기

public class OOContentsDetail implements Serializable {

	/**
	 * Filled from the dataUUId argument of json_contents_detail, not from the JSON.
	 */
	private String contentsKey;			
	/**
	 * Integer rather than int, so it stays null on a new object when "cabinetKey" is missing and
	 * its read throws.
	 */
	private Integer cabinetKey;				 			
	private String body;							
	private String title;							
	private long creDate;							
	private String lastName;						
	private String firstName;						
	private String email;
	/**
	 * Written only in the MAIL/SMSG branch, for senders whose accessKind is not "U" and whose
	 * accessKey is not JSON null.
	 */
	private String addressKey;
	private String aboutMoney;
	/**
	 * The three Id fields below are filled from the top-level importantName, seculevelName and
	 * doctypeName values, for COMP and APPR only.
	 */
	private String importantId;
	private String seculevelId;
	private String doctypeId;
	/**
	 * Stays null unless "contents" carries a non-null linkImgMfilekey.
	 */
	private Integer linkImgMfilekey;
	
	private List<OOFile> attachFileInfo;				// 첨부파일 정보
	
	
	public Integer getLinkImgMfilekey() {
		return linkImgMfilekey;
	}

	public void setLinkImgMfilekey(Integer linkImgMfilekey) {
		this.linkImgMfilekey = linkImgMfilekey;
	}

	private String edocno;  // 이문 문서번호 
	private String keepyear;  // 이문 보존년조
	
	
	public List<OORelationContents> getRelationContentsList() {
		return relationContentsList;
	}

	public void setRelationContentsList(List<OORelationContents> relationContentsList) {
		this.relationContentsList = relationContentsList;
	}


	/**
	 * Filled from recvMemberList for MAIL/SMSG, and from shareMemberList for COMP/APPR.
	 */
	private List<OOMemberCC> ooMemberList;					// 수신 받은 사람
	/**
	 * Filled from ccMemberList for MAIL/SMSG, and from afterShareMemberList for COMP/APPR.
	 */
	private List<OOMemberCC> ooMemberCCList;				// 참조 공유 받은 사람
	/**
	 * Replaced only when planContents has projectMemberList, so it is null on a new object
	 * otherwise.
	 */
	private List<OOUserVO> projectMemberList;
	/**
	 * Replaced only in the non-mail branch and only when contents has relationContentsList; it is
	 * never reset to empty.
	 */
	private List<OORelationContents> relationContentsList;
	
	private int projectTargetMmemberkey;				// 작성자 (일정계획)
	
	

 
	
	public int getProjectTargetMmemberkey() {
		return projectTargetMmemberkey;
	}

	public void setProjectTargetMmemberkey(int projectTargetMmemberkey) {
		this.projectTargetMmemberkey = projectTargetMmemberkey;
	}

	public List<OOUserVO> getProjectMemberList() {
		return projectMemberList;
	}

	public void setProjectMemberList(List<OOUserVO> projectMemberList) {
		this.projectMemberList = projectMemberList;
	}

	/**
	 * Scratch holder reused by both attachment loops; after parsing it still points at the last
	 * attachment added.
	 */
	private OOFile ooFile;
	
	/**
	 * Kept as a string and set only for COP_, COMP and APPR; it stays null for other codes on a
	 * new object.
	 */
	private String  commentsCount  = null;				//댓글 갯수
	
	
	public int getProjectKindKey() {
		return projectKindKey;
	}

	
	public void setProjectKindKey(int projectKindKey) {
		this.projectKindKey = projectKindKey;
	}
	
	int projectKindKey = 0;  // 일정계획 종류
	
	public String getProjectStatusKey() {
		return projectStatusKey;
	}

	public void setProjectStatusKey(String projectStatusKey) {
		this.projectStatusKey = projectStatusKey;
	}

	/**
	 * After a non-mail parse this is never null or empty, because both cases are turned into "0".
	 */
	String projectStatusKey = null;

		
	/**
	 * Read from contents.screenshotUrl for COMP and APPR only.
	 */
	private String screenshoturl;
	

	public int getCheckinAddressKey() {
		return checkinAddressKey;
	}

	public void setCheckinAddressKey(int checkinAddressKey) {
		this.checkinAddressKey = checkinAddressKey;
	}

	/**
	 * Set only for COP_, when contents holds a non-null checkinAddressKey.
	 */
	private int checkinAddressKey;		// 	대용량 게시판 현재 체크아웃 담당자 고유 키
	
	/**
	 * Read in its own try, so it keeps its earlier value when the key is absent.
	 */
	private String accessAuthInfo;
	
	public String getAccessAuthInfo() {
		return accessAuthInfo;
	}

	public void setAccessAuthInfo(String accessAuthInfo) {
		this.accessAuthInfo = accessAuthInfo;
	}

	private int contentsMfilekey;				// 대용량 게시판 고유 키
			
	public int getContentsMfilekey() {
		return contentsMfilekey;
	}

	public void setContentsMfilekey(int contentsMfilekey) {
		this.contentsMfilekey = contentsMfilekey;
	}

	private String contentsJobKindId;			// 계획 종류
	 
	/**
	 * Set only for MAIL and SMSG, from the "contentsLid" key.
	 */
	private String contentsLId;			
	
	public String getContentsLId() {
		return contentsLId;
	}

	public void setContentsLId(String contentsLId) {
		this.contentsLId = contentsLId;
	}

	/**
	 * The plan fields that follow are filled from planContents only when spCode is CALE.
	 */
	private int planContentsKey;			// 일정계획 고유 키 
	
	 
	public int getPlanContentsKey() {
		return planContentsKey;
	}

	public void setPlanContentsKey(int planContentsKey) {
		this.planContentsKey = planContentsKey;
	}

	private boolean fullDayYn;			// 일정계획 하루종일 여부
	
	public boolean getFullDayYn() {
		return fullDayYn;
	}

	public void setFullDayYn(boolean fullDayYn) {
		this.fullDayYn = fullDayYn;
	}

	public String getContentsJobKindId() {
		return contentsJobKindId;
	}

	public void setContentsJobKindId(String contentsJobKindId) {
		this.contentsJobKindId = contentsJobKindId;
	}

	public String getScreenShotUrl() {
		return screenshoturl;
	}

	public void setScreenShotUrl(String screenshoturl) {
		this.screenshoturl = screenshoturl;
	}

	public String getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(String commentsCount) {
		this.commentsCount = commentsCount;
	}
	
	private long planefromDate;
	private long planetoDate;
	private String repeatType;			// 반복일정
	private int repeatValue;			// 반복일정 적용값
	/**
	 * Written only in the MAIL/SMSG branch; the value "U" switches the sender to nick and
	 * notAddressText.
	 */
	private String accessKind;

	public String getRepeatType() {
		return repeatType;
	}

	public void setRepeatType(String repeatType) {
		this.repeatType = repeatType;
	}

	public int getRepeatValue() {
		return repeatValue;
	}

	public void setRepeatValue(int repeatValue) {
		this.repeatValue = repeatValue;
	}

	public String getAccessKind() {
		return accessKind;
	}

	public void setAccessKind(String accessKind) {
		this.accessKind = accessKind;
	}

	public String getAddressKey() {
		return addressKey;
	}

	public void setAddressKey(String addressKey) {
		this.addressKey = addressKey;
	}

	public String getCreAddressKey() {
		return creaddressKey;
	}

	public void setCreAddressKey(String creaddressKey) {
		this.creaddressKey = creaddressKey;
	}

	/**
	 * Read from contents.creAddressKey with no guard, so a missing key throws and stops the whole
	 * parse.
	 */
	private String creaddressKey;
		
	/**
	 * Set only for COP_, and only when contents holds a non-null funcCheckinYn.
	 */
	private boolean funcCheckinYn = false;
	
	public boolean isFuncCheckinYn() {
		return funcCheckinYn;
	}

	public void setFuncCheckinYn(boolean funcCheckinYn) {
		this.funcCheckinYn = funcCheckinYn;
	}
	
	private String systemCabinetCode = null;
	// 전송함의 특수 폴더 코드


	public long getCreDate() {
		return creDate;
	}

	public void setEdocNo(String edocno) {		// 이문 문서번호 
		this.edocno = edocno;
	}
	
	public String getEdocNo() {		// 이문 문서번호 
		return edocno;
	}
	
	public void setKeepYear (String keepyear) {
		this.keepyear = keepyear;
	}
	
	public String getKeepYear() {
		return keepyear;
	}
	
	

	/**
	 * Declared as ArrayList, unlike the other lists; it is rebuilt on each parse and filled only
	 * for COMP and APPR.
	 */
	private ArrayList<OOApprovalLine> ooApprovalList;

	public ArrayList<OOApprovalLine> getOoApprovalList() {
		return ooApprovalList;
	}

	public void setOoApprovalList(ArrayList<OOApprovalLine> ooApprovalList) {
		this.ooApprovalList = ooApprovalList;
	}
	
	public List<OOMemberCC> getOoMemberCCList() {
		return ooMemberCCList;
	}
	
	public void setOoMemberCCList(List<OOMemberCC> ooMemberCCList) {
		this.ooMemberCCList = ooMemberCCList;
	}

	public List<OOMemberCC> getOoMemberList() {
		return ooMemberList;
	}

	public void setOoMemberList(List<OOMemberCC> ooMemberList) {
		this.ooMemberList = ooMemberList;
	}
	

	public List<OOFile> getAttachFileInfo() {
		return attachFileInfo;
	}

	public void setAttachFileInfo(List<OOFile> attachFileInfo) {
		this.attachFileInfo = attachFileInfo;
	}
	
	public String getContentsKey() {
		return contentsKey;
	}

	public void setContentsKey(String contentsKey) {
		this.contentsKey = contentsKey;
	}
	
	public Integer getCabinetKey() {
		return cabinetKey;
	}
	

	public void setCabinetKey(Integer cabinetKey) {
		this.cabinetKey = cabinetKey;
	}
	

	public String getBody() {
		return body;
	}
	
	public void setBody(String body) {
		this.body = body;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setCreDate(long creDate) {
		this.creDate = creDate;
	}

	public String getLastName() {
		return lastName;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	
	public String getFirstName() {
		return firstName;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getAboutMoney() {
		return aboutMoney;
	}

	public void setAboutMoney(String aboutMoney) {
		this.aboutMoney = aboutMoney;
	}

	public String getImportantId() {
		return importantId;
	}
	

	public void setImportantId(String importantId) {
		this.importantId = importantId;
	}
	
	public String getSeculevelId() {
		return seculevelId;
	}

	public void setSeculevelId(String seculevelId) {
		this.seculevelId = seculevelId;
	}

	public String getDoctypeId() {
		return doctypeId;
	}

	public void setDoctypeId(String doctypeId) {
		this.doctypeId = doctypeId;
	}
	 
	
	
	public long getPlanefromDate() {
		return planefromDate;
	}

	public void setPlanefromDate(long planefromDate) {
		this.planefromDate = planefromDate;
	}

	public long getPlanetoDate() {
		return planetoDate;
	}

	public void setPlanetoDate(long planetoDate) {
		this.planetoDate = planetoDate;
	}
	public String getSystemCabinetCode() {
		return systemCabinetCode;
	}

	public void setSystemCabinetCode(String systemCabinetCode) {
		this.systemCabinetCode = systemCabinetCode;
	}

	/**
	 * Fills this object from one detail response; spCode picks the branch, and a null spCode
	 * throws at the first equals. JSONException comes out when a required key is missing, such as
	 * contents, creAddressInfo, contentsTitle, contentsString or creDate. Fields already assigned
	 * before the throw keep their new values. UnsupportedEncodingException is declared for the
	 * UTF-8 decoding of the mail body.
	 */
	public void json_contents_detail(JSONObject dataJsonObject, String spCode, String dataUUId) throws JSONException, UnsupportedEncodingException{
		
		
		JSONObject contents = dataJsonObject.getJSONObject("contents");	
		// These placeholders give later code an object to read even when a branch skips
		// assignment; an empty JSONObject answers isNull as true for any key.
		JSONObject contentsInfo = new JSONObject();
		JSONArray attachFileList = new JSONArray();	

		JSONObject creAddressInfo = new JSONObject();	
		JSONObject planContents = new JSONObject();	
		
		JSONArray recvMemberList = new JSONArray();
		JSONArray ccMemberList = new JSONArray();
		
		// Read before any branch, so a response without creAddressInfo fails for every spCode.
		JSONObject creAddressInfoObject = dataJsonObject.getJSONObject("creAddressInfo");

		// New lists on each call mean a second parse replaces members rather than appending to the
		// old ones.
		ooMemberList = new ArrayList<OOMemberCC>();						// 공유받은사람 참조받은사람
		ooMemberCCList = new ArrayList<OOMemberCC>();
		
		
		attachFileInfo = new ArrayList<OOFile>();
		ooApprovalList = new ArrayList<OOApprovalLine>();			// 결제선
		
		// Each of the three reads has its own try, so a missing key is skipped and only that
		// field keeps its previous value.
		try{
		systemCabinetCode = dataJsonObject.getJSONObject("contents").getString("systemCabinetCode");
		}catch (Exception e) {
			// 값이 없으면 무시
		}
		try{
		accessAuthInfo = dataJsonObject.getJSONObject("contents").getString("accessAuthInfo");
		}catch (Exception e) {
			// 값이 없으면 무시
		}
		try{
		cabinetKey = dataJsonObject.getJSONObject("contents").getInt("cabinetKey");
		
		}catch (Exception e) {
			// 값이 없으면 무시
		}
		
		// isNull is true for both a missing key and JSON null, so either case leaves
		// linkImgMfilekey unchanged.
		if(!dataJsonObject.getJSONObject("contents").isNull("linkImgMfilekey")){
			linkImgMfilekey = dataJsonObject.getJSONObject("contents").getInt("linkImgMfilekey");
		}
		
		this.contentsKey = dataUUId;
		
		creaddressKey = dataJsonObject.getJSONObject("contents").getString("creAddressKey");
		
		try{
		contentsJobKindId = dataJsonObject.getJSONObject("contents").getString("jobkindId");
		
		}catch (Exception e) {
			// 값이 없으면 무시
		}
		
		
		try{
			
			contentsMfilekey = dataJsonObject.getJSONObject("contents").getInt("contentsMfilekey");		
			
		}catch (Exception e) {
			// 값이 없으면 무시
		}
		
		
		// MAIL and SMSG carry their body and sender differently from the other content kinds.
		if(spCode.equals("MAIL") || spCode.equals("SMSG")){		// 메일과 쪽지는 본문 내용이 다름
			
			
			try{
				contentsLId = dataJsonObject.getJSONObject("contents").getString("contentsLid");
				
			}catch (Exception e) {
				// 값이 없으면 무시
			}
			
			
			// The body comes from the top-level contentsString, while the title and date come from
			// the contents object.
			body = dataJsonObject.getString("contentsString");
			title = dataJsonObject.getJSONObject("contents").getString("contentsTitle");
			creDate = dataJsonObject.getJSONObject("contents").getLong("creDate");

			// With org.json, getString on a JSON null gives the text "null", which is why that
			// text is tested; a missing key throws instead.
			if(dataJsonObject.getString("attachFileList") != null && !dataJsonObject.getString("attachFileList").equals("null") ){
				
				attachFileList = dataJsonObject.getJSONArray("attachFileList");

				// Each element is parsed by OOFile.json_file and appended in the order of the
				// array.
				for(int i = 0; i < attachFileList.length(); i++){
					JSONObject attachInfo = attachFileList.getJSONObject(i);		// 파일 다중 리스트 처리
					ooFile = new OOFile();

					ooFile.json_file(attachInfo);
					attachFileInfo.add(ooFile);

				}
			}
			
			// With accessKind "U", the nick is used as firstName, notAddressText as email, and
			// lastName is blank. Any other value reads lastName, firstName and email directly.
			if(creAddressInfoObject.getString("accessKind").equals("U")){
				lastName = "";
				firstName = creAddressInfoObject.getString("nick");
				email = creAddressInfoObject.getString("notAddressText");
				accessKind = creAddressInfoObject.getString("accessKind");
			}else{
				lastName = creAddressInfoObject.getString("lastName");
				firstName = creAddressInfoObject.getString("firstName");
				email = creAddressInfoObject.getString("email");
				accessKind = creAddressInfoObject.getString("accessKind");			

				// A JSON-null accessKey leaves addressKey at its earlier value.
				if(creAddressInfoObject.getString("accessKey") != null && !creAddressInfoObject.getString("accessKey").equals("null")){
					addressKey = creAddressInfoObject.getString("accessKey");
				}
			}
			
			//  		인코딩한 Body 값 디코딩 처리하기
			if(!body.equals("") && body.charAt(0) == '{' ) {
				// The body is a JSON wrapper whose message_body holds Base64 text, decoded as
				// UTF-8. For example, {"message_body":"SGk="} gives "SGk=", then the bytes, then
				// "Hi". The empty-string test before charAt(0) keeps an empty body from throwing.
				JSONObject jTest = new JSONObject(body);
				body = jTest.getString("message_body");

				byte[] base64 = Base64.decode(body, Base64.DEFAULT);
				body = new String(base64, "UTF-8");
			}

			// Each recipient is parsed by OOMemberCC.json_ccMember into ooMemberList.
			if(dataJsonObject.getString("recvMemberList") != null && !dataJsonObject.getString("recvMemberList").equals("null")){
				
				recvMemberList = new JSONArray();
				recvMemberList = dataJsonObject.getJSONArray("recvMemberList");

				for(int i = 0; i < recvMemberList.length(); i++){
					JSONObject recvMemberListInfo = recvMemberList.getJSONObject(i);
					OOMemberCC ooMember = new OOMemberCC();
					ooMember.json_ccMember(recvMemberListInfo);
					
					ooMemberList.add(ooMember);
				}
			}
			
			// Referenced members go to ooMemberCCList the same way recipients go to ooMemberList.
			if(dataJsonObject.getString("ccMemberList") != null && !dataJsonObject.getString("ccMemberList").equals("null")){
			
					ccMemberList = new JSONArray();
					ccMemberList = dataJsonObject.getJSONArray("ccMemberList");
					
					for(int i = 0; i < ccMemberList.length(); i++){
						JSONObject ccMemberListInfo = ccMemberList.getJSONObject(i);
						OOMemberCC ooMemberCC = new OOMemberCC();
						ooMemberCC.json_ccMember(ccMemberListInfo);
						
						ooMemberCCList.add(ooMemberCC);
					}
			}
		}
		else{
			
			
			
			// Only these three codes read commentsCount, and the response must include it or the
			// parse throws.
			if(spCode.equals("COP_") || spCode.equals("COMP") || spCode.equals("APPR")){
				contents = dataJsonObject.getJSONObject("contents");

				commentsCount = contents.getString("commentsCount");
			}
		
			// The same attachment handling as the mail branch, feeding the same attachFileInfo
			// list.
			if(dataJsonObject.getString("attachFileList") != null && !dataJsonObject.getString("attachFileList").equals("null")){
			
					attachFileList = dataJsonObject.getJSONArray("attachFileList");

					for(int i = 0; i < attachFileList.length(); i++){
						JSONObject attachInfo = attachFileList.getJSONObject(i);		// 파일 다중 리스트 처리
						ooFile = new OOFile();
						
						ooFile.json_file(attachInfo);
						attachFileInfo.add(ooFile);
					}			
				}
			
				// A fresh empty planContents makes the plan checks below skip when contents has no
				// planContents.
				planContents  = new JSONObject();
				creAddressInfo = new JSONObject();
				creAddressInfo = dataJsonObject.getJSONObject("creAddressInfo");
			
			
			// The body reads the same keys on every pass, so the result equals a single pass; the
			// pass count is the number of top-level keys. Here the sender names always come from
			// lastName, firstName and email, whatever the accessKind.
			for(int i = 0; i < dataJsonObject.length(); i++){

				title = dataJsonObject.getJSONObject("contents").getString("contentsTitle");
				body = dataJsonObject.getString("contentsString");
				creDate = dataJsonObject.getJSONObject("contents").getLong("creDate");
				lastName = creAddressInfo.getString("lastName");
				firstName = creAddressInfo.getString("firstName");
				email = creAddressInfo.getString("email");
			}
			
			if(spCode.equals("COP_")){
				if(!dataJsonObject.getJSONObject("contents").isNull("funcCheckinYn")){
				funcCheckinYn = dataJsonObject.getJSONObject("contents").getBoolean("funcCheckinYn");
				}
				
				if(!dataJsonObject.getJSONObject("contents").isNull("checkinAddressKey")){
				checkinAddressKey = dataJsonObject.getJSONObject("contents").getInt("checkinAddressKey");
				}
			}

			// The approval fields are nested under contents.approvalContents, while the
			// importance, security and doctype names sit at the top level.
			if(spCode.equals("COMP") || spCode.equals("APPR")){
			
				contents = dataJsonObject.getJSONObject("contents");
				contentsInfo = contents.getJSONObject("approvalContents");
				
				aboutMoney = contentsInfo.getString("aboutMoney");
				importantId = dataJsonObject.getString("importantName");
				seculevelId = dataJsonObject.getString("seculevelName");
				doctypeId = dataJsonObject.getString("doctypeName");
				screenshoturl = contents.getString("screenshotUrl");
				edocno = contentsInfo.getString("edocNo");
				keepyear = contentsInfo.getString("keepYear");
				
				recvMemberList = new JSONArray();
		
				// The attachFileList variable is reused here to hold shareMemberList; the parsed
				// members go into ooMemberList.
				if(dataJsonObject.getString("shareMemberList") != null && !dataJsonObject.getString("shareMemberList").equals("null")){
					attachFileList = dataJsonObject.getJSONArray("shareMemberList");
					
					for(int i = 0; i < attachFileList.length(); i++){
					
					JSONObject shareMemberList = attachFileList.getJSONObject(i);		// 수신인 다중 리스트 처리
					OOMemberCC ooMember = new OOMemberCC();
					
					ooMember.json_ccMember(shareMemberList);
					
					ooMemberList.add(ooMember);
					
					}
					
				}
					
				
				recvMemberList = new JSONArray();
				
				// afterShareMemberList feeds ooMemberCCList.
				if(dataJsonObject.getString("afterShareMemberList") != null && !dataJsonObject.getString("afterShareMemberList").equals("null")){
				ccMemberList = dataJsonObject.getJSONArray("afterShareMemberList");
				
					for(int i = 0; i < ccMemberList.length(); i++){
				
					JSONObject ccMemberInfo = ccMemberList.getJSONObject(i);		// 수신인 다중 리스트 처리
					OOMemberCC ooMemberCC = new OOMemberCC();
					ooMemberCC.json_ccMember(ccMemberInfo);
					
					ooMemberCCList.add(ooMemberCC);
					
					}
				}
			
				// approvalMemberList is required for COMP and APPR: getJSONArray throws when it is
				// missing or JSON null. Each entry is parsed by OOApprovalLine.json_approvalLine.
				JSONArray approvalLine = dataJsonObject.getJSONArray("approvalMemberList");

				for(int i = 0; i < approvalLine.length(); i++){
					JSONObject approvalInfo = approvalLine.getJSONObject(i);
					OOApprovalLine ooApproval = new OOApprovalLine();
					ooApproval.json_approvalLine(approvalInfo);
					ooApprovalList.add(ooApproval);
				}
			}
			
			// Every related entry must have a title and an integer relationContentsKey, or the
			// parse throws.
			if(!contents.isNull("relationContentsList")){
				relationContentsList = new ArrayList<OORelationContents>();
				JSONArray relation = contents.getJSONArray("relationContentsList");
				for(int i = 0; i < relation.length(); i++){
					OORelationContents relationContents = new OORelationContents();
					JSONObject jsonObj = relation.getJSONObject(i);
					relationContents.setRelationContentsTitle(jsonObj.getString("title"));
					relationContents.setRelationContentsKey(jsonObj.getInt("relationContentsKey"));
					relationContentsList.add(relationContents);
				}
			}			
			
			
			// Without planContents the empty object from above stays, so every isNull check below
			// is true.
			if(!contents.isNull("planContents")){
				planContents = contents.getJSONObject("planContents");
			}
			
		
			if(!planContents.isNull("projectTargetMmemberkey")){
				projectTargetMmemberkey = planContents.getInt("projectTargetMmemberkey");
			}

			
		if(!planContents.isNull("projectMemberList")){
			JSONArray projectJSONArray = new JSONArray();
			projectJSONArray = planContents.getJSONArray("projectMemberList");
			projectMemberList = new ArrayList<OOUserVO>();
				
			for(int i=0; i < projectJSONArray.length(); i++){

				JSONObject prMemberObject = projectJSONArray.getJSONObject(i);
				
				OOUserVO projectMember = new OOUserVO();

				// The name is lastName and firstName joined with no separator; for example, "Kim"
				// and "Minsu" give "KimMinsu".
				String userName = CommonUtil.checkNullString(prMemberObject.getString("lastName")) + CommonUtil.checkNullString(prMemberObject.getString("firstName"));

				projectMember.setAddressImageUrl(prMemberObject.getString("addressImageUrl"));
				projectMember.setUserName(userName);
				// The member's accessKey is stored as the user's address key.
				projectMember.setAddressKey(prMemberObject.getString("accessKey"));
				projectMemberList.add(projectMember);
			}
		}
				
				
			if(!planContents.isNull("projectKindKey")){
				
				projectKindKey = planContents.getInt("projectKindKey");
			}
			
			
			if(!planContents.isNull("projectStatusKey")){
				
				projectStatusKey = planContents.getString("projectStatusKey");
			}

			
			// A new object whose response lacks projectStatusKey ends with "0" here, while an
			// earlier parse's value is kept.
			if(projectStatusKey == null || "".equals(projectStatusKey)){
				projectStatusKey = "0";
			}
			

			
			// For CALE all six plan keys are required. If contents has no planContents, the empty
			// object makes getLong throw JSONException.
			if(spCode.equals("CALE")){
				planefromDate = planContents.getLong("planFromDate");
				planetoDate = planContents.getLong("planToDate");
				fullDayYn = planContents.getBoolean("fullDayYn");
				planContentsKey = planContents.getInt("planContentsKey");
				repeatType = planContents.getString("repeatType");
				repeatValue = planContents.getInt("repeatValue");
			}
		}
		
		

		
	}
	
}
