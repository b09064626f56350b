/*
 * Push-message service that hands every incoming message straight to the base intent service's
 * handling and adds no work of its own.
 */
package com.lanrobex;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengBaseIntentService;

public class UmengPushIntentService extends UmengBaseIntentService {
	private static final String TAG = UmengPushIntentService.class.getName();
  
	@Override
	protected void onMessage(Context context, Intent intent) {		
		super.onMessage(context, intent);

	}
}
