/*
 * Pairs a cabinet key with a one-based priority string, built from a cabinet and its list position
 * by jsonToModel.
 */
package com.lanrobex.model.org;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.json.JSONException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OOCabinetPriority extends OOModel {
	
	private String cabinetKey = null;
	private String priority = null;




	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getCabinetKey() {
		return cabinetKey;
	}
	
	public void setCabinetKey(String cabinetKey) {
		this.cabinetKey = cabinetKey;
	}

	
	/**
	 * No JSON is read here; i is a zero-based index, so index 0 gives priority "1" and index 4
	 * gives "5".
	 */
	public void jsonToModel(OOCabinet cabinet,int i) throws JSONException {
				
					this.cabinetKey = cabinet.getCabinetKey();
					this.priority = (i+1)+"";
}
}
