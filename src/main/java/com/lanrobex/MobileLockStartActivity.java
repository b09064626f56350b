/*
 * Lets the user choose a second authentication method, either a fingerprint or a text password of
 * at least four characters, and saves the choice to the "pref" SharedPreferences. Two tab buttons
 * set g_certificationType to "F" or "T" and switch which layouts are visible. The fingerprint tab
 * starts a scan through FingerPrintUtil, and a successful scan sets g_fingerPassYn. The setting
 * button checks these two shared fields and the text entries, writes secondAuthType (plus the
 * encrypted password for text), then finishes. onCreate opens on the text tab by a simulated click
 * and hides the fingerprint tab when checkFingerYn reports no usable fingerprint.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evroria.util.FingerPrintUtil;

import common.CommonUtil;

public class MobileLockStartActivity extends Activity{

	Context g_context;
	Button g_mobileLockFingerprintBtn;
	Button g_mobileLockTextBtn;
	Button g_fingerprintCancelBtn;
	Button g_mobileSettingBtn;
	EditText g_mobileLockEdittext1;
	EditText g_mobileLockEdittext2;
	LinearLayout g_mobileLockLaylout1;
	LinearLayout g_mobileLockLaylout2;
	LinearLayout g_mobileLockLaylout3;
	/**
	 * Set only by the two tab click handlers. The setting button and the fingerprint success
	 * callback branch on it, and onCreate's simulated click makes it "T" before any user action.
	 */
	String g_certificationType; // F:지문, T:텍스트
	/**
	 * Becomes true only in the fingerprint success callback while the fingerprint tab is active.
	 * Both tab handlers reset it, so a scan from an earlier visit to the fingerprint tab cannot be
	 * reused for saving.
	 */
	Boolean g_fingerPassYn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mobile_lock_start_activity);
		
		g_context = this;
		g_mobileLockFingerprintBtn = (Button) findViewById(R.id.mobile_lock_fingerprint_btn);
		g_mobileLockTextBtn = (Button) findViewById(R.id.mobile_lock_text_btn);
		g_mobileLockLaylout1 = (LinearLayout) findViewById(R.id.mobile_lock_laylout1);
		g_mobileLockLaylout2 = (LinearLayout) findViewById(R.id.mobile_lock_laylout2);
		g_mobileLockLaylout3 = (LinearLayout) findViewById(R.id.mobile_lock_laylout3);
		g_fingerprintCancelBtn = (Button) findViewById(R.id.fingerprint_cancel_btn);
		g_mobileSettingBtn = (Button) findViewById(R.id.mobile_setting_btn);
		g_mobileLockEdittext1 = (EditText) findViewById(R.id.mobile_lock_edittext1);
		g_mobileLockEdittext2 = (EditText) findViewById(R.id.mobile_lock_edittext2);
		
		g_mobileLockFingerprintBtn.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// Entering the fingerprint tab clears any earlier pass, so a fresh successful scan
				// is needed before the setting button will save "F".
				g_fingerPassYn = false;	
				g_certificationType = "F";
				g_mobileLockLaylout1.setVisibility(View.GONE);
				g_mobileLockLaylout2.setVisibility(View.GONE);
				g_mobileLockLaylout3.setVisibility(View.VISIBLE);
				
				g_mobileLockFingerprintBtn.setBackgroundResource(R.color.btn_bg_on);
				g_mobileLockFingerprintBtn.setTextColor(Color.parseColor("#FFFFFF"));
			 	g_mobileLockTextBtn.setBackgroundResource(R.color.btn_bg_off);
			 	g_mobileLockTextBtn.setTextColor(Color.parseColor("#333333"));
			 	
			 	FingerPrintUtil fingerUtil = new FingerPrintUtil(g_context);
				
	    		// Without hardware, nothing further happens. With hardware but no enrolled
	    		// fingerprint, the user is sent to the system security settings instead of
	    		// scanning.
	    		if(fingerUtil.isFingerHardWare()) {
		    		if(fingerUtil.isFingerPassCode()) {	
		    			
		    			fingerUtil.initalize( new FingerprintManager.AuthenticationCallback() {
		    	    		  @Override
		    	    		  public void onAuthenticationError(int errorCode, CharSequence errString) {
		    	    		    super.onAuthenticationError(errorCode, errString);   
		    	    		  }
		    	    		  @Override
		    	    		  public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		    	    		    super.onAuthenticationHelp(helpMsgId, helpString);
		    	    		  }
		    	    		  @Override
		    	    		  public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		    	    		    super.onAuthenticationSucceeded(result);
		    	    		    // Results that arrive after the user has switched to the text tab
		    	    		    // are ignored, so they cannot mark the fingerprint check as
		    	    		    // passed.
		    	    		    if("F".equalsIgnoreCase(g_certificationType)) {
		    	    		    	g_fingerPassYn = true;
		    	    		    	Toast.makeText(g_context, "지문인증에 성공했습니다.  ", Toast.LENGTH_LONG).show();
		    	    		    }
		    	    		  }
		    	    		  @Override
		    	    		  public void onAuthenticationFailed() {
		    	    			  // A failed match only shows a message and leaves g_fingerPassYn
		    	    			  // unchanged.
		    	    			  Toast.makeText(g_context, "지문인증에 실패했습니다.  ", Toast.LENGTH_LONG).show();
		    	    		    super.onAuthenticationFailed();
		    	    		
		    	    		  }
		    	    		});
		    		} else {
		    			 //지문등록 안하신 경우 시스템 설정 창으로 이동합니다.
		    			Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
		    			startActivity(intent);
		    		}
	    		}
			}
		});
		
		
		g_mobileLockTextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				 // Also clears the fingerprint pass, so going back to the fingerprint tab after a
				 // scan requires scanning again.
				 g_fingerPassYn = false;
				 g_certificationType = "T";
				 g_mobileLockLaylout1.setVisibility(View.VISIBLE);
				 g_mobileLockLaylout2.setVisibility(View.VISIBLE);
				 g_mobileLockLaylout3.setVisibility(View.GONE);
				 
				 g_mobileLockFingerprintBtn.setBackgroundResource(R.color.btn_bg_off);
				 g_mobileLockFingerprintBtn.setTextColor(Color.parseColor("#333333"));
				 g_mobileLockTextBtn.setBackgroundResource(R.color.btn_bg_on);
				 g_mobileLockTextBtn.setTextColor(Color.parseColor("#FFFFFF"));
			}
		});	
		
		
		g_fingerprintCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel reuses the text tab handler, so the state reset and layout switching stay
				// in one place.
				g_mobileLockTextBtn.performClick();
			}
		});	
		
		
		g_mobileSettingBtn.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
			
				// Both save branches write to this app-private "pref" file.
				SharedPreferences setting = getSharedPreferences("pref", Context.MODE_PRIVATE);
				
				if("F".equalsIgnoreCase(g_certificationType))
				{	
					// Saving the fingerprint type requires a success callback since the
					// fingerprint tab was last selected; otherwise the user is prompted and
					// nothing is written.
					if(!g_fingerPassYn) 	{
	    	    		Toast.makeText(g_context, "지문으로 인증해주세요.", Toast.LENGTH_LONG).show();
						return;
					}
					
					SharedPreferences.Editor editor = setting.edit();
					
					editor.putString("secondAuthType", "F");
					// commit writes synchronously, so the value is stored before finish runs
					// below.
					editor.commit();
				}
				else if("T".equalsIgnoreCase(g_certificationType))
				{
					// Each entry must be at least four characters, for example "123" is rejected
					// and "1234" passes this check.
					if(g_mobileLockEdittext1.getText().toString() != null && g_mobileLockEdittext1.getText().toString().length() < 4) 	{
						Toast.makeText(g_context, "모바일 비밀번호는 4~6자설정해주세요.", Toast.LENGTH_LONG).show();
						return;
					}
					
					if(g_mobileLockEdittext2.getText().toString() != null && g_mobileLockEdittext2.getText().toString().length() < 4) 	{
						Toast.makeText(g_context, "모바일 비밀번호는 4~6자설정해주세요.", Toast.LENGTH_LONG).show();
						return;
					}
					
					// The two entries must match exactly, case included, e.g. "abcd" and "ABCD"
					// are rejected.
					if(!g_mobileLockEdittext1.getText().toString().equals(g_mobileLockEdittext2.getText().toString())) 	{
						Toast.makeText(g_context, "모바일 비밀번호가 일치하지 않습니다.", Toast.LENGTH_LONG).show();
						return;
					}
					
					SharedPreferences.Editor editor = setting.edit();
					
					// Only the first entry is stored, encrypted with the key
					// CommonUtil.getMobileEncodeKey returns for this context.
					editor.putString("endSecondPwd", CommonUtil.encryptCipher(g_mobileLockEdittext1.getText().toString(), CommonUtil.getMobileEncodeKey(g_context)));
					editor.putString("secondAuthType", "T");
					editor.commit();
				}
				
				// Reached only after one of the branches above has saved without returning early.
				Toast.makeText(g_context, "모바일 비밀번호가 설정되었습니다.", Toast.LENGTH_LONG).show();
				finish();
			}
		});	
		
		// Opening on the text tab sets g_certificationType to "T" and shows the text fields before
		// the fingerprint check runs.
		g_mobileLockTextBtn.performClick();
		
		// INVISIBLE rather than GONE keeps the hidden button's space in the layout.
		if(!checkFingerYn())
		{
			g_mobileLockFingerprintBtn.setVisibility(View.INVISIBLE);
		}
	}
	 

	/**
	 * Returns true only when FingerPrintUtil reports both hardware and an enrolled fingerprint.
	 * With hardware but no enrollment, it also shows a toast asking the user to enroll. Any
	 * exception is printed and yields false.
	 */
	public Boolean checkFingerYn() {
		Boolean fingerYn = false;
				 
		try {  

			FingerPrintUtil fingerUtil = new FingerPrintUtil(g_context); 
	  		if(fingerUtil.isFingerHardWare() && fingerUtil.isFingerPassCode())
	  		{
	  			fingerYn = true;
	  		}
								
	  		if(fingerUtil.isFingerHardWare() && !fingerUtil.isFingerPassCode()) { 
	  			Toast.makeText(g_context, "지문 등록 후 사용 하실 수 있습니다.", Toast.LENGTH_LONG).show();  		    		
	  		}	  		
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fingerYn;
	}
	



}
