/*
 * Holds one list row: label, first and last text, the cre value, a read flag, a contents key, a
 * job kind id, a check-in flag and the row's checkbox state. Label, first, last, cre and the read
 * flag are fixed at construction; the other fields have setters.
 */
package com.lanrobex;

import android.content.Context;

class CData {
	private String m_szLabel;
	private String m_first;
	private String m_last;
	private String m_cre;
	private int m_alreadyRead;
	private Integer contentsKey;
	
	private boolean checkboxSelected;
	
	public Integer getContentsKey() {
		return contentsKey;
	}

	public void setContentsKey(Integer contentsKey) {
		this.contentsKey = contentsKey;
	}

	public boolean isCheckboxSelected() {
		return checkboxSelected;
	}

	public void setCheckboxSelected(boolean checkboxSelected) {
		this.checkboxSelected = checkboxSelected;
	}



	/**
	 * context is not stored; m_jobkindId is saved as jobkindId, and checkboxSelected starts false.
	 */
	public CData(Context context, Integer contentsKey, String m_jobkindId, String szLabel, String first, String last, String cre, int alreadyRead,
			boolean checkInYn) {
		m_szLabel = szLabel;
		m_first = first;
		m_last = last;	
		m_cre = cre;	
		m_alreadyRead = alreadyRead;
		jobkindId = m_jobkindId;
		this.checkInYn = checkInYn;
		this.contentsKey = contentsKey;
	}
	
	private String jobkindId;
	private boolean checkInYn;
	
	public boolean isCheckInYn() {
		return checkInYn;
	}


	public void setCheckInYn(boolean checkInYn) {
		this.checkInYn = checkInYn;
	}


	public String getJobkindId() {
		return jobkindId;
	}

	public void setJobkindId(String jobkindId) {
		this.jobkindId = jobkindId;
	}

	public int getM_alreadyRead() {
		return m_alreadyRead;
	}

	public String getLabel() {
		return m_szLabel;
	}
	public String getfirst() {
		return m_first;
	}
	public String getlast() {
		return m_last;
	}
	public String getcre() {
		return m_cre;
	}

}
