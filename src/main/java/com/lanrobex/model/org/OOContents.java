/*
 * Carries one contents item: its keys, title, codes, flags, file keys, counters, dates and lists
 * of files, receivers and related contents. Five optional detail objects (plan, receive, place,
 * decide, approval) each sit beside a separate Integer detail key. Each detail setter copies the
 * object's own key into the matching key field when the object is non-null. Setting null clears
 * only the object, so the key can then refer to a detail that is no longer attached. Other
 * accessors store and return values unchanged.
 */
package com.lanrobex.model.org;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * With ignoreUnknown set, Jackson skips JSON properties that have no matching property here
 * instead of failing the whole mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OOContents extends OOModel {

	/**
	 * Only Java serialization reads this value. It is also returned by the static
	 * getSerialversionuid at the end of the class.
	 */
	private static final long serialVersionUID = 1L;
	
	private Integer contentsKey;
	private Integer cabinetKey;

	private String contentsTitle;
	private String seculevelId;
	private String importantId;
	private String jobkindId;
	private String password;
	private String contentsSummary;
	
	private Boolean starYn;
	private Boolean replyYn;
	private Boolean publicYn;
	private Boolean unknownYn;
	/**
	 * Only legacyYn, funcHistoryYn and funcCheckinYn start as false. starYn, replyYn, publicYn and
	 * unknownYn start null, and unboxing them before they are set throws a NullPointerException.
	 */
	private Boolean legacyYn = false;
	
	private Integer contentsMfilekey;
	private Integer attachMfilekey;
	private Integer thumbnailImgMfilekey;
	private Integer linkImgMfilekey;
	private Integer readCount;
	private Integer estimateCount;
	private Integer estimateValue;
	private Integer withmeCount;
	/**
	 * Starts at 0 rather than null. The counters above it (readCount, estimateCount, withmeCount
	 * and the rest) start null.
	 */
	private Integer cabinetNameMtextkey = 0;
	
	private String contentsString = null;
	private Integer readMmemberkey = null;			//전자결재 열람자 회원키
	
	//컨텐츠 유효일자
	private Date validDate;
	
	private Date willSendDate = null;
	private Integer parentContentsKey;

	private Boolean funcHistoryYn = false;
	
	private Boolean funcCheckinYn = false;		//체크인예정여부
	private Integer checkinAddressKey = null;	//장소 키
	
	/**
	 * Each detail key can be set on its own or through the matching detail object setter, and a
	 * later call of either overwrites the other's value.
	 */
	private Integer receiveContentsKey = null;	//수신컨텐츠 상세 키
	private Integer planContentsKey = null;		//대내계획컨텐츠 상세 키
	private Integer placeContentsKey = null;	//장소예약컨텐츠 상세 키 
	private Integer decideContentsKey = null;	//의사결정컨텐츠 상세 키
	private Integer approvalContentsKey = null;	//전자결재컨텐츠 상세 키 

	private Integer contentsHistoryKey;			// contents_history 키

	private Integer likeMmemberkey = null;			//been like member
	
	/**
	 * Only this detail object is protected. A subclass that assigns it directly bypasses
	 * setPlanContents, so planContentsKey is not updated.
	 */
	protected OOPlanContents planContents = null;	//대내계획 vo객체
	private OOReceiveContents receiveContents = null;//수신문서 vo
	private OOPlaceContents placeContents = null;	//장소예약 vo
	private OODecideContents decideContents = null;	//의사결정 vo
	private OOApprovalContents approvalContents = null;	//전자결재 vo
	
	private List<OOFile> fileInfo = null;			//file info
	
	/**
	 * The setter and getter hand over the caller's list reference without copying it, so later
	 * changes to that list show through this object. The same holds for fileInfo and
	 * relationContentsList.
	 */
	private List<Integer> receiverList = null;
	//연관콘텐츠 리스트
	private List<OORelationContents> relationContentsList = null;
	
	//MAPPING_CABINET_CONTENTS 매핑테이블 vo 객체
	private OOMappingCabinetContents mCabinetContents = null;
	
	
	
	public Integer getWithmeCount() {
		return withmeCount;
	}

	public void setWithmeCount(Integer withmeCount) {
		this.withmeCount = withmeCount;
	}

	public List<Integer> getReceiverList() {
		return receiverList;
	}

	public void setReceiverList(List<Integer> receiverList) {
		this.receiverList = receiverList;
	}

	//star yes / no
	public Boolean getStarYn() {
		return starYn;
	}

	public void setStarYn(Boolean starYn) {
		this.starYn = starYn;
	}

	//발송일자
	public Date getWillSendDate() {
		return willSendDate;
	}

	/**
	 * The Date is stored by reference, so mutating the passed or returned Date changes this
	 * object's send date.
	 */
	public void setWillSendDate(Date willSendDate) {
		this.willSendDate = willSendDate;
	}

	public Integer getLikeMmemberkey() {
		return likeMmemberkey;
	}

	//been like member
	public void setLikeMmemberkey(Integer likeMmemberkey) {
		this.likeMmemberkey = likeMmemberkey;
	}

	public OOMappingCabinetContents getmCabinetContents() {
		return mCabinetContents;
	}

	public void setmCabinetContents(OOMappingCabinetContents mCabinetContents) {
		this.mCabinetContents = mCabinetContents;
	}

	public String getContentsString() {
		return contentsString;
	}

	public Boolean getLegacyYn() {
		return legacyYn;
	}

	public void setLegacyYn(Boolean legacyYn) {
		this.legacyYn = legacyYn;
	}

	public String getContentsLid() {		
		return contentsLid;
	}

	public void setContentsLid(String contentsLid) {
		this.contentsLid = contentsLid;
	}
	
	public void setContentsString(String contentsString) {
		this.contentsString = contentsString ;
	}

	public List<OOFile> getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(List<OOFile> fileInfo) {
		this.fileInfo = fileInfo;
	}

	public Integer getCabinetNameMtextkey() {
		return cabinetNameMtextkey;
	}

	public Integer getParentContentsKey() {
		return parentContentsKey;
	}

	public void setParentContentsKey(Integer parentContentsKey) {
		this.parentContentsKey = parentContentsKey;
	}
	
	public void setCabinetNameMtextkey(Integer cabinetNameMtextkey) {
		this.cabinetNameMtextkey = cabinetNameMtextkey;
	}

	public List<OORelationContents> getRelationContentsList() {
		return relationContentsList;
	}

	public void setRelationContentsList(List<OORelationContents> relationContentsList) {
		this.relationContentsList = relationContentsList;
	}

	public Integer getCabinetKey() {
		return cabinetKey;
	}
	public void setCabinetKey(Integer cabinetKey) {
		this.cabinetKey = cabinetKey;
	}
	public Integer getContentsKey() {
		return contentsKey;
	}
	public void setContentsKey(Integer contentsKey) {
		this.contentsKey = contentsKey;
	}
	public String getContentsTitle() {
		return contentsTitle;
	}
	public void setContentsTitle(String contentsTitle) {
		this.contentsTitle = contentsTitle;
	}
	public String getJobkindId() {
		return jobkindId;
	}
	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}
	public Integer getReadCount() {
		return readCount;
	}
	public void setReadCount(Integer readCount) {
		this.readCount = readCount;
	}
	public Boolean getUnknownYn() {
		return unknownYn;
	}
	public void setUnknownYn(Boolean unknownYn) {
		this.unknownYn = unknownYn;
	}
	public String getContentsSummary() {
		return contentsSummary;
	}
	public void setContentsSummary(String contentsSummary) {
		this.contentsSummary = contentsSummary;
	}
	public Boolean getReplyYn() {
		return replyYn;
	}
	public void setReplyYn(Boolean replyYn) {
		this.replyYn = replyYn;
	}
	public Boolean getPublicYn() {
		return publicYn;
	}
	public void setPublicYn(Boolean publicYn) {
		this.publicYn = publicYn;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public Integer getContentsMfilekey() {
		return contentsMfilekey;
	}
	public void setContentsMfilekey(Integer contentsMfilekey) {
		this.contentsMfilekey = contentsMfilekey;
	}
	public Integer getAttachMfilekey() {
		return attachMfilekey;
	}
	public void setAttachMfilekey(Integer attachMfilekey) {
		this.attachMfilekey = attachMfilekey;
	}
	public Integer getEstimateCount() {
		return estimateCount;
	}
	public void setEstimateCount(Integer estimateCount) {
		this.estimateCount = estimateCount;
	}
	public Integer getEstimateValue() {
		return estimateValue;
	}
	public void setEstimateValue(Integer estimateValue) {
		this.estimateValue = estimateValue;
	}
	public Date getValidDate() {
		return validDate;
	}
	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}
	public String getSeculevelId() {
		return seculevelId;
	}
	public void setSeculevelId(String seculevelId) {
		this.seculevelId = seculevelId;
	}
	public String getImportantId() {
		return importantId;
	}
	public void setImportantId(String importantId) {
		this.importantId = importantId;
	}
	public Integer getLinkImgMfilekey() {
		return linkImgMfilekey;
	}
	public void setLinkImgMfilekey(Integer linkImgMfilekey) {
		this.linkImgMfilekey = linkImgMfilekey;
	}
	public Integer getThumbnailImgMfilekey() {
		return thumbnailImgMfilekey;
	}
	public void setThumbnailImgMfilekey(Integer thumbnailImgMfilekey) {
		this.thumbnailImgMfilekey = thumbnailImgMfilekey;
	}
	public Integer getReadMmemberkey() {
		return readMmemberkey;
	}

	public void setReadMmemberkey(Integer readMmemberkey) {
		this.readMmemberkey = readMmemberkey;
	}

	public Boolean getFuncHistoryYn() {
		return funcHistoryYn;
	}

	public void setFuncHistoryYn(Boolean funcHistoryYn) {
		this.funcHistoryYn = funcHistoryYn;
	}

	public Boolean getFuncCheckinYn() {
		return funcCheckinYn;
	}

	public void setFuncCheckinYn(Boolean funcCheckinYn) {
		this.funcCheckinYn = funcCheckinYn;
	}
	
	public Integer getCheckinAddressKey() {
		return checkinAddressKey;
	}

	public void setCheckinAddressKey(Integer checkinAddressKey) {
		this.checkinAddressKey = checkinAddressKey;
	}

	/**
	 * Declared after the methods that use it; Java lets methods refer to a field declared later in
	 * the class.
	 */
	private String contentsLid;					//체크인 가져오기 ID

	public Integer getReceiveContentsKey() {
		return receiveContentsKey;
	}

	public void setReceiveContentsKey(Integer receiveContentsKey) {
		this.receiveContentsKey = receiveContentsKey;
	}

	public Integer getPlanContentsKey() {
		return planContentsKey;
	}

	public void setPlanContentsKey(Integer planContentsKey) {
		this.planContentsKey = planContentsKey;
	}

	public Integer getPlaceContentsKey() {
		return placeContentsKey;
	}

	public void setPlaceContentsKey(Integer placeContentsKey) {
		this.placeContentsKey = placeContentsKey;
	}

	public Integer getDecideContentsKey() {
		return decideContentsKey;
	}

	public void setDecideContentsKey(Integer decideContentsKey) {
		this.decideContentsKey = decideContentsKey;
	}
	
	public Integer getApprovalContentsKey() {
		return approvalContentsKey;
	}

	public void setApprovalContentsKey(Integer approvalContentsKey) {
		this.approvalContentsKey = approvalContentsKey;
	}
	
	public Integer getContentsHistoryKey() {
		return contentsHistoryKey;
	}

	public void setContentsHistoryKey(Integer contentsHistoryKey) {
		this.contentsHistoryKey = contentsHistoryKey;
	}

	//상세 콘텐츠 객체: 설정 시 상세 키도 함께 갱신
	public OOPlanContents getPlanContents() {
		return planContents;
	}
	/**
	 * The key is copied from the object before the object is stored. For example,
	 * setPlanContentsKey(5) then setPlanContents(p) where p's key is 9 leaves the key at 9. A
	 * following setPlanContents(null) clears the object but keeps the key at 9. If p's own key is
	 * null, a previously set key is overwritten with null.
	 */
	public void setPlanContents(OOPlanContents planContents) {
		if(planContents != null){
			this.planContentsKey = planContents.getPlanContentsKey();
		}
		this.planContents = planContents;
	}

	public OOReceiveContents getReceiveContents() {
		return receiveContents;
	}
	/**
	 * Same rule as setPlanContents: a non-null object overwrites receiveContentsKey with its own
	 * key, and null leaves the key unchanged.
	 */
	public void setReceiveContents(OOReceiveContents receiveContents) {
		if(receiveContents != null){
			this.receiveContentsKey = receiveContents.getReceiveContentsKey();
		}
		this.receiveContents = receiveContents;
	}

	public OOPlaceContents getPlaceContents() { 
		return placeContents;
	}
	/**
	 * A non-null object replaces placeContentsKey with its key, even when that key is null; null
	 * keeps the old key.
	 */
	public void setPlaceContents(OOPlaceContents placeContents) {
		if(placeContents != null){
			this.placeContentsKey = placeContents.getPlaceContentsKey();
		}
		this.placeContents = placeContents;
	}
	
	public OODecideContents getDecideContents() {
		return decideContents;
	}
	/**
	 * A non-null object overwrites decideContentsKey with its own key; passing null clears only
	 * the object.
	 */
	public void setDecideContents(OODecideContents decideContents) {
		if(decideContents != null){
			this.decideContentsKey = decideContents.getDecideContentsKey();
		}
		this.decideContents = decideContents;
	}

	public OOApprovalContents getApprovalContents() {
		return approvalContents;
	}
	/**
	 * A non-null object overwrites approvalContentsKey with its own key; null detaches the object
	 * but leaves the key in place.
	 */
	public void setApprovalContents(OOApprovalContents approvalContents) {
		if(approvalContents != null){
			this.approvalContentsKey = approvalContents.getApprovalContentsKey();
		}
		this.approvalContents = approvalContents;
	}

	/**
	 * Static access to the constant above, which always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
