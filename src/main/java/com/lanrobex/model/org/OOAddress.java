/*
 * Holds one address-book entry used for mail, on top of the name-card fields inherited from
 * OONameCard, as a plain bean that Jackson can fill. Because of ignoreUnknown, JSON properties
 * with no matching setter are skipped instead of failing binding. Every accessor except getName
 * simply reads or writes its own field, while getName cleans the stored name before returning it.
 */
package com.lanrobex.model.org;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OOAddress extends OONameCard {

    /**
     * All fields are wrapper types that start as null, so each getter returns null until a setter
     * or Jackson assigns a value.
     */
    private String userId;
    private String mailName;
    private Boolean useMailnameYn;
    private Date answerDate;
    private Integer mailingKey;
    private Integer dstCabinetKey;
    private Integer srcCabinetKey;
    private Integer shareCabinetKey;
    private Integer signatureImageMfilekey;
    private Date readDate;
    private String accessAuthInfo;

    private Integer orgAddressKey;
    private Integer addressKey;
    private String name;
    private String email;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMailName() {
        return mailName;
    }

    public void setMailName(String mailName) {
        this.mailName = mailName;
    }

    public Boolean getUseMailnameYn() {
        return useMailnameYn;
    }

    public void setUseMailnameYn(Boolean useMailnameYn) {
        this.useMailnameYn = useMailnameYn;
    }

    public Date getAnswerDate() {
        return answerDate;
    }

    public void setAnswerDate(Date answerDate) {
        this.answerDate = answerDate;
    }

    public Integer getMailingKey() {
        return mailingKey;
    }

    public void setMailingKey(Integer mailingKey) {
        this.mailingKey = mailingKey;
    }

    public Integer getDstCabinetKey() {
        return dstCabinetKey;
    }

    public void setDstCabinetKey(Integer dstCabinetKey) {
        this.dstCabinetKey = dstCabinetKey;
    }

    public Integer getSrcCabinetKey() {
        return srcCabinetKey;
    }

    public void setSrcCabinetKey(Integer srcCabinetKey) {
        this.srcCabinetKey = srcCabinetKey;
    }

    public Integer getShareCabinetKey() {
        return shareCabinetKey;
    }

    public void setShareCabinetKey(Integer shareCabinetKey) {
        this.shareCabinetKey = shareCabinetKey;
    }

    public Integer getSignatureImageMfilekey() {
        return signatureImageMfilekey;
    }

    public void setSignatureImageMfilekey(Integer signatureImageMfilekey) {
        this.signatureImageMfilekey = signatureImageMfilekey;
    }

    public Date getReadDate() {
        return readDate;
    }

    public void setReadDate(Date readDate) {
        this.readDate = readDate;
    }

    public String getAccessAuthInfo() {
        return accessAuthInfo;
    }

    public void setAccessAuthInfo(String accessAuthInfo) {
        this.accessAuthInfo = accessAuthInfo;
    }

    public Integer getOrgAddressKey() {
        return orgAddressKey;
    }

    public void setOrgAddressKey(Integer orgAddressKey) {
        this.orgAddressKey = orgAddressKey;
    }

    public Integer getAddressKey() {
        return addressKey;
    }

    public void setAddressKey(Integer addressKey) {
        this.addressKey = addressKey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Normalizes the stored name and writes it back on each call. Null becomes "", a name with '?'
     * anywhere after its first character becomes "", and every CR LF pair is stripped, so
     * "Kim\r\nLee" returns "KimLee" while a lone "\n" stays.
     */
    public String getName() {
        if(name == null) {
            this.name = "";
        } else {
            // The test is greater than 0, not at least 0, so a '?' at index 0 is ignored: "?Kim"
            // survives while "Kim?" is cleared.
            if(name.indexOf('?') > 0) {
                this.name = "";
            }
        }
        // Runs after both branches, so name is non-null here; replaceAll reads the pattern as a
        // regex, and that regex matches only the literal two-character CR LF sequence.
        this.name = name.replaceAll("\r\n", "");
        return name;
    }

    /**
     * Stores the raw value; the cleaning above happens only when getName is called.
     */
    public void setName(String name) {
        this.name = name;
    }


}
