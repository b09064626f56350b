/*
 * Shows a simpler chat pop-up whose sender and message come from the launching intent's
 * creAddressEmail and notiMessage extras; recvHandler can replace them from a JSON message with
 * the same key names. Submit opens Chat for the stored roomKey and addressKey, clears every
 * notification and broadcasts a zero badge count. Cancel only clears notifications and closes. No
 * timer closes this window, and it holds no CPU lock.
 */
package com.lanrobex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evroria.delivery.model.YIBuddy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowMsgActivity_nolock extends Activity {
	public static List<YIBuddy> buddyList_service = new ArrayList<YIBuddy>();
	String addrKey = "";
	TextView adMessage;
	private String notiMessage;
	private String addressKey;
	private String roomKey;
	private String creAddressEmail;
	TextView name;
	public static  Context mContext;
	@SuppressLint("Wakelock")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i("ShowMsgActivity_nolock :: ", " onCreate");

		
		// Shows over the lock screen, wakes the display and keeps it on, but asks for no keyguard
		// dismissal.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  | 
	    					 WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
	    					 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.showdialog);
		
	
		mContext = this;
		// These defaults are overwritten below by getString, which returns null for any extra the
		// intent lacks.
		this.notiMessage = "";
		this.addressKey = "";
		this.roomKey = "";


		SharedPreferences myPrefs = getSharedPreferences("pref", MODE_PRIVATE);
		addrKey = myPrefs.getString("addressKey", "0");

		Bundle extras = getIntent().getExtras();

		this.creAddressEmail = extras.getString("creAddressEmail");
		
		this.notiMessage = extras.getString("notiMessage");
		this.addressKey = extras.getString("address");
		this.roomKey = extras.getString("roomKey");
		
		this.name = (TextView)findViewById(R.id.name);
		// The name view shows the creAddressEmail extra as given.
		name.setText(this.creAddressEmail);
		this.adMessage = (TextView)findViewById(R.id.message);
		this.adMessage.setText(this.notiMessage);

		Button btSubmit=(Button)this.findViewById(R.id.submit);
		btSubmit.setOnClickListener(new SubmitOnClickListener());
		Button btCancel=(Button)this.findViewById(R.id.cancel);
		btCancel.setOnClickListener(new SubmitOnClickListener_cancel());
	}
	
	
	/**
	 * 푸시메시지 수신 HANDLER
	 */
	public Handler recvHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
				JSONObject resJson = (JSONObject)msg.obj;
				
				// All four keys are required. A missing one throws and leaves the views unchanged,
				// though the fields read before it are already replaced.
				creAddressEmail = resJson.getString("creAddressEmail");
				notiMessage = resJson.getString("notiMessage");
				addressKey = resJson.getString("address");
				roomKey = resJson.getString("roomKey");
				
				name.setText(creAddressEmail);
				adMessage.setText(notiMessage);
			
			}catch(JSONException e){
				e.printStackTrace();
			}
		}		
	};
	 
	private class SubmitOnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// NEW_TASK is set because Chat starts from this pop-up's context; it receives whatever
			// keys the fields hold at tap time.
			Intent intent = new Intent(ShowMsgActivity_nolock.this, Chat.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("roomKey", roomKey);
			intent.putExtra("addressKey", addressKey);
			startActivity(intent);

			NotificationManager mNotificationManager = (NotificationManager) ShowMsgActivity_nolock.this.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();

			// The shared counter is zeroed before the broadcast, so the badge update always
			// carries 0 for the MainActivity launcher icon.
			GCMIntentService.g_badgeCount = 0;
			Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			badgeIntent.putExtra("badge_count", GCMIntentService.g_badgeCount);
			badgeIntent.putExtra("badge_count_package_name", "com.lanrobex");
			badgeIntent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
			ShowMsgActivity_nolock.this.sendBroadcast(badgeIntent);

			finish();
		}
	}

	private class SubmitOnClickListener_cancel implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// cancelAll clears every notification this app has posted, not just the one that
			// opened the pop-up.
			NotificationManager mNotificationManager = (NotificationManager) ShowMsgActivity_nolock.this.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
			finish();
		}
	}
}
