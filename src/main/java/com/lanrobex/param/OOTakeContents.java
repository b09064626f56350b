/*
 * Carries the data for taking a content from one cabinet into another on top of OOModel: source,
 * target, original and restore cabinet keys, content and parent keys, view option, top-display
 * flag and memo. The nested CONST_VIEWOPT instance exposes the view-option codes 0, 1 and 2 that
 * contentsViewOpt is compared against.
 */
package com.lanrobex.param;

import com.lanrobex.model.org.OOModel;

public class OOTakeContents extends OOModel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * originalCabinetKey and parentContentsKey start at 0, but contentsKey, targetCabinetKey,
	 * sourceCabinetKey and restoreCabinetKey start null.
	 */
	private Integer originalCabinetKey = 0;
	private Integer contentsKey;
	private Integer targetCabinetKey;
	private Integer sourceCabinetKey;
	private Integer parentContentsKey = 0;
	/**
	 * Starts at 0, the same value as CONST_VIEWOPT.NORMAL.
	 */
	private Integer contentsViewOpt = 0;
	private Boolean restoreSaveYn = false;
	private Integer restoreCabinetKey;
	private Boolean topShowYn = false;
	/**
	 * Starts as an empty string, not null.
	 */
	private String myMemo = "";

	/**
	 * Contents viewopt
	 */
	public static class CONST_VIEWOPT {
		/**
		 * These are mutable instance fields, not static constants, so they are read through an
		 * instance, for example getViewopt().COMMENTS gives 1.
		 */
		public Integer NORMAL = 0;
		public Integer COMMENTS = 1;
		public Integer REPLY = 2;
	}
	
	/**
	 * Public and replaceable through setViewopt, and after setViewopt(null) any
	 * getViewopt().NORMAL read throws NullPointerException.
	 */
	public CONST_VIEWOPT viewopt = new CONST_VIEWOPT();
	

	public CONST_VIEWOPT getViewopt() {
		return viewopt;
	}
	public void setViewopt(CONST_VIEWOPT viewopt) {
		this.viewopt = viewopt;
	}
	



	public Integer getRestoreCabinetKey() {
		return restoreCabinetKey;
	}
	public void setRestoreCabinetKey(Integer restoreCabinetKey) {
		this.restoreCabinetKey = restoreCabinetKey;
	}
	public Boolean getRestoreSaveYn() {
		return restoreSaveYn;
	}
	public void setRestoreSaveYn(Boolean restoreSaveYn) {
		this.restoreSaveYn = restoreSaveYn;
	}
	public Integer getSourceCabinetKey() {
		return sourceCabinetKey;
	}
	public void setSourceCabinetKey(Integer sourceCabinetKey) {
		this.sourceCabinetKey = sourceCabinetKey;
	}
	public Integer getTargetCabinetKey() {
		return targetCabinetKey;
	}
	public void setTargetCabinetKey(Integer targetCabinetKey) {
		this.targetCabinetKey = targetCabinetKey;
	}
	public Integer getContentsKey() {
		return contentsKey;
	}
	public void setContentsKey(Integer contentsKey) {
		this.contentsKey = contentsKey;
	}		
	public Integer getOriginalCabinetKey() {
		return originalCabinetKey;
	}
	public void setOriginalCabinetKey(Integer originalCabinetKey) {
		this.originalCabinetKey = originalCabinetKey;
	}
	public Integer getParentContentsKey() {
		return parentContentsKey;
	}
	public void setParentContentsKey(Integer parentContentsKey) {
		this.parentContentsKey = parentContentsKey;
	}
	public Integer getContentsViewOpt() {
		return contentsViewOpt;
	}
	public void setContentsViewOpt(Integer contentsViewOpt) {
		this.contentsViewOpt = contentsViewOpt;
	}
	public Boolean getTopShowYn() {
		return topShowYn;
	}
	public void setTopShowYn(Boolean topShowYn) {
		this.topShowYn = topShowYn;
	}
	public String getMyMemo() {
		return myMemo;
	}
	public void setMyMemo(String myMemo) {
		this.myMemo = myMemo;
	}
	
	
	
	
}
