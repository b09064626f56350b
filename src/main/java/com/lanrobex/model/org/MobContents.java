/*
 * Holds one list entry and fills it from server JSON through one of three parsers:
 * json_contents_calendar for calendar items, json_contents_comment for comments, and json_contents
 * for general records. json_contents branches on job-kind codes such as ADDR, MAIL, COP_, APPR,
 * COMP, ISSU, VOTE, FILE and CONV. Fields a parser does not assign keep their earlier values, so
 * one parser call per instance gives a predictable result. Several values come by fixed position
 * from the '$'-separated extendInfo string. Callers then read fields through getters, and for FILE
 * and CONV entries json_contents may also start a thumbnail download.
 */
package com.lanrobex.model.org;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import com.lanrobex.ImageDownloaderTask;
import com.lanrobex.Main_Cabinet_list;

import common.CommonUtil;

import java.io.File;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobContents {
    /**
     * Multi-file key of the attachments, read from attachMfilekey. The calendar, MAIL, COP_,
     * APPR/COMP and FILE/CONV paths set it, and it is cleared to empty when a FILE/CONV entry has
     * an empty attachment list.
     */
    private String attachMFileKey = null;

    private String firstName = null;
    private String lastName = null;
    private String email = null;

    private String posName = null;
    private String departmentName = null;

    private String dispPhone = null;
    private String dispCompanyPhone = null;

    private String imgUrl = null;
    private String creUserDir = null;
    private String creUserAddressKey = null;
    private String creUserUrl = null;
    private String creUserLocalUrl = null;

    private String dispColor = null;

    private String contentsKey;
    private String contentsTitle = null;
    /**
     * Read flag copied as an int from alreadyRead. Every parser except json_contents_comment reads
     * it, and ADDR entries in json_contents leave it unchanged.
     */
    private int alreadyRead = 0;
    private String attachname = null;
    private String attachfilekey = null;
    private String fileEncPath = null;
    private String fileWebUrlPath = null;
    private String fileSize = null;
    private String thumFileUrl = null;
    private String nick = null;
    /**
     * Timestamp taken from the server's creDate. For non-MAIL, non-ADDR entries in json_contents
     * it comes from updDate instead when updDate is non-zero.
     */
    private long credate = 0;
    /**
     * Start and end day strings. json_contents_calendar writes them as yyyy-MM-dd from
     * dispFromDate and dispToDate, while json_contents copies extendInfo part 3 into both, so
     * there they are equal.
     */
    private String toDate = null;
    private String formDate = null;
    private Boolean checkInYn = false;
    private String dispMemo = null;

    private String companyName = null;
    private String addressKey = null;
    private String reactInfo = null;
    private int resourceId = 0;
    private String creName = null;
    private String timeStr = null;
    private String addrLocalPath = null;

    private int memberCount = 0;
    private String planType = null;
    private String contentsJobKindId = null;
    /**
     * Answer flag taken from part 7 of a VOTE entry's extendInfo. It stays empty when the entry is
     * not VOTE or its extendInfo has fewer than eight parts.
     */
    private String answerYn = "";

    /**
     * Set only for MAIL entries, from contentsLid. It stays empty for other entries or when that
     * key is missing.
     */
    private String contentsLId = "";

    private int employeeYn = 0;
    private int checkinAddressKey = 0;

    /**
     * Hour and minute strings in the "kk:mm" pattern for the calendar display range. Only
     * json_contents_calendar sets them.
     */
    private String toDateTime = null;
    private String formDateTime = null;
    /**
     * Defaults to true, and json_contents_calendar sets it back to true when planContents lacks a
     * readable fullDayYn.
     */
    private boolean fullDayYn = true;
    private String relationContentsCount = null;

    /**
     * Public, so it can be set directly as well as through setMenuIconBitmap. No parser here
     * touches it.
     */
    public Bitmap menuIconBitmap = null;
    private int linkImgMfilekey;
    private String jobkindId;
    /**
     * Raw attachFileList array, kept for non-MAIL, non-ADDR entries when the key exists and is not
     * JSON null.
     */
    private JSONArray attachFileList;
    private String headerType;

    private Integer withmeCount;
    private Integer commentCount;

    private Integer nDrawableNum;
    private boolean checkboxSelected;
    private boolean finishYn;
    private String approvalStatus;
    private String issueStatus;

    public int getDelayCount() {
        return delayCount;
    }

    public void setDelayCount(int delayCount) {
        this.delayCount = delayCount;
    }

    /**
     * Set only on the ISSU path of json_contents, when delayCount is present and not null.
     */
    private int delayCount = 0;

    public int getNotReturnCount() {
        return notReturnCount;
    }

    public void setNotReturnCount(int notReturnCount) {
        this.notReturnCount = notReturnCount;
    }

    /**
     * Keeps 999999 unless the ISSU path of json_contents reads a non-null notReturnCount.
     */
    private int notReturnCount = 999999;
    /**
     * Defaults to false. json_contents replaces it only when albumYn is present, is not the text
     * null in either case, and parses as a boolean.
     */
    private Boolean albumYn = false;
    private Boolean afterShareMemberTodoYn = false;

    public String getHeaderType() {
        return headerType;
    }

    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    public Boolean getAfterShareMemberTodoYn() {
        return afterShareMemberTodoYn;
    }

    public void setAfterShareMemberTodoYn(Boolean afterShareMemberTodoYn) {
        this.afterShareMemberTodoYn = afterShareMemberTodoYn;
    }

    public JSONArray getAttachFileList() {
        return attachFileList;
    }

    public void setAttachFileList(JSONArray attachFileList) {
        this.attachFileList = attachFileList;
    }


    public Boolean getAlbumYn() {
        return albumYn;
    }

    public void setAlbumYn(Boolean albumYn) {
        this.albumYn = albumYn;
    }

    public String getDispCompanyPhone() {
        return dispCompanyPhone;
    }

    public void setDispCompanyPhone(String dispCompanyPhone) {
        this.dispCompanyPhone = dispCompanyPhone;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getFileWebUrlPath() {
        return fileWebUrlPath;
    }

    public void setFileWebUrlPath(String fileWebUrlPath) {
        this.fileWebUrlPath = fileWebUrlPath;
    }

    public Integer getnDrawableNum() {
        return nDrawableNum;
    }

    public void setnDrawableNum(Integer nDrawableNum) {
        this.nDrawableNum = nDrawableNum;
    }

    public int getLinkImgMfilekey() {
        return linkImgMfilekey;
    }

    public void setLinkImgMfilekey(int linkImgMfilekey) {
        this.linkImgMfilekey = linkImgMfilekey;
    }

    public String getDispColor() {
        return dispColor;
    }

    public void setDispColor(String dispColor) {
        this.dispColor = dispColor;
    }


    public Bitmap getMenuIconBitmap() {
        return menuIconBitmap;
    }

    public void setMenuIconBitmap(Bitmap menuIconBitmap) {
        this.menuIconBitmap = menuIconBitmap;
    }


    public String getRelationContentsCount() {
        return relationContentsCount;
    }

    public void setRelationContentsCount(String relationContentsCount) {
        this.relationContentsCount = relationContentsCount;
    }

    public String getCreUserAddressKey() {
        return creUserAddressKey;
    }

    public void setCreUserAddressKey(String creUserAddressKey) {
        this.creUserAddressKey = creUserAddressKey;
    }

    public String getCreUserLocalUrl() {
        return creUserLocalUrl;
    }

    public void setCreUserLocalUrl(String creUserLocalUrl) {
        this.creUserLocalUrl = creUserLocalUrl;
    }

    public String getCreUserDir() {
        return creUserDir;
    }

    public void setCreUserDir(String creUserDir) {
        this.creUserDir = creUserDir;
    }

    public String getToDateTime() {
        return toDateTime;
    }

    public void setToDateTime(String toDateTime) {
        this.toDateTime = toDateTime;
    }

    public String getFormDateTime() {
        return formDateTime;
    }

    public void setFormDateTime(String formDateTime) {
        this.formDateTime = formDateTime;
    }

    public boolean isFullDayYn() {
        return fullDayYn;
    }

    public void setFullDayYn(boolean fullDayYn) {
        this.fullDayYn = fullDayYn;
    }


    public int getCheckinAddressKey() {
        return checkinAddressKey;
    }

    public void setCheckinAddressKey(int checkinAddressKey) {
        this.checkinAddressKey = checkinAddressKey;
    }

    public String getCreUserUrl() {
        return creUserUrl;
    }

    public void setCreUserUrl(String creUserUrl) {
        this.creUserUrl = creUserUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getThumFileUrl() {
        return thumFileUrl;
    }

    public void setThumFileUrl(String thumFileUrl) {
        this.thumFileUrl = thumFileUrl;
    }

    public int getEmployeeYn() {
        return employeeYn;
    }

    public void setEmployeeYn(int employeeYn) {
        this.employeeYn = employeeYn;
    }


    public String getContentsLId() {
        return contentsLId;
    }

    public void setContentsLId(String contentsLId) {
        this.contentsLId = contentsLId;
    }

    public String getAnswerYn() {
        return answerYn;
    }

    public void setAnswerYn(String answerYn) {
        this.answerYn = answerYn;
    }

    public boolean isFinishYn() {
        return finishYn;
    }

    public void setFinishYn(boolean finishYn) {
        this.finishYn = finishYn;
    }

    public String getContentsJobKindId() {
        return contentsJobKindId;
    }

    public void setContentsJobKindId(String contentsJobKindId) {
        this.contentsJobKindId = contentsJobKindId;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }


    public String getReactInfo() {
        return reactInfo;
    }

    public void setReactInfo(String reactInfo) {
        this.reactInfo = reactInfo;
    }


    public String getAttachMFileKey() {
        return attachMFileKey;
    }

    public void setAttachMFileKey(String attachMFileKey) {
        this.attachMFileKey = attachMFileKey;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getAddressKey() {
        return addressKey;
    }

    public void setAddressKey(String addressKey) {
        this.addressKey = addressKey;
    }


    public boolean isCheckboxSelected() {
        return checkboxSelected;
    }

    public void setCheckboxSelected(boolean checkboxSelected) {
        this.checkboxSelected = checkboxSelected;
    }


    public String getAddrLocalPath() {
        return addrLocalPath;
    }

    public void setAddrLocalPath(String addrLocalPath) {
        this.addrLocalPath = addrLocalPath;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * An explicit creName wins. Otherwise the last and first names, each passed through
     * CommonUtil.checkNullString, are joined with no separator, so lastName "Doe" and firstName
     * "Jane" give "DoeJane". No parser here sets creName, so the parsers always produce the
     * fallback.
     */
    public String getCreName() {
        return creName != null ? creName : CommonUtil.checkNullString(lastName) + CommonUtil.checkNullString(firstName);
    }

    public void setCreName(String creName) {
        this.creName = creName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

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

    public void setImgUrl(String url) {
        this.imgUrl = url;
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

    public String getDispMemo() {
        return dispMemo;
    }

    public void setDispMemo(String dispMemo) {
        this.dispMemo = dispMemo;
    }

    /**
     * Fills a calendar entry from an object holding creAddressInfo and calContents, with contents
     * and planContents nested inside calContents. The four nested objects, the title, creDate,
     * contentsKey, alreadyRead, both display dates and the creator's names and email are required,
     * and a missing one throws JSONException. The other keys are optional and either fall back to
     * defaults or leave fields unchanged. jobKindId is stored as given.
     */
    public void json_contents_calendar(JSONObject obj, String jobKindId) throws JSONException {
        JSONObject contentsInfo = new JSONObject();
        JSONObject planContentInfo = new JSONObject();
        JSONObject elseInfo = new JSONObject();
        JSONObject creAddressInfo = new JSONObject();

        creAddressInfo = obj.getJSONObject("creAddressInfo");
        elseInfo = obj.getJSONObject("calContents");
        contentsInfo = elseInfo.getJSONObject("contents");
        planContentInfo = contentsInfo.getJSONObject("planContents");

        // isNull is true both for a missing key and for JSON null, so either case leaves
        // linkImgMfilekey and dispColor unchanged.
        if (!contentsInfo.isNull("linkImgMfilekey")) {
            this.linkImgMfilekey = contentsInfo.getInt("linkImgMfilekey");
        }
        if (!elseInfo.isNull("dispColor")) {
            this.dispColor = elseInfo.getString("dispColor");
        }

        this.jobkindId = jobKindId;
        this.contentsTitle = CommonUtil.replaceEnter(contentsInfo.getString("contentsTitle"));
        this.credate = contentsInfo.getLong("creDate");
        this.contentsKey = contentsInfo.getString("contentsKey");
        this.alreadyRead = contentsInfo.getInt("alreadyRead");

        // These longs are passed to new Date, which reads them as epoch milliseconds. They are
        // formatted below and never stored as numbers.
        long fromDate = elseInfo.getLong("dispFromDate");
        long toDate = elseInfo.getLong("dispToDate");

        if (creAddressInfo != null) {
            this.firstName = CommonUtil.checkNullString(creAddressInfo.getString("firstName"));
            this.lastName = CommonUtil.checkNullString(creAddressInfo.getString("lastName"));
            this.email = creAddressInfo.getString("email");
        } else {
            this.firstName = "";
            this.lastName = "";
            this.email = "";
        }

        // Each optional read sits in its own try, so one missing or mistyped key does not stop the
        // others. A failed read leaves its field at its previous value.
        try {
            this.attachMFileKey = contentsInfo.getString("attachMfilekey");
            System.out.println("this.attachMFileKey :" + attachMFileKey);
        } catch (Exception e) {
        }
        try {
            this.commentCount = contentsInfo.getInt("commentsCount");
        } catch (Exception e) {
        }
        try {
            this.alreadyRead = contentsInfo.getInt("alreadyRead");
        } catch (Exception e) {
        }
        // finishYn falls back to false, and fullDayYn to true, when planContents lacks the key or
        // holds a non-boolean value.
        try {
            this.finishYn = planContentInfo.getBoolean("finishYn");
        } catch (Exception e) {
            finishYn = false;
        }
        try {
            this.fullDayYn = planContentInfo.getBoolean("fullDayYn");
        } catch (Exception e) {
            fullDayYn = true;
        }
        // A JSON null yields an empty string. A present value is kept as text, so a number 3
        // becomes "3".
        try {
            if (!contentsInfo.isNull("relationContentsCount")) {
                this.relationContentsCount = contentsInfo.getString("relationContentsCount");
            } else {
                this.relationContentsCount = "";
            }

        } catch (Exception e) {
            this.relationContentsCount = "";
        }
        // android.text.format.DateFormat formats in the device's default time zone. For example, a
        // dispFromDate at noon local time gives that day as yyyy-MM-dd in formDate and "12:00" in
        // formDateTime.
        Date date1 = new Date(fromDate);
        Date date2 = new Date(toDate);
        String fDate = DateFormat.format("yyyy-MM-dd", date1).toString();
        String tDate = DateFormat.format("yyyy-MM-dd", date2).toString();
        try {
            this.formDateTime = DateFormat.format("kk:mm", date1).toString();
            this.toDateTime = DateFormat.format("kk:mm", date2).toString();
        } catch (Exception e) {

        }

        this.formDate = fDate;
        this.toDate = tDate;
    }

    /**
     * Fills a comment entry: jobkindId becomes the literal comment, and addressKey, creDate and
     * the comment text come from the comments object. lastName, firstName and posName come from
     * creAddressInfo. Every key is required, so a missing one throws JSONException after the
     * earlier fields were set. contentsKey and alreadyRead are not touched and keep their prior
     * values.
     */
    public void json_contents_comment(JSONObject obj, String strDate, JSONObject listobj) throws JSONException {
        this.jobkindId = "comment";
        JSONObject comment = new JSONObject();
        JSONObject creAddressInfo = new JSONObject();
        comment = obj.getJSONObject("comments");
        creAddressInfo = obj.getJSONObject("creAddressInfo");

        this.addressKey = comment.getString("creAddressKey");
        this.lastName = creAddressInfo.getString("lastName");
        this.firstName = creAddressInfo.getString("firstName");
        this.posName = creAddressInfo.getString("posName");
        this.credate = comment.getLong("creDate");
        this.contentsTitle = comment.getString("comments");

    }

    /**
     * Fills an entry from a list item whose record sits under address for ADDR and under contents
     * otherwise. Two values steer the parse: this.jobkindId keeps the parameter until near the
     * end, while the local jobKindId is swapped for the record's own kind when CONV is passed.
     * Reads outside try blocks throw JSONException to the caller and leave the fields already set
     * in place. listobj supplies the recipient data for sent mail.
     */
    public void json_contents(JSONObject obj, String jobKindId, JSONObject listobj) throws JSONException {
        JSONObject contentsInfo = new JSONObject();
        JSONObject creAddressInfo = new JSONObject();

        JSONArray JsonArr = new JSONArray();
        // A null jobKindId throws NullPointerException at the equals call below.
        this.jobkindId = jobKindId;
        if (this.jobkindId.equals("ADDR")) {
            contentsInfo = obj.getJSONObject("address");
        } else {
            contentsInfo = obj.getJSONObject("contents");
        }
        if (!contentsInfo.isNull("linkImgMfilekey"))
            this.linkImgMfilekey = contentsInfo.getInt("linkImgMfilekey");
        // The string checks skip a JSON null, which getString returns as the text null. getBoolean
        // then accepts a boolean or the strings true and false, and any other value is ignored,
        // leaving albumYn unchanged.
        if (contentsInfo.has("albumYn") && !"null".equals(contentsInfo.getString("albumYn")) && !"NULL".equals(contentsInfo.getString("albumYn"))) {
            try {
                this.albumYn = contentsInfo.getBoolean("albumYn");
            } catch (Exception e) {
            }
        }

        try {
            if (!contentsInfo.isNull("relationContentsCount")) {
                this.relationContentsCount = contentsInfo.getString("relationContentsCount");
            } else {
                this.relationContentsCount = "";
            }

        } catch (Exception e) {
            this.relationContentsCount = "";
        }


        // From here the local jobKindId may differ from this.jobkindId. For example, passing CONV
        // with a record whose jobkindId is FILE sends later checks on the local name down the FILE
        // path, while checks on this.jobkindId still see CONV.
        if ("CONV".equals(jobKindId)) {
            jobKindId = contentsInfo.getString("jobkindId");
        }
        try {
            if ("MAIL".equals(jobKindId)) {
                this.contentsLId = contentsInfo.getString("contentsLid");
            }
        } catch (Exception e) {
        }

        // The first missing key or short extendInfo array in this try ends the block silently, so
        // later kind-specific fields in it stay unset. The parts come from String.split on '$',
        // which drops trailing empty parts, so "a$b$c$" yields three parts.
        try {
            this.contentsJobKindId = contentsInfo.getString("jobkindId");
            this.addressKey = contentsInfo.getString("addressKey");
            // VOTE uses part 7 as the answer flag, so "p0$p1$p2$p3$p4$p5$p6$Y" gives "Y". With
            // fewer than eight parts the index throws and answerYn stays empty.
            if ("VOTE".equals(this.contentsJobKindId)) {
                String[] arrData = contentsInfo.getString("extendInfo").split("\\$");
                this.answerYn = arrData[7];
            }
            // When the record itself is ADDR, contact fields are read both from the record and
            // from the top level of obj.
            if ("ADDR".equals(contentsInfo.getString("jobkindId"))) {
                String extendInfo = contentsInfo.getString("extendInfo");
                this.departmentName = contentsInfo.getString("departmentName");

                // Part 2 is taken as the phone only when there are more than three parts. The
                // dispPhoneNumber read a few lines down replaces it whenever that key exists.
                String[] arrStr = extendInfo.split("\\$");
                if (arrStr != null && arrStr.length > 3)
                    this.dispPhone = arrStr[2];

                this.email = contentsInfo.getString("email");
                this.imgUrl = obj.getString("addressImageUrl");
                this.lastName = obj.getString("lastName");
                this.firstName = obj.getString("firstName");
                this.companyName = contentsInfo.getString("companyName");
                this.dispPhone = contentsInfo.getString("dispPhoneNumber");
                this.contentsKey = contentsInfo.getString("contentsKey");
                this.addressKey = contentsInfo.getString("addressKey");
                this.posName = contentsInfo.getString("posName");
            } else if ("ISSU".equals(contentsInfo.getString("jobkindId"))) {
                // ISSU copies the delay and not-return counts when they are present and non-null.
                // Part 3 of extendInfo becomes approvalStatus when non-empty, and fewer than four
                // parts throws here, which through the catch also skips issueStatus. Part 9
                // becomes issueStatus only when there are at least ten parts and it is non-empty.
                if (!contentsInfo.isNull("delayCount"))
                    this.delayCount = contentsInfo.getInt("delayCount");
                if (!contentsInfo.isNull("notReturnCount"))
                    this.notReturnCount = contentsInfo.getInt("notReturnCount");

                String[] arrData = contentsInfo.getString("extendInfo").split("\\$");
                if (arrData != null && arrData[3] != null && !"".equals(arrData[3])) {
                    this.approvalStatus = arrData[3];
                }
                if (arrData != null && arrData.length > 9 && arrData[9] != null && !"".equals(arrData[9])) {
                    this.issueStatus = arrData[9];
                }
            } else if ("COP_".equals(contentsInfo.getString("jobkindId"))) {
                // COP_ sets finishYn to true when part 17 equals "1" and to false for any other
                // value. With 17 or fewer parts, finishYn keeps its previous value.
                String[] arrData = contentsInfo.getString("extendInfo").split("\\$");
                if (arrData != null && arrData.length > 17) {
                    if ("1".equals(arrData[17])){
                        this.finishYn = true;
                    }else{
                        this.finishYn = false;
                    }
                }
            }
        } catch (Exception e) {
        }
        // This check uses the field, not the local name, so a CONV call never enters here.
        // headerType is part 11 of extendInfo. An extendInfo that is empty or the text null is
        // skipped, and fewer than twelve parts throws and is ignored.
        if (this.jobkindId.equals("APPR") || this.jobkindId.equals("COMP")) {
            try {
                String extendInfo = contentsInfo.getString("extendInfo");
                if (extendInfo != null && !"null".equalsIgnoreCase(extendInfo) && !"".equals(extendInfo) ) {

                    this.headerType = extendInfo.split("\\$")[11];

                }
            } catch (Exception e) {
            }
        }

        // This address path is outside any try. addressImageUrl, lastName and firstName from obj,
        // and companyName, dispPhoneNumber, contentsKey, addressKey, extendInfo, employeeYn,
        // posName and withmeCount from the record are all required, so a missing one throws
        // JSONException.
        if (this.jobkindId.equals("ADDR")) {
            this.imgUrl = obj.getString("addressImageUrl");
            this.lastName = obj.getString("lastName");
            this.firstName = obj.getString("firstName");
            this.companyName = contentsInfo.getString("companyName");
            this.dispPhone = contentsInfo.getString("dispPhoneNumber");
            // An empty phone number falls back to dispMobileNumber, which is then required. The
            // company number is read only when its key exists.
            if(this.dispPhone==null || "".equals(CommonUtil.checkNullString(this.dispPhone))){
                this.dispPhone = contentsInfo.getString("dispMobileNumber");
            }
            if(contentsInfo.has("dispCompNumber")) {
                this.dispCompanyPhone = contentsInfo.getString("dispCompNumber");
            }
            this.contentsKey = contentsInfo.getString("contentsKey");
            this.addressKey = contentsInfo.getString("addressKey");
            String extendInfo = contentsInfo.getString("extendInfo");

            this.employeeYn = contentsInfo.getInt("employeeYn");
            this.posName = contentsInfo.getString("posName");
            this.withmeCount = contentsInfo.getInt("withmeCount");
        } else {
            // Non-address entries start with names, image and email cleared and withmeCount at 0,
            // so a reused instance does not keep showing a previous person. The branches below
            // fill these fields again.
            this.lastName = null;
            this.firstName = null;
            this.imgUrl = null;
            this.email = null;
            this.withmeCount = 0;

            // The MAIL path requires creAddressInfo, reactInfo, attachMfilekey, creDate,
            // contentsTitle, contentsKey and alreadyRead.
            if (jobKindId.equals("MAIL")) {
                creAddressInfo = obj.getJSONObject("creAddressInfo");
                this.reactInfo = contentsInfo.getString("reactInfo");

                this.attachMFileKey = contentsInfo.getString("attachMfilekey");

                try {
                    // The person shown depends on the page type held by the static
                    // Main_Cabinet_list context. On the sentList page the recipient comes from
                    // listobj. On any other page, or when the cast, the context or any listobj key
                    // fails, the catch uses the sender from creAddressInfo instead.
                    if (((Main_Cabinet_list) Main_Cabinet_list.g_mContext).g_pageTypeList.equals("sentList")) {
                        // For firstAccessKind A, dispText is '$'-separated with the last name at
                        // part 1, the first name at part 2 and the email at part 4, so
                        // "p0$L$F$p3$E" gives L, F and E. Any other kind shows "<kind> :
                        // <dispText>" as firstName, so kind T with dispText Sales gives "T :
                        // Sales".
                        if (listobj.getString("firstAccessKind").equals("A")) {
                            String teamName = listobj.getString("dispText");
                            String[] arrTeam = teamName.split("\\$");


                            this.lastName = arrTeam[1];
                            this.firstName = arrTeam[2];
                            this.email = arrTeam[4];
                        } else {
                            this.lastName = "";
                            this.firstName = listobj.getString("firstAccessKind") + " : " + listobj.getString("dispText");
                        }
                        // memberCount is read from listobj only on the sentList page. On other
                        // pages it keeps its previous value.
                        this.memberCount = listobj.getInt("memberCount");

                    } else {
                        this.lastName = creAddressInfo.getString("lastName");
                        this.firstName = creAddressInfo.getString("firstName");
                        this.email = creAddressInfo.getString("email");
                    }
                } catch (Exception e) {
                    // These fallback reads are outside a try, so a missing sender key here throws
                    // JSONException to the caller.
                    this.lastName = creAddressInfo.getString("lastName");
                    this.firstName = creAddressInfo.getString("firstName");
                    this.email = creAddressInfo.getString("email");
                }

                this.credate = contentsInfo.getLong("creDate");
                this.contentsTitle = CommonUtil.replaceEnter(contentsInfo.getString("contentsTitle"));
                this.contentsKey = contentsInfo.getString("contentsKey");
                this.alreadyRead = contentsInfo.getInt("alreadyRead");

            } else {

                // COP_ treats the check-in flags as optional, while commentsCount and
                // attachMfilekey are required.
                if (jobKindId.equals("COP_")) {
                    if (!contentsInfo.isNull("funcCheckinYn")) {
                        this.checkInYn = contentsInfo.getBoolean("funcCheckinYn");
                    }
                    if (!contentsInfo.isNull("checkinAddressKey")) {
                        this.checkinAddressKey = contentsInfo.getInt("checkinAddressKey");
                    }

                    this.commentCount = contentsInfo.getInt("commentsCount");
                    this.attachMFileKey = contentsInfo.getString("attachMfilekey");
                } else if (jobKindId.equals("APPR") || jobKindId.equals("COMP")) {
                    // APPR and COMP require commentsCount and attachMfilekey.
                    // afterShareMemberTodoYn is copied only when it is present and non-null.
                    this.commentCount = contentsInfo.getInt("commentsCount");
                    this.attachMFileKey = contentsInfo.getString("attachMfilekey");

                    if (!contentsInfo.isNull("afterShareMemberTodoYn")) {
                        this.afterShareMemberTodoYn = contentsInfo.getBoolean("afterShareMemberTodoYn");
                        if(this.afterShareMemberTodoYn) {
                        }

                    }
                }


                this.contentsTitle = CommonUtil.replaceEnter(contentsInfo.getString("contentsTitle"));
                // updDate wins when non-zero. Otherwise, or when updDate is missing or not a
                // number, creDate is used, so updDate 0 with creDate 5000 gives 5000.
                try {
                    if (contentsInfo.getLong("updDate") == 0) {
                        this.credate = contentsInfo.getLong("creDate");
                    } else {
                        this.credate = contentsInfo.getLong("updDate");
                    }
                } catch (Exception e) {
                    this.credate = contentsInfo.getLong("creDate");
                }

                this.contentsKey = contentsInfo.getString("contentsKey");
                this.alreadyRead = contentsInfo.getInt("alreadyRead");

                // getString renders a JSON null creAddressInfo as the text null, which leads to
                // empty names and email. A missing key throws JSONException instead.
                if (obj.getString("creAddressInfo") == null || "null".equals(obj.getString("creAddressInfo"))) {
                    this.email = "";
                    this.lastName = "";
                    this.firstName = "";
                } else {

                    creAddressInfo = obj.getJSONObject("creAddressInfo");
                    this.email = creAddressInfo.getString("email");
                    this.lastName = creAddressInfo.getString("lastName");
                    this.firstName = creAddressInfo.getString("firstName");
                }

                // The full attachment array is kept as is. The FILE/CONV block below reads only
                // its first element.
                if (obj.has("attachFileList") && obj.getString("attachFileList") != null && !"null".equals(obj.getString("attachFileList"))) {
                    this.attachFileList = obj.getJSONArray("attachFileList");
                }


                if (jobKindId.equals("FILE") || jobKindId.equals("CONV")) {
                    // A JSON null list clears the name, key and path. A missing attachFileList key
                    // throws JSONException here.
                    if (obj.getString("attachFileList") == null || "null".equals(obj.getString("attachFileList"))) {
                        this.attachname = "";
                        this.attachfilekey = "";
                        this.fileEncPath = "";
                    } else {

                        JsonArr = obj.getJSONArray("attachFileList");
                        // An empty array gives a fixed placeholder name with empty keys and path.
                        // Otherwise only element 0 is used, and its fileName, fileKey,
                        // fileEncPath, fileSize and fileUrl, plus the record's attachMfilekey, are
                        // required.
                        if (JsonArr == null || JsonArr.length() <= 0) {
                            this.attachname = "정보없음";
                            this.attachMFileKey = "";
                            this.attachfilekey = "";
                            this.fileEncPath = "";
                        } else {
                            JSONObject objFileList = JsonArr.getJSONObject(0);
                            this.attachname = objFileList.getString("fileName");
                            this.attachMFileKey = contentsInfo.getString("attachMfilekey");
                            this.attachfilekey = objFileList.getString("fileKey");
                            this.fileEncPath = objFileList.getString("fileEncPath");
                            this.fileSize = objFileList.getString("fileSize");
                            this.fileWebUrlPath = objFileList.getString("fileUrl");
                            // The external storage root is the base of the local thumbnail cache
                            // path.
                            String sdcardpath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            // A missing thumFileUrl or a path that does not fit the split is
                            // caught here and leaves the earlier fields in place. thumFileUrl
                            // first holds the remote URL and is replaced by the local cache path
                            // only when the split succeeds. A URL with no '.' splits into one
                            // part, index -1 then throws, and the remote URL stays.
                            try {
                                this.thumFileUrl = objFileList.getString("thumFileUrl");
                                String imagePath1 = objFileList.getString("thumFileUrl");
                                // The base name is the last path segment of the part before the
                                // final '.', and the extension is dropped. For example,
                                // ".../img/t123.png" with fileKey "77" gives
                                // "<sdcard>/evroria/temp/77t123".
                                String imagePath2[] = imagePath1.split("\\.");
                                String imagePath3[] = imagePath2[imagePath2.length - 2].split("\\/");
                                // local cache path: <sdcard>/evroria/temp/<fileKey><thumbnail base name>
                                imagePath1 = sdcardpath + "/evroria/temp/" + CommonUtil.checkNullString(this.attachfilekey) + imagePath3[imagePath3.length - 1];
                                this.thumFileUrl = imagePath1;

                                File imageFile = new File(imagePath1);
                                // A download starts only when the cached file is absent or zero
                                // bytes, so an existing non-empty file is reused without a network
                                // call. The task gets the file key and the remote thumbnail URL.
                                if (!imageFile.exists() || imageFile.length() == 0) {
                                    ImageDownloaderTask task = new ImageDownloaderTask(CommonUtil.checkNullString(this.attachfilekey));
                                    task.execute(objFileList.getString("thumFileUrl"));
                                }

                            } catch (Exception e) {

                            }
                        }

                    }

                } else {
                    // For other kinds, extendInfo part 3 becomes both formDate and toDate when
                    // there are more than three parts. The text null leaves both unchanged, and a
                    // missing extendInfo key throws.
                    if (contentsInfo.getString("extendInfo") == null || "null".equals(contentsInfo.getString("extendInfo"))) {
                    } else {
                        String[] arrSttr = contentsInfo.getString("extendInfo").split("\\$");
                        if (arrSttr != null && arrSttr.length > 3) {
                            this.formDate = arrSttr[3];
                            this.toDate = arrSttr[3];
                        }
                    }
                }
                // Only on this non-MAIL, non-ADDR path does the field take the record's own
                // jobkindId in place of the parameter. For example, a CONV call with a FILE record
                // ends with this.jobkindId set to FILE.
                this.jobkindId = contentsInfo.getString("jobkindId");
                // An ADDR record reached this way takes its names and image from the top level of
                // obj.
                if (this.jobkindId.equals("ADDR")) {
                    this.imgUrl = obj.getString("addressImageUrl");
                    this.lastName = obj.getString("lastName");
                    this.firstName = obj.getString("firstName");
                    String extendInfo = contentsInfo.getString("extendInfo");

                    // email is part 1 of extendInfo, so "p0$E" gives E. When extendInfo is empty
                    // or the text null, the record's email key is used instead.
                    if ("null".equals(extendInfo) || extendInfo.equals("")) {
                        this.email = contentsInfo.getString("email");
                    } else {
                        this.email = extendInfo.split("\\$")[1];
                    }
                }
            }


        }
    }


}
