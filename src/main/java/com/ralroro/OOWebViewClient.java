/*
 * Loads every followed link in the same WebView instead of passing it elsewhere.
 */
package com.ralroro;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OOWebViewClient extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
