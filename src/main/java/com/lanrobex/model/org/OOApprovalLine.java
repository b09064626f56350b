/*
 * Represents one signer's row in an approval line and moves it between two JSON shapes.
 * json_approvalLine fills the fields from a server object, and the static changeObj turns an
 * instance back into a JSONObject, replacing some null values with empty strings. Jackson can also
 * bind the class directly and skip unknown properties. Two accessor pairs are aliases:
 * getAddressKey/setAddressKey read and write accessKey, and getFirstName/setFirstName read and
 * write signFirstName.
 */
package com.lanrobex.model.org;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OOApprovalLine {

    private Integer mMemberkey = null;
    private Integer priority;
    private String signFirstName;
    private String signLastName;
    private String posName;
    private String imageUrl;
    private Integer approvalStatus;
    private Long signDate;
    private Integer lineStep;
    private Integer accessKey;
    private String dAddressKey;
    private String jAddressKey;
    private String tempStatus;
    /**
     * signAddressKey and signAddressKind are stored as strings; changeObj converts a numeric
     * signAddressKey back into an int when building JSON.
     */
    private String signAddressKey = null;
    private String signAddressKind = null;
    private String tempComments;
    private Boolean agreeActorYn;   //합의의 전결구분
    private Boolean absentYn;       // 결재자 부재 타입 구분


    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Boolean getAgreeActorYn() {
        return agreeActorYn;
    }

    public void setAgreeActorYn(Boolean agreeActorYn) {
        this.agreeActorYn = agreeActorYn;
    }

    public Boolean getAbsentYn() {
        return absentYn;
    }

    public void setAbsentYn(Boolean absentYn) {
        this.absentYn = absentYn;
    }

    public Integer getmMemberkey() {
        return mMemberkey;
    }

    public void setmMemberkey(Integer mMemberkey) {
        this.mMemberkey = mMemberkey;
    }
    public String getSignFirstName() {
        return signFirstName;
    }

    public void setSignFirstName(String signFirstName) {
        this.signFirstName = signFirstName;
    }

    public String getSignLastName() {
        return signLastName;
    }

    public void setSignLastName(String signLastName) {
        this.signLastName = signLastName;
    }

    public String getTempComments() {
        return tempComments;
    }

    public void setTempComments(String tempComments) {
        this.tempComments = tempComments;
    }

    public String getSignAddressKind() {
        return signAddressKind;
    }

    public void setSignAddressKind(String signAddressKind) {
        this.signAddressKind = signAddressKind;
    }

    public String getSignAddressKey() {
        return signAddressKey;
    }

    public void setSignAddressKey(String signAddressKey) {
        this.signAddressKey = signAddressKey;
    }

    public Integer getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(Integer accessKey) {
        this.accessKey = accessKey;
    }

    public String getTempStatus() {
        return tempStatus;
    }

    public void setTempStatus(String tempStatus) {
        this.tempStatus = tempStatus;
    }

    public String getjAddressKey() {
        return jAddressKey;
    }

    public void setjAddressKey(String jAddressKey) {
        this.jAddressKey = jAddressKey;
    }

    public String getdAddressKey() {
        return dAddressKey;
    }

    public void setdAddressKey(String dAddressKey) {
        this.dAddressKey = dAddressKey;
    }

    /**
     * Reads accessKey, so addressKey and accessKey are one stored value, and setting either one
     * replaces the other.
     */
    public Integer getAddressKey() {
        return accessKey;
    }

    public void setAddressKey(Integer addressKey) {
        this.accessKey = addressKey;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public Integer getLineStep() {
        return lineStep;
    }

    public void setLineStep(Integer lineStep) {
        this.lineStep = lineStep;
    }

    /**
     * Same field as getSignFirstName, matching the "firstName" key that json_approvalLine reads.
     */
    public String getFirstName() {
        return signFirstName;
    }

    public void setFirstName(String signFirstName) {
        this.signFirstName = signFirstName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(Integer approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public Long getSignDate() {
        return signDate;
    }

    public void setSignDate(Long signDate) {
        this.signDate = signDate;
    }

    /**
     * Reads the server fields by key. The org.json getters throw JSONException on a missing key,
     * so every key except agreeActorYn is required, and fields set before a failure stay changed.
     */
    public void json_approvalLine(JSONObject approvalObj) throws JSONException {

        this.signFirstName = approvalObj.getString("firstName");

        this.signLastName = approvalObj.getString("lastName");

        this.posName = approvalObj.getString("posName");

        // imageUrl is cleared on every parse, whatever the JSON holds.
        this.imageUrl = null;

        this.approvalStatus = approvalObj.getInt("approvalStatus");
        this.lineStep = approvalObj.getInt("lineStep");

        // A signDate whose string form is "null" is stored as 0L instead of reaching getLong; any
        // other value is read through getLong.
        if(approvalObj.getString("signDate") == null || approvalObj.getString("signDate").equals("null")) {
            this.signDate = 0L;
        }else {
            this.signDate = approvalObj.getLong("signDate");
        }
        this.accessKey = approvalObj.getInt("accessKey");


        this.dAddressKey = approvalObj.getString("dAddressKey");
        this.jAddressKey = approvalObj.getString("jAddressKey");
        this.signAddressKind = approvalObj.getString("signAddressKind");
        this.signAddressKey = approvalObj.getString("signAddressKey");
        this.mMemberkey = approvalObj.getInt("mMemberkey");

        this.priority = approvalObj.getInt("priority");

        this.tempStatus = approvalObj.getString("tempStatus");

        this.tempComments = approvalObj.getString("tempComments");

        // agreeActorYn is optional: any exception while reading it is swallowed, and the field
        // keeps its previous value, which is null on a fresh instance.
        try {
            this.agreeActorYn = approvalObj.getBoolean("agreeActorYn");
        } catch (Exception e) { }
    }
    /**
     * Builds the outgoing JSON for one line. Its name keys are signFirstName and signLastName,
     * while json_approvalLine reads firstName and lastName, so this output does not have the same
     * shape as the parser's input.
     */
    public static JSONObject changeObj(OOApprovalLine ool){
        new OOApprovalLine();
        JSONObject json=new JSONObject();
        try {
            // In org.json, put with a null value leaves the key out, so a getter that returns null
            // produces a missing key rather than a JSON null.
            json.put("signFirstName",ool.getSignFirstName());
            json.put("signLastName",ool.getSignLastName());
            json.put("posName",ool.getPosName());
            // imageUrl is always sent as an empty string.
            json.put("imageUrl","");
            json.put("signDate",ool.getSignDate());
            json.put("approvalStatus",ool.getApprovalStatus());
            json.put("lineStep",ool.getLineStep());
            json.put("accessKey",ool.getAccessKey());
            json.put("dAddressKey",ool.getdAddressKey());
            json.put("jAddressKey",ool.getjAddressKey());
            json.put("tempStatus",ool.getTempStatus());

            // Both a real null and the literal text "null" are sent as an empty string.
            if(ool.getSignAddressKind() == null || ool.getSignAddressKind().equals("null") ){
                json.put("signAddressKind","");
            }else{
                json.put("signAddressKind",ool.getSignAddressKind());
            }

            if(ool.getSignAddressKey() == null || ool.getSignAddressKey().equals("null") ){
                json.put("signAddressKey","");
            }else{
                // Integer.parseInt turns "15" into the number 15. A non-numeric value such as
                // "12a" throws NumberFormatException, which the JSONException handler does not
                // catch, so it reaches the caller.
                json.put("signAddressKey",Integer.parseInt(ool.getSignAddressKey()));
            }

            json.put("mMemberkey",ool.getmMemberkey());
            json.put("priority",ool.getPriority());

            // Null, "null" and "" all become "", so tempComments is always present in the output.
            if(ool.getTempComments() == null || ool.getTempComments().equals("null") || ool.getTempComments().equals("")){
                json.put("tempComments","");
            }else{
                json.put("tempComments",ool.getTempComments());
            }

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed, and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return json;
    }

}
