/*
 * Pairs a CustomWebView with a long time value; both are plain get/set fields defaulting to null
 * and 0.
 */
package com.lanrobex.model.org;

import com.customview.CustomWebView;

public class OOWebViewVO {
	CustomWebView mWebview = null;
	long lTime = 0l;
	
	public CustomWebView getmWebview() {
		return mWebview;
	}
	public void setmWebview(CustomWebView mWebview) {
		this.mWebview = mWebview;
	}
	public long getlTime() {
		return lTime;
	}
	public void setlTime(long lTime) {
		this.lTime = lTime;
	}
	
	
}
