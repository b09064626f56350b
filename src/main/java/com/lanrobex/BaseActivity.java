/*
 * Base activity for screens such as Address_compose; setContentView passes the layout straight to
 * Activity.
 */
package com.lanrobex;

import android.app.Activity;
import android.graphics.Typeface;

public class BaseActivity extends Activity {
	private static Typeface mTypeface;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
}
