package com.lanrobex;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity with no layout; onCreate only calls the superclass.
 */
public class ApprovalList extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
