/*
 * Holds the header data of one approval document: its keys, document number and type, status,
 * dates, an amount, and three member lists for approvers, sharers and after-processing sharers. It
 * is a plain bean with no logic of its own. Every getter returns its field exactly as stored, and
 * every setter replaces that field.
 */
package com.lanrobex.model.org;

import java.util.Date;
import java.util.List;

public class OOApprovalContents extends OOModel {
    private Integer approvalContentsKey;
    private String edocNo;
    private String doctypeId;
    private String approvalStatus;
    private Date signDate;
    private Long aboutMoney;
    private Integer approvalMmemberkey;
    private Integer shareMmemberkey;
    private Integer afterShareMmemberkey;
    private Date requestedDate;
    private Integer requestedAddressKey;
    /**
     * The three lists default to null, not to empty lists, so code reading them must check for
     * null until a setter assigns a list.
     */
    private List<MemberApproval> appprovalMemberList = null;
    private List<OOMember> shareMemberList = null;
    private List<OOMember> afterShareMemberList = null;  //처리후
    /**
     * A Boolean wrapper, so besides true and false it can be null when never set.
     */
    private Boolean requestUpdateYn;


    public Integer getRequestedAddressKey() {
        return requestedAddressKey;
    }

    public void setRequestedAddressKey(Integer requestedAddressKey) {
        this.requestedAddressKey = requestedAddressKey;
    }

    public Date getRequestedDate() {
        return requestedDate;
    }

    public void setRequestedDate(Date requestedDate) {
        this.requestedDate = requestedDate;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * object's contents; the other list getters behave the same way.
     */
    public List<MemberApproval> getAppprovalMemberList() {
        return appprovalMemberList;
    }

    public void setAppprovalMemberList(List<MemberApproval> appprovalMemberList) {
        this.appprovalMemberList = appprovalMemberList;
    }

    public List<OOMember> getShareMemberList() {
        return shareMemberList;
    }

    public void setShareMemberList(List<OOMember> shareMemberList) {
        this.shareMemberList = shareMemberList;
    }

    public List<OOMember> getAfterShareMemberList() {
        return afterShareMemberList;
    }

    public void setAfterShareMemberList(List<OOMember> afterShareMemberList) {
        this.afterShareMemberList = afterShareMemberList;
    }

    public Integer getApprovalContentsKey() {
        return approvalContentsKey;
    }

    public void setApprovalContentsKey(Integer approvalContentsKey) {
        this.approvalContentsKey = approvalContentsKey;
    }

    public String getEdocNo() {
        return edocNo;
    }

    public void setEdocNo(String edocNo) {
        this.edocNo = edocNo;
    }

    public String getDoctypeId() {
        return doctypeId;
    }

    public void setDoctypeId(String doctypeId) {
        this.doctypeId = doctypeId;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public Boolean getRequestUpdateYn() {
        return requestUpdateYn;
    }

    public void setRequestUpdateYn(Boolean requestUpdateYn) {
        this.requestUpdateYn = requestUpdateYn;
    }

    public Date getSignDate() {
        return signDate;
    }

    public void setSignDate(Date signDate) {
        this.signDate = signDate;
    }

    public Long getAboutMoney() {
        return aboutMoney;
    }

    public void setAboutMoney(Long aboutMoney) {
        this.aboutMoney = aboutMoney;
    }

    public Integer getApprovalMmemberkey() {
        return approvalMmemberkey;
    }

    public void setApprovalMmemberkey(Integer approvalMmemberkey) {
        this.approvalMmemberkey = approvalMmemberkey;
    }

    public Integer getShareMmemberkey() {
        return shareMmemberkey;
    }

    public void setShareMmemberkey(Integer shareMmemberkey) {
        this.shareMmemberkey = shareMmemberkey;
    }

    public Integer getAfterShareMmemberkey() {
        return afterShareMmemberkey;
    }

    public void setAfterShareMmemberkey(Integer afterShareMmemberkey) {
        this.afterShareMmemberkey = afterShareMmemberkey;
    }

}
