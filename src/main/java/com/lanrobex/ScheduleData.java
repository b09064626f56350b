/*
 * Holds one schedule list entry: title text, date strings, creator name and link, a menu icon
 * bitmap, a finished flag and the backing MobContents, plus a mutable checkbox selection. The
 * constructor sets every field except checkboxSelected, which starts false and is changed by the
 * row checkbox in ScheduleAdapter. ScheduleAdapter's getView reads these values through the
 * getters to draw a row and to decide on strike-through, the date range and the time display.
 */
package com.lanrobex;

import android.graphics.Bitmap;

import com.lanrobex.model.org.MobContents;

public class ScheduleData {

    private int image;
    private String text;
    private String date;
    private String contentsKey;
    /**
     * Starts false and is the only state the list UI writes back; getCheckedItemIds reads it.
     */
    private boolean checkboxSelected;
    private boolean finishYn;
    private MobContents mobContents;

    private String localCreUserurl;
    private String creUserName;
    private Bitmap menuIconBitmap;

    /**
     * The adapter compares these as plain strings and shows a range only when both are non-empty
     * and differ.
     */
    private String fromDateStr;
    private String toDateStr;

    public String getFromDateStr() {
        return fromDateStr;
    }

    public void setFromDateStr(String fromDateStr) {
        this.fromDateStr = fromDateStr;
    }

    public String getToDateStr() {
        return toDateStr;
    }

    public void setToDateStr(String toDateStr) {
        this.toDateStr = toDateStr;
    }

    public Bitmap getMenuIconBitmap() {
        return menuIconBitmap;
    }

    public void setMenuIconBitmap(Bitmap menuIconBitmap) {
        this.menuIconBitmap = menuIconBitmap;
    }

    public String getCreUserName() {
        return creUserName;
    }

    public void setCreUserName(String creUserName) {
        this.creUserName = creUserName;
    }

    public String getLocalCreUserurl() {
        return localCreUserurl;
    }

    public void setLocalCreUserurl(String localCreUserurl) {
        this.localCreUserurl = localCreUserurl;
    }

    public MobContents getMobContents() {
        return mobContents;
    }

    public void setMobContents(MobContents mobContents) {
        this.mobContents = mobContents;
    }

    public boolean isFinishYn() {
        return finishYn;
    }

    public void setFinishYn(boolean finishYn) {
        this.finishYn = finishYn;
    }

    /**
     * Arguments map by position: ic to image, t to the title text, d to the single date used when
     * no range is shown, id to contentsKey, and startDate and endDate to the range strings.
     */
    public ScheduleData(int ic, String t, String d, String id, boolean _finishYn, MobContents _mobContents, String creUserUrl, String creUserName, Bitmap menuIconBitmap, String startDate, String endDate){
        image = ic;
        text = t;
        date = d;
        contentsKey = id;
        this.finishYn = _finishYn;
        this.mobContents = _mobContents;
        this.localCreUserurl = creUserUrl;
        this.creUserName = creUserName;
        this.menuIconBitmap = menuIconBitmap;
        this.fromDateStr = startDate;
        this.toDateStr = endDate;
    }

    public int getImage(){
        return this.image;
    }

    public String gettext(){
        return this.text;
    }

    public String getdate(){
        return this.date;
    }

    public String getcontentsKey(){ return this.contentsKey; }

    public boolean isCheckboxSelected() {
        return checkboxSelected;
    }

    public void setCheckboxSelected(boolean checkboxSelected) {
        this.checkboxSelected = checkboxSelected;
    }
}
