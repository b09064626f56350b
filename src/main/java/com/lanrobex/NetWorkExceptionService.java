/*
 * Shows a full-screen translucent overlay as a system alert window each time the service is
 * started, and removes it when tapped. Each onStart first removes the overlay left by a previous
 * start, so the fields track only the newest view. Starting also dismisses Main_Cabinet_list's
 * progress dialog when one is showing. A tap or onBtnTest detaches the view, clears
 * m_WindowManager and stops the service.
 */
package com.lanrobex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class NetWorkExceptionService extends Service {

	private WindowManager.LayoutParams m_Params;
	private WindowManager m_WindowManager;
	private View m_View;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound; returning null refuses binding.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Removal errors for an earlier view are swallowed, so a stale view cannot stop a new
		// overlay from being shown.
		if(m_WindowManager != null && m_View != null){
			try{
				m_WindowManager.removeView(m_View);
			} catch(Exception ex){
			}
		}
		m_View = inflate.inflate(R.layout.networkexceptionservice, null);

		m_View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					m_WindowManager.removeView(m_View);
					// Nulled on success and failure alike, so the next onStart skips the old-view
					// removal and fetches a fresh manager.
					m_WindowManager = null;
				} catch(Exception ex){
					m_WindowManager = null;
				} 

				stopSelf();
				onDestroy();
			}			
		});

		m_Params = new WindowManager.LayoutParams(	
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT, 
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT); //알파 설정 

		m_Params.gravity = Gravity.CENTER_HORIZONTAL; //윈도우 위치 설정
		m_WindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		m_WindowManager.addView(m_View, m_Params);  //윈도우에 뷰 붙임

		// Each level is null-checked, and the dialog is dismissed only while it is showing.
		if(Main_Cabinet_list.g_mContext != null)
		{
			if(((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_mPdProgress1 != null)
			{
				if(((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_mPdProgress1.isShowing())
				{
					((Main_Cabinet_list)Main_Cabinet_list.g_mContext).g_mPdProgress1.dismiss();
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();


	}

	/**
	 * Performs the same teardown as the overlay's click listener.
	 */
	public void onBtnTest(View v){

		try{
			m_WindowManager.removeView(m_View);
			m_WindowManager = null;
		} catch(Exception ex){
			m_WindowManager = null;
		}

		stopSelf();
		onDestroy();
	}
}
