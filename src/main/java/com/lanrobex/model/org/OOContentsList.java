/*
 * Holds one row of a contents list and fills itself from a server JSON record through
 * json_contents. The caller passes the record and a kind code: "ADDR" reads an address entry,
 * "MAIL" reads a mail entry, and any other code reads a contents entry such as a file,
 * conversation or collaboration. The getters and setters only copy fields, so an instance holds
 * data only after json_contents or the setters have run. Each call overwrites the fields its
 * branch sets, and any field a branch skips keeps its earlier value.
 */
package com.lanrobex.model.org;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OOContentsList {
	//contents_list맵을 담을 모델
	// 직원정보
	private String firstName = null; // 이름
	private String lastName = null; // 성
	private String email = null; // 이메일
	private String posName = null; // 직책명
	private String departmentName = null; // 소속명
	private String dispPhone = null; // 전화번호
	private String imgUrl = null; // 프로파일 이미지  주소
	private String contentsKey;
	/**
	 * Starts as the kind passed to json_contents. For kinds other than ADDR and MAIL it is
	 * replaced at the end by the record's own "jobkindId".
	 */
	private String jobkindId;
	/**
	 * Only the ADDR branch reads a real count. Every other branch of json_contents sets it to 0,
	 * and it stays null until one of them runs.
	 */
	private Integer withmeCount;
	private String contentsTitle = null;
	/**
	 * Copied as an integer from the record's "alreadyRead". The ADDR branch never touches it, so
	 * it stays 0 or keeps its previous value there.
	 */
	private int alreadyRead = 0; // 읽음/안읽음 구분(숫자로 구분)

	private String attachname = null; //첨부파일명
	private String attachfilekey = null; //첨부파일아이디
	private String fileEncPath = null; // 첨부 파일  엔코드된 id;
	private String nick = null;
	/**
	 * Read with getLong from "creDate", so it holds a number rather than formatted text. 0 means
	 * it has not been filled yet.
	 */
	private long credate = 0; // 등록일자
	/**
	 * Set only for "COP_" records whose "checkinAddressKey" is present and not null. Otherwise it
	 * stays 0 or keeps its previous value.
	 */
	private int checkinAddressKey; // 체크인 어드래스키
	private String toDate = null;
	/**
	 * Filled, like toDate, only for kinds other than ADDR, MAIL, FILE and CONV, from the fourth
	 * $-separated segment of "extendInfo".
	 */
	private String	formDate = null;
	/**
	 * A boxed flag that defaults to false. json_contents changes it only for "COP_" records that
	 * carry a non-null "funcCheckinYn".
	 */
	private Boolean checkInYn = false;

	public Boolean getCheckInYn() {
		return checkInYn;
	}

	public void setCheckInYn(Boolean checkInYn) {
		this.checkInYn = checkInYn;
	}

	public String getFormDate() {
		return formDate;
	}

	public void setFormDate(String formDate) {
		this.formDate = formDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getAttachname() {
		return attachname;
	}

	public void setAttachname(String attachname) {
		this.attachname = attachname;
	}

	public String getAttachfilekey() {
		return attachfilekey;
	}

	public void setAttachfilekey(String attachfilekey) {
		this.attachfilekey = attachfilekey;
	}

	public long getCredate() {
		return credate;
	}

	public void setCredate(long credate) {
		this.credate = credate;
	}

	public String getContentsTitle() {
		return contentsTitle;
	}

	public void setContentsTitle(String contentsTitle) {
		this.contentsTitle = contentsTitle;
	}

	public int getAlreadyRead() {
		return alreadyRead;
	}

	public void setAlreadyRead(int alreadyRead) {
		this.alreadyRead = alreadyRead;
	}

	public String getFileEncPath() {
		return fileEncPath;
	}

	public void setFileEncPath(String fileEncPath) {
		this.fileEncPath = fileEncPath;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDispPhone() {
		return dispPhone;
	}
	public void setDispPhone(String dispPhone) {
		this.dispPhone = dispPhone;
	}

	public String getContentsKey() {
		return contentsKey;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPosName() {
		return posName;
	}
	public void setPosName(String posName) {
		this.posName = posName;
	}
	public String getDepartmentName() {
		return departmentName;
	}
	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}
	public void setContentsKey(String contentsKey) {
		this.contentsKey = contentsKey;
	}
	public String getJobkindId() {
		return jobkindId;
	}
	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}
	public Integer getWithmeCount() {
		return withmeCount;
	}
	public void setWithmeCount(Integer withmeCount) {
		this.withmeCount = withmeCount;
	}

	//제이슨 객체를 받아서 모델 형식으로 구현시켜주는 메서드 인데 직원인 경우에는 json 내에 jobkindId 가 없기때문에
	//다른 json오브젝트내에 커스터마이징된 name를 가지고 있어서 구분을 시켜줌
	@SuppressWarnings("unused")
	public void json_contents(JSONObject parameter , String jobkindId) throws JSONException {
		JSONObject parameter2 = new JSONObject();
		JSONObject parameter3 = new JSONObject();
		JSONObject parameter4 = new JSONObject();
		JSONArray parameter5 = new JSONArray();
		// Stores the caller's kind first so that the ADDR test below and getJobkindId see it. A
		// null kind makes the equals call on the next line throw NullPointerException.
		this.jobkindId = jobkindId;
		JSONObject json = new JSONObject();
		// ADDR records keep their details under "address" and all other kinds under "contents".
		// getJSONObject throws JSONException if the key is missing or is not an object, so a wrong
		// kind aborts the whole parse.
		if(jobkindId.equals("ADDR")){
			json = parameter.getJSONObject("address");
		}else{
			json = parameter.getJSONObject("contents");
		}

		if(this.jobkindId.equals("ADDR")){
			// The image and the names come from the outer record, while the phone, key, email and
			// count come from the nested address object.
			this.imgUrl = parameter.getString("addressImageUrl");
			this.lastName = parameter.getString("lastName");
			this.firstName = parameter.getString("firstName");
			this.dispPhone = json.getString("dispPhoneNumber");
			this.contentsKey =  json.getString("contentsKey");
			String extendInfo = json.getString("extendInfo");
			if("null".equals(extendInfo) || extendInfo.equals("")){
				this.email = json.getString("email");
			}else{
				String[] splitList = extendInfo.split("\\$");
				this.email = splitList[1];
			}
			this.withmeCount = json.getInt("withmeCount");
		}else{
			// Clears the address-only fields so that values from an earlier ADDR parse do not
			// survive. The branches below refill the names and email.
			this.lastName = null;
			this.firstName = null;
			this.imgUrl = null;
			this.email = null;
			this.withmeCount = 0;

			if(jobkindId.equals("MAIL")){
				JSONObject creAddressInfo = parameter.getJSONObject("creAddressInfo");
				// Access kind "U" carries a nickname and a free-text address instead of a full
				// name. The nickname fills firstName, lastName is left empty, and notAddressText
				// becomes the email.
				if(creAddressInfo.getString("accessKind").equals("U")) {
					this.lastName = "";
					this.firstName = creAddressInfo.getString("nick");
					this.email = creAddressInfo.getString("notAddressText");
				}
				else {
					this.lastName = creAddressInfo.getString("lastName");
					this.firstName = creAddressInfo.getString("firstName");
					this.email = creAddressInfo.getString("email");

				}
				this.credate = json.getLong("creDate");
				this.contentsTitle = json.getString("contentsTitle");
				this.contentsKey =  json.getString("contentsKey");
				this.alreadyRead = json.getInt("alreadyRead");

			}else{ // 공유파일, 코라보, 대화할 경우


				if(jobkindId.equals("COP_")) {
					// isNull is true both for an absent key and for a JSON null. Records without
					// these keys therefore keep the current flag and key instead of throwing.
					if(!json.isNull("funcCheckinYn")) {
						this.checkInYn = json.getBoolean("funcCheckinYn");
					}
					if(!json.isNull("checkinAddressKey")) {
						this.checkinAddressKey = json.getInt("checkinAddressKey");
					}
				}
				this.contentsTitle = json.getString("contentsTitle");
				this.credate = json.getLong("creDate");
				this.contentsKey =  json.getString("contentsKey");
				this.alreadyRead = json.getInt("alreadyRead");
				// The creator block counts as absent when its text form is "null". In that case
				// the names and email become empty strings instead of being read from it.
				if(parameter.getString("creAddressInfo")!=null && !parameter.getString("creAddressInfo").equals("null")){
					JSONObject creAddressInfo = parameter.getJSONObject("creAddressInfo");
					// 이메일 저장
					this.email = creAddressInfo.getString("email");
					this.lastName = creAddressInfo.getString("lastName");
					this.firstName = creAddressInfo.getString("firstName");
				} else {
					// creatreAddressinfo역시 필요하지 null점검 그리고 이메일은 빈값설정 (에러뱉지 않기위한류)
					this.email = "";
					this.lastName = "";
					this.firstName = "";
				}
				if(jobkindId.equals("FILE") || jobkindId.equals("CONV") ){

					if(parameter.getString("attachFileList")!=null && !parameter.getString("attachFileList").equals("null")){

						// Only the first attachment in the list is kept. An empty array makes
						// getJSONObject(0) throw JSONException.
						JSONObject attachFileObj = parameter.getJSONArray("attachFileList").getJSONObject(0);
						this.attachname =  attachFileObj.getString("fileName");
						this.attachfilekey =  attachFileObj.getString("fileKey");
						this.fileEncPath = attachFileObj.getString("fileEncPath");;
					} else {
						this.attachname = "";
						this.attachfilekey = "";
						this.fileEncPath = "";
					}

				}else{ // 일반타입
					// For the remaining kinds, extendInfo is split on a literal $ and its fourth
					// segment, index 3, is stored. For example, "a$b$c$d" stores "d". Fewer than
					// four segments throws ArrayIndexOutOfBoundsException.
					if(json.getString("extendInfo")!=null && !json.getString("extendInfo").equals("null")){
						String extendInfo = json.getString("extendInfo");
						String[] extendInfoArray  = extendInfo.split("\\$");
						this.formDate = extendInfoArray[3];
						this.toDate = extendInfoArray[3];
					}

				}
				// Replaces the caller's kind with the record's own value, so getJobkindId can
				// return something other than what was passed. If that value is "ADDR", the image,
				// names and email are refilled the same way as in the address branch, but the
				// phone and count are not.
				this.jobkindId = json.getString("jobkindId");
				if(this.jobkindId.equals("ADDR")){
					this.imgUrl = parameter.getString("addressImageUrl");
					this.lastName = parameter.getString("lastName");
					this.firstName = parameter.getString("firstName");
					String extendInfo = json.getString("extendInfo");
					if("null".equals(extendInfo) || extendInfo.equals("")){
						this.email = json.getString("email");
					}else{
						String[] splitList = extendInfo.split("\\$");
						this.email = splitList[1];
					}
				}
			}
		}
	}
}
