/*
 * Unlock is by typed password or by fingerprint, chosen by the "secondAuthType" preference, where
 * "F" means fingerprint. Fingerprint starts at once in onCreate and again from the image; in text
 * mode the confirm button compares the entry with CommonUtil.decryptCipher applied to
 * "endSecondPwd". Back presses are ignored, so the screen closes only on success or by the reset
 * path. Reset removes both preferences and ends the cabinet list and menu screens, and it calls
 * clearPassword on MainActivity through their static context fields.
 */
package com.lanrobex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evroria.util.FingerPrintUtil;
import com.lanrobex.handler.EvroriaConstance;

import common.CommonUtil;

/**
 * Lock screen for the second, on-device check. Success sets EvroriaConstance.secondAuthPassYn and
 * returns RESULT_OK. The reset path clears the setting and closes the app's screens.
 */
public class MobileLockAuthActivity extends Activity{
	
	/**
	 * This activity itself, used for toasts, the dialog and FingerPrintUtil.
	 */
	Context g_context;
	
	//onCreate
	EditText g_mobileLockPwdEdittext;
	TextView g_mobilePwdClearTextview;
	ImageView g_mobileLockFingerStartImageview;
	Button g_mobileLockTextConfirmBtn;
	//End
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 setContentView(R.layout.mobile_lock_auth_activity);

		 g_context = this;
		 
		 SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		 
		 g_mobilePwdClearTextview = (TextView) findViewById(R.id.mobile_pwd_clear_textview);
		 g_mobileLockFingerStartImageview = (ImageView) findViewById(R.id.mobile_lock_finger_start_imageview);
		 g_mobileLockTextConfirmBtn = (Button) findViewById(R.id.mobile_lock_text_confirm_btn);
		 
		 g_mobileLockFingerStartImageview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Any value other than "F", including a missing one, means text mode, so this only
				// shows a toast.
				if("F".equals(pref.getString("secondAuthType", ""))) {
					startFingerPrint();
				} else {
					Toast.makeText(g_context, "모바일 비밀번호가 문자열로 설정되어있습니다. ", Toast.LENGTH_LONG).show();						
				}
			}
		});
		 
		 g_mobileLockTextConfirmBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The field is assigned later in onCreate, but before any click can reach this
				// listener.
				String mobilePsw = g_mobileLockPwdEdittext.getText().toString();
				
				if (mobilePsw == null) mobilePsw = "";
				
				if("F".equals(pref.getString("secondAuthType", ""))) {
					Toast.makeText(g_context, "모바일 비밀번호가 지문으로 설정되어있습니다. ", Toast.LENGTH_LONG).show();
					return;
				}
				
				final String endPwd= pref.getString("endSecondPwd", "");	
				
				// A missing stored password gives "" to decryptCipher; the match needs the key
				// from getMobileEncodeKey for this context.
				if(mobilePsw.equals(CommonUtil.decryptCipher(endPwd, CommonUtil.getMobileEncodeKey(g_context)))) {
					
					// Set before finishing so the caller finds the flag already true when it gets
					// RESULT_OK.
					EvroriaConstance.secondAuthPassYn = true;
					
					Intent intent = new Intent();
					
					MobileLockAuthActivity.this.setResult(Activity.RESULT_OK, intent); 			
					MobileLockAuthActivity.this.finish();
				} else {
					Toast.makeText(g_context, "모바일 비밀번호가 일치하지 않습니다. ", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		 
		 
		 
		 g_mobilePwdClearTextview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(g_context);
	          	
		        builder.setTitle("모바일 비밀번호")  
		        .setMessage("모바일 비밀번호를 초기화 하시겠습니까?");

			    // Set up the buttons  
		        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
	        	 
		            @Override
					public void onClick(DialogInterface dialog, int which) {
			    	
			    	SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
			    	
			    	EvroriaConstance.secondAuthPassYn = false;
				    	
			    	SharedPreferences.Editor editor = pref.edit();
			    	// commit writes synchronously, so the removals are stored before the other
			    	// screens close.
			    	editor.remove("endSecondPwd");
			    	editor.remove("secondAuthType");
			    	editor.commit();
		    	
			    	// The casts require these static fields to hold those activity types at the
			    	// time of reset.
			    	Main_Cabinet_list cabinetList = (Main_Cabinet_list) Main_Cabinet_list.g_mContext;
			    	cabinetList.finish();
			    	
			    	Main_menu main_menu = (Main_menu) Main_menu.mContext ;
		    	
			    	main_menu.clearUserInof();
			    	main_menu.finish();
			    	
			    	MainActivity mainactivity = (MainActivity) MainActivity.mContext;
			    	mainactivity.clearPassword();
			    	
			    	MobileLockAuthActivity.this.finish();
		    	
		    	}
		        });
	        
		        // Cancel does nothing beyond closing the dialog.
		        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
	        	 
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	
		            	
		            }
		        });
		        AlertDialog alert = builder.create();
		        alert.show();
	        
				
			}
		});
		
		 
		 
		 // In fingerprint mode the scan starts without a tap.
		 if("F".equals(pref.getString("secondAuthType", ""))) {
			startFingerPrint(); 
		 }
		 
		
		g_mobileLockPwdEdittext = (EditText) findViewById(R.id.mobile_lock_pwd_edittext);
		
		
		g_mobileLockPwdEdittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
				
			}
		});
		
		
	}
	
	/**
	 * Empty on purpose: swallowing back keeps the user here until they pass or reset.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * Does nothing without fingerprint hardware; with hardware but a false isFingerPassCode, it
	 * opens the system security settings.
	 */
	public void startFingerPrint() {
		
		FingerPrintUtil fingerPrintUtil = new FingerPrintUtil(g_context);
		
		if (fingerPrintUtil.isFingerHardWare()) {
			
			if (fingerPrintUtil.isFingerPassCode()) {
			
				fingerPrintUtil.initalize(new FingerprintManager.AuthenticationCallback() {
					
					@Override
					public void onAuthenticationError(int errorCode, CharSequence errString) {
						super.onAuthenticationError(errorCode, errString);
					}
					
					@Override
					public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
						super.onAuthenticationHelp(helpCode, helpString);
					}
					
					@Override
					public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
						super.onAuthenticationSucceeded(result);
						
						// Same outcome as a matching typed password.
						EvroriaConstance.secondAuthPassYn = true;
						
						Intent intent = new Intent();
						
						MobileLockAuthActivity.this.setResult(Activity.RESULT_OK, intent); 
						MobileLockAuthActivity.this.finish();
					}
					
					@Override
					public void onAuthenticationFailed() {
						// The scan is not restarted here; the user stays on this screen to try
						// again.
						Toast.makeText(g_context, "지문인증에 실패했습니다.  ", Toast.LENGTH_LONG).show();
						super.onAuthenticationFailed();
					}
				});
			
			} else {
				startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
			}
		}
	}
}
