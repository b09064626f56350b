package com.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView, declared in the popup layouts. When it shows a calendar it also remembers
 * the key of the cabinet shown (pushes compare it before moving the calendar).
 */
public class CustomWebView extends WebView {

	private int mCabinetKey = 0;

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getmCabinetKey() {
		return mCabinetKey;
	}

	public void setmCabinetKey(int mCabinetKey) {
		this.mCabinetKey = mCabinetKey;
	}
}
