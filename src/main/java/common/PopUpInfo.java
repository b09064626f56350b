package common;

import android.app.Activity;

import com.customview.CustomWebView;

/**
 * One open web popup, kept by Main_Cabinet_list (addPopUp / removePopUp) so it can be found by
 * its view id. ltime is the popup's own viewId (its creation time in ms), pltime the viewId of
 * the page that opened it (0 when none).
 */
public class PopUpInfo {

	private Activity context;
	private long ltime = 0l;
	private long pltime = 0l;
	private String url;
	private CustomWebView customWebView;
	private CustomWebView customWebViewBody;

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public long getLtime() {
		return ltime;
	}

	public void setLtime(long ltime) {
		this.ltime = ltime;
	}

	public long getPltime() {
		return pltime;
	}

	public void setPltime(long pltime) {
		this.pltime = pltime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The popup's main view (the header view of a contents detail popup).
	 */
	public CustomWebView getCustomWebView() {
		return customWebView;
	}

	public void setCustomWebView(CustomWebView customWebView) {
		this.customWebView = customWebView;
	}

	/**
	 * The body view of a contents detail popup; null for other popups.
	 */
	public CustomWebView getCustomWebViewBody() {
		return customWebViewBody;
	}

	public void setCustomWebViewBody(CustomWebView customWebViewBody) {
		this.customWebViewBody = customWebViewBody;
	}
}
