/*
 * Shows the login splash layout without a title bar and exposes the running instance through a
 * static context for other code.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class LoginSplash extends Activity {
	public static Context g_mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);						
		g_mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.login_splash);		
	}
	public void closeActivity(){
		// Finishing is deferred 100 ms through a Handler on the calling thread's looper instead of
		// happening at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();				
			}
		}, 100);
	}
}
