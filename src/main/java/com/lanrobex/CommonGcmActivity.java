/*
 * Handles a launch that carries notification extras: it resets the launcher badge, then passes the
 * extras on to either the running menu screen or MainActivity, and finishes itself. The menu
 * counts as running only when the static Main_menu.mContext is non-null. In that case
 * EvroriaConstance.bRunAndRogin is set, and any open cabinet list or chat screen is closed first.
 * onCreate and onNewIntent repeat the same routing: copy extras into a new Intent, call
 * startActivity, strip those extras from this activity's own intent, then call finish. onPause and
 * onResume keep Main_menu's visibility flag in step with this screen.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanrobex.handler.EvroriaConstance;

//GCM 백그런드 처리




public class CommonGcmActivity extends Activity {

	/**
	 * The routing runs once per creation and both branches end in finish(). Android therefore goes
	 * straight to onDestroy without calling onStart or onResume, so this screen never becomes
	 * visible.
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		Log.i("CommonGcmACTIVE", "onCreate"  );
		
		Toast.makeText(this, "Loading....", Toast.LENGTH_SHORT).show();

		// The shared count in GCMIntentService is zeroed before it is broadcast, so the update
		// below carries 0 for the package and MainActivity component named in its extras.
		GCMIntentService.g_badgeCount = 0;	//뱃지 Init
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", GCMIntentService.g_badgeCount);
    	intent.putExtra("badge_count_package_name", "com.lanrobex");
    	intent.putExtra("badge_count_class_name", "com.lanrobex.MainActivity");
    	sendBroadcast(intent);

		// bMain stays false unless the menu's static context is set; the catch also forces false
		// if that check throws, which sends control to the MainActivity path.
		boolean bMain = false;
    	
		try {
			if( Main_menu.mContext != null ) {
				// 메뉴 실행 중...
				bMain = true;
				
				EvroriaConstance.bRunAndRogin = true;
			}
		} catch (Exception ex) { bMain=false; }
		
		if( bMain ) {
			Log.i("CommonGcmActivity", "Run");
			// With a cabinet list open, a jobkindId of "CHAT" finishes the screen held in
			// Chat.mContext, while any other value calls closeActive on the list. Any exception
			// from either call is only logged, so the forwarding below still runs.
			if( Main_Cabinet_list.g_mContext != null ) {
				
				//채팅방리스트이면서 이미 대화창이 실행되어있을 경우 대화창 클로즈
				try{
					if( "CHAT".equals(getIntent().getStringExtra("jobkindId")) ) {
						((Chat) Chat.mContext).finish();
					}else{
						((Main_Cabinet_list) Main_Cabinet_list.g_mContext).closeActive();
					}
				}catch(Exception e){
					Log.i("CommonGcmActivity", "Err."+ e.toString()  );
				}
			
				Log.i("CommonGcmActivity", "Main_Cabinet_list Loading...");
			}else{
				Log.i("CommonGcmActivity", "Main_Cabinet_list NULL...");
			}
			
			// 메뉴 실행 중...에 분리 //
			if( "".equals(getIntent().getStringExtra("forword")) ||  getIntent().getStringExtra("forword") == null ) {
				
				// A null or empty forword takes this full path: all eight extras, with the two
				// booleans defaulting to false, are copied to Main_menu. A non-empty forword takes
				// the branch below, which copies only jobkindId, forword, roomKey and addressKey.
				Intent noce = new Intent(this, Main_menu.class);
				// CLEAR_TOP removes any activities above an existing Main_menu in the task, and
				// NO_HISTORY keeps the launched screen out of the back stack once the user leaves
				// it.
				noce.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				noce.putExtra("temp", getIntent().getStringExtra("temp"));
				noce.putExtra("contentsKey", getIntent().getStringExtra("contentsKey"));
				noce.putExtra("systemNotiYn", getIntent().getBooleanExtra("systemNotiYn",false));
				noce.putExtra("mainSystemNotiYn", getIntent().getBooleanExtra("mainSystemNotiYn",false));
				noce.putExtra("jobkindId", getIntent().getStringExtra("jobkindId"));
				noce.putExtra("forword", getIntent().getStringExtra("forword"));
				noce.putExtra("roomKey", getIntent().getStringExtra("roomKey"));
				noce.putExtra("addressKey", getIntent().getStringExtra("addressKey"));
				startActivity(noce);
				// After forwarding, the action is blanked and each copied extra is removed from
				// this activity's own intent, so later getIntent() reads here no longer see them.
				getIntent().setAction("");//FLAG 리셋
				getIntent().removeExtra("temp"); 
				getIntent().removeExtra("contentsKey"); 
				getIntent().removeExtra("systemNotiYn"); 
				getIntent().removeExtra("mainSystemNotiYn"); 
				getIntent().removeExtra("jobkindId"); 
				getIntent().removeExtra("forword"); 
				getIntent().removeExtra("roomKey"); 
				getIntent().removeExtra("addressKey"); 
				
			}
			else{
				
				Log.i("CommonGcmActivity", "채팅?");
				
				Intent noce = new Intent(this, Main_menu.class);
				noce.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				noce.putExtra("jobkindId", getIntent().getStringExtra("jobkindId"));
				noce.putExtra("forword", getIntent().getStringExtra("forword"));
				noce.putExtra("roomKey", getIntent().getStringExtra("roomKey"));
				noce.putExtra("addressKey", getIntent().getStringExtra("addressKey"));
				startActivity(noce);
				// This branch leaves forword on this intent and strips only jobkindId, roomKey and
				// addressKey.
				getIntent().setAction("");//FLAG 리셋
				getIntent().removeExtra("jobkindId"); 
				getIntent().removeExtra("roomKey"); 
				getIntent().removeExtra("addressKey"); 
				
			}
			finish();
			
		} else {
			Log.i("CommonGcmActivity", "NoRun");
			
			// 메뉴 실행 중...에 분리 //
			Intent noce = new Intent(this, MainActivity.class);
			// Without a running menu, the same eight extras go to MainActivity, with the same
			// flags and the same clean-up of this intent.
			noce.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			noce.putExtra("temp", getIntent().getStringExtra("temp"));
			noce.putExtra("contentsKey", getIntent().getStringExtra("contentsKey"));
			noce.putExtra("systemNotiYn", getIntent().getBooleanExtra("systemNotiYn",false));
			noce.putExtra("mainSystemNotiYn", getIntent().getBooleanExtra("mainSystemNotiYn",false));
			noce.putExtra("jobkindId", getIntent().getStringExtra("jobkindId"));
			noce.putExtra("forword", getIntent().getStringExtra("forword"));
			noce.putExtra("roomKey", getIntent().getStringExtra("roomKey"));
			noce.putExtra("addressKey", getIntent().getStringExtra("addressKey"));
			startActivity(noce);
			
			getIntent().setAction("");//FLAG 리셋
			getIntent().removeExtra("temp"); 
			getIntent().removeExtra("contentsKey"); 
			getIntent().removeExtra("systemNotiYn"); 
			getIntent().removeExtra("mainSystemNotiYn"); 
			getIntent().removeExtra("jobkindId"); 
			getIntent().removeExtra("forword");
			getIntent().removeExtra("roomKey");
			getIntent().removeExtra("addressKey");
			finish();
		}
	}
    
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        Log.d("CommonGcmActivity", "onPostCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CommonGcmActivity", "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        
        Log.d("CommonGcmActivity", "onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("CommonGcmActivity", "onStop");
        
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        
        Log.d("CommonGcmActivity", "onPostResume");
    }

    @Override
    protected void onPause() {
    	// The flag is cleared before super.onPause() and set again in onResume before
    	// super.onResume(). The value passed to Main_menu.setVisibleCheck is therefore false while
    	// this screen is paused and true while it is resumed.
    	Main_menu.setVisibleCheck(false);
    	
        super.onPause();
        
        Log.d("CommonGcmActivity", "onPause ss : "+ getIntent().getStringExtra("jobkindId") );
    }

    @Override
    protected void onResume() {
    	Main_menu.setVisibleCheck(true);
        
        super.onResume();
        Log.d("CommonGcmActivity", "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("CommonGcmActivity", "onDestroy");
        System.gc();
    }

    /**
     * Unlike onCreate, this path does not reset the badge, and it calls closeActive on the cabinet
     * list without the "CHAT" check or a try. In its non-empty forword branch it also does not
     * pass forword on to Main_menu.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so every getIntent() below reads the newly delivered extras rather
        // than those the activity was created with.
        setIntent(intent);
        Log.i("CommonGcmACTIVE", "onNewIntent");

        Toast.makeText(this, "Loading....", Toast.LENGTH_SHORT).show();
        
		boolean bMain = false;
    	
		try {
			if( Main_menu.mContext != null ) {
				// 메뉴 실행 중...
				bMain = true;
				EvroriaConstance.bRunAndRogin = true;
			}
		} catch (Exception ex) { bMain=false; }
		
		if( bMain ) {
			if( Main_Cabinet_list.g_mContext != null ) {
				((Main_Cabinet_list) Main_Cabinet_list.g_mContext).closeActive();
				Log.i("CommonGcmActivity", "Main_Cabinet_list Loading...");
			} else {
				Log.i("CommonGcmActivity", "Main_Cabinet_list NULL...");
			}
			
			// 메뉴 실행 중...에 분리 //
			if( !"".equals(getIntent().getStringExtra("forword")) &&  getIntent().getStringExtra("forword") != null ) {
				
				// The test is the inverse of onCreate's, but the outcome matches: a non-empty
				// forword gets the reduced extras, and a null or empty one gets the full set.
				Intent noce = new Intent(this, Main_menu.class);
				noce.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				noce.putExtra("jobkindId", getIntent().getStringExtra("jobkindId"));
				noce.putExtra("roomKey", getIntent().getStringExtra("roomKey"));
				noce.putExtra("addressKey", getIntent().getStringExtra("addressKey"));
				startActivity(noce);
				getIntent().setAction("");//FLAG 리셋
				getIntent().removeExtra("jobkindId"); 
				getIntent().removeExtra("roomKey"); 
				getIntent().removeExtra("addressKey"); 
				
			}
			else{
				Intent noce = new Intent(this, Main_menu.class);
				noce.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				noce.putExtra("temp", getIntent().getStringExtra("temp"));
				noce.putExtra("contentsKey", getIntent().getStringExtra("contentsKey"));
				noce.putExtra("systemNotiYn", getIntent().getBooleanExtra("systemNotiYn",false));
				noce.putExtra("mainSystemNotiYn", getIntent().getBooleanExtra("mainSystemNotiYn",false));
				noce.putExtra("jobkindId", getIntent().getStringExtra("jobkindId"));
				noce.putExtra("forword", getIntent().getStringExtra("forword"));
				noce.putExtra("roomKey", getIntent().getStringExtra("roomKey"));
				noce.putExtra("addressKey", getIntent().getStringExtra("addressKey"));
				startActivity(noce);
				getIntent().setAction("");//FLAG 리셋
				getIntent().removeExtra("temp"); 
				getIntent().removeExtra("contentsKey"); 
				getIntent().removeExtra("systemNotiYn"); 
				getIntent().removeExtra("mainSystemNotiYn"); 
				getIntent().removeExtra("jobkindId"); 
				getIntent().removeExtra("forword"); 
				getIntent().removeExtra("roomKey"); 
				getIntent().removeExtra("addressKey"); 
			}
			
			finish();
		} else {
			
			// Same MainActivity fallback as in onCreate, taken when Main_menu.mContext is null.
			Intent noce = new Intent(this, MainActivity.class);
			noce.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			noce.putExtra("temp", getIntent().getStringExtra("temp"));
			noce.putExtra("contentsKey", getIntent().getStringExtra("contentsKey"));
			noce.putExtra("systemNotiYn", getIntent().getBooleanExtra("systemNotiYn",false));
			noce.putExtra("mainSystemNotiYn", getIntent().getBooleanExtra("mainSystemNotiYn",false));
			noce.putExtra("jobkindId", getIntent().getStringExtra("jobkindId"));
			noce.putExtra("forword", getIntent().getStringExtra("forword"));
			noce.putExtra("roomKey", getIntent().getStringExtra("roomKey"));
			noce.putExtra("addressKey", getIntent().getStringExtra("addressKey"));
			startActivity(noce);
			
			getIntent().setAction("");//FLAG 리셋

			getIntent().removeExtra("temp"); 
			getIntent().removeExtra("contentsKey"); 
			getIntent().removeExtra("systemNotiYn"); 
			getIntent().removeExtra("mainSystemNotiYn"); 
			getIntent().removeExtra("jobkindId"); 
			getIntent().removeExtra("forword"); 
			getIntent().removeExtra("roomKey"); 
			getIntent().removeExtra("addressKey"); 
			finish();
	    }
    }
}
