package com.lanrobex.model.org;

/**
 * One choice of CommonSelectPopUp: the shown text, the code returned for it, the popup type and
 * whether the check icon is shown.
 */
public class CommonPopupContents {

	private String itemText;
	private String itemCode;
	private String itemType;
	private boolean dispCheckIcon;

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public boolean getDispCheckIcon() {
		return dispCheckIcon;
	}

	public void setDispCheckIcon(boolean dispCheckIcon) {
		this.dispCheckIcon = dispCheckIcon;
	}
}
