package com.lanrobex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lanrobex.Main_Cabinet_list;
import com.lanrobex.handler.EvroriaConstance;

/**
 * Forwards the notification extras in its start intent to Main_Cabinet_list.
 */
public class GcmRunService extends Service{

	public void onCreate() {
		//서비스가 시작될 경우
		Log.i("서비스 테스트", "onCreate()");
		super.onCreate();        
	}

	public void onDestroy() {
		//서비스가 종료될 경우
		Log.i("서비스 테스트", "onDestroy()");
		super.onDestroy();
	}

	//호출할때 넘겨준 Data 가 intent 에 들어있다
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without this flag set, the start request does nothing.
		if( EvroriaConstance.bRunAndRogin){
			Intent a = new Intent(GcmRunService.this, Main_Cabinet_list.class);
			// Reuses an existing Main_Cabinet_list instead of stacking a new one; a service starts
			// an activity in a task of its own.
			a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); 
			a.putExtra("temp", intent.getStringExtra("temp"));
			a.putExtra("contentsKey", intent.getStringExtra("contentsKey"));
			a.putExtra("systemNotiYn", intent.getBooleanExtra("systemNotiYn",false));
			a.putExtra("mainSystemNotiYn", intent.getBooleanExtra("mainSystemNotiYn",false));
			a.putExtra("jobkindId", intent.getStringExtra("jobkindId"));		
			startActivity(a);
		}
		// 1 is START_STICKY: the system restarts the service after killing it, without
		// redelivering the intent.
		return 1;
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

}
