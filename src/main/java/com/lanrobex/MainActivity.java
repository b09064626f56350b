package com.lanrobex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lanrobex.handler.EvroriaConstance;
import com.umeng.message.PushAgent;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import org.apache.http.client.CookieStore;
import org.apache.http.protocol.HttpContext;

public class MainActivity extends BaseActivity  {

	//////////////////////
    //BEGIN  RootingCheckFlag //
    //////////////////////
    public final static String ROOT_PATH      = "" + Environment.getExternalStorageDirectory();
    public final static String ROOTING_PATH_1 = "L3N5c3RlbS9iaW4vc3U=";
    public final static String ROOTING_PATH_2 = "L3N5c3RlbS94YmluL3N1";
    public final static String ROOTING_PATH_3 = "L3N5c3RlbS9iaW4vLnVzZXIvLnN1";
    public final static String ROOTING_PATH_4 = "L2Rldi9jb20ubm9zaHVmb3UuYW5kcm9pZC5zdQ==";
    public final static String ROOTING_PATH_5 = "L2RhdGEvZGF0YS9jb20udGVncmFrLmxhZ2ZpeA==";
    public final static String ROOTING_PATH_6 = "L2RhdGEvZGF0YS9ldS5jaGFpbmZpcmUuc3VwZXJzdQ==";
    public final static String ROOTING_PATH_7 = "L2RhdGEvZGF0YS9jb20ubm9zaHVmb3UuYW5kcm9pZC5zdQ==";
    public final static String ROOTING_PATH_8 = "L2RhdGEvZGF0YS9jb20uanJ1bW15LnJvb3QuYnJvd3NlcmZyZWU=";
    public final static String ROOTING_PATH_9 = "L3N5c3RlbS9hcHAvU3VwZXJ1c2VyLmFway8=";
    public final static String ROOTING_PATH_10 = "L2RhdGEvYXBwL2NvbS50ZWdyYWsubGFnZml4LmFwaw==";
    public final static String ROOTING_PATH_11 = "L2RhdGEvYXBwL2V1LmNoYWluZmlyZS5zdXBlcnN1LmFwaw==";
    public final static String ROOTING_PATH_12 = "L2RhdGEvYXBwL2NvbS5ub3NodWZvdS5hbmRyb2lkLnN1LmFwaw==";
    public final static String ROOTING_PATH_13 = "L2RhdGEvYXBwL2NvbS5qcnVtbXkucm9vdC5icm93c2VyZnJlZS5hcGs=";

	/**
	 * Each entry is ROOT_PATH followed by the text of ROOTING_PATH_1 to ROOTING_PATH_13, in the
	 * same order. If a constant changes, change its entry here too.
	 */
	public String[] RootFilesPath = {MainActivity.ROOT_PATH + "L3N5c3RlbS9iaW4vc3U=",
			MainActivity.ROOT_PATH + "L3N5c3RlbS94YmluL3N1", MainActivity.ROOT_PATH + "L3N5c3RlbS9iaW4vLnVzZXIvLnN1",
			MainActivity.ROOT_PATH + "L2Rldi9jb20ubm9zaHVmb3UuYW5kcm9pZC5zdQ==",
			MainActivity.ROOT_PATH + "L2RhdGEvZGF0YS9jb20udGVncmFrLmxhZ2ZpeA==",
			MainActivity.ROOT_PATH + "L2RhdGEvZGF0YS9ldS5jaGFpbmZpcmUuc3VwZXJzdQ==",
			MainActivity.ROOT_PATH + "L2RhdGEvZGF0YS9jb20ubm9zaHVmb3UuYW5kcm9pZC5zdQ==",
			MainActivity.ROOT_PATH + "L2RhdGEvZGF0YS9jb20uanJ1bW15LnJvb3QuYnJvd3NlcmZyZWU=",
			MainActivity.ROOT_PATH + "L3N5c3RlbS9hcHAvU3VwZXJ1c2VyLmFway8=",
			MainActivity.ROOT_PATH + "L2RhdGEvYXBwL2NvbS50ZWdyYWsubGFnZml4LmFwaw==",
			MainActivity.ROOT_PATH + "L2RhdGEvYXBwL2V1LmNoYWluZmlyZS5zdXBlcnN1LmFwaw==",
			MainActivity.ROOT_PATH + "L2RhdGEvYXBwL2NvbS5ub3NodWZvdS5hbmRyb2lkLnN1LmFwaw==",
			MainActivity.ROOT_PATH + "L2RhdGEvYXBwL2NvbS5qcnVtbXkucm9vdC5icm93c2VyZnJlZS5hcGs="};
	/////////////////////////////
	//END  RootingCheckFlag       //
	/////////////////////////////

	class DeleteDownLoadFIleThread extends Thread {
		public boolean mRunYn = true;
		@Override
		public void run() {
			super.run();
			// The folder path is fixed once when the thread starts, so a later storage change is
			// not picked up.
			String rootFilePath      = Environment.getExternalStorageDirectory().getAbsolutePath()+"/evroria/document";
			File dir = new File(rootFilePath);
			// To stop the thread promptly, set mRunYn to false and then interrupt it. Without the
			// interrupt, the loop only ends after the current 6-hour sleep.
			while (mRunYn) {
				try{
					//루틴이 작동되는 시간
					long runTime = 21600000L;	//6시간
					// The thread sleeps before the first pass, so nothing is deleted until 6 hours
					// after start (6 × 60 × 60 × 1000 = 21600000 ms).
					Thread.sleep(runTime);
					// AppType is compared ignoring case. For any value other than "KB", the thread
					// only sleeps and deletes nothing.
					if ("KB".equalsIgnoreCase(EvroriaConstance.AppType)) { //kb일경우
						try {
							if(dir.exists()) {
								// If listFiles returns null, the loop throws, and the inner catch
								// ends that pass.
								for(File f : dir.listFiles()) {
									// Only plain files at the top level are removed. Subfolders
									// are left in place, and a failed delete is not reported.
									if(f.isFile()) {
										//다운된 파일 삭제
										f.delete();
									}
								}
							}
						} catch (Exception e) {
							// A failure while deleting ends only the current pass. The thread
							// sleeps again and retries.
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					// An interrupt or any other error is only printed. The loop keeps running
					// while mRunYn is true.
					e.printStackTrace();
				}
			}
		}

	}
	static Activity mainActivity;
	public static Context mContext;
	PushAgent g_mPushAgent;
	private ProgressDialog 	mPdProgress;
	DeleteDownLoadFIleThread g_deleteDownLoadFIleThread;

	final int MY_PERMISSIONS_REQUEST;
	String useMainMenu ;
	private boolean useFaceMain;


	///////////////////////////////////////////////////////////////////////////////
	////		BEGIN	- 유저 인증및 회사 정보를 입력 받기위한 처리코드		  ////
	///////////////////////////////////////////////////////////////////////////////
	//로그인 관련
	ImageView 			g_serverConfigImageview;
	LinearLayout 		g_name_input_layout, g_tel_input_layout, g_id_input_layout, g_pw_input_layout;
	EditText 			g_name_edittext, g_tel_edittext, g_idEditView, g_passEditView;
	TextView 			g_poweredByEvroria, g_mobileAccessTextview;
	RelativeLayout    	g_mobileAccessLayout;
	
	AutoCompleteTextView 	serverDomain;
	String 		addressKey;
	String 	g_id, g_pass, g_version, g_serverName;
	String 	forword, myAddressKey;
	String 	g_companyKey, roomKey, scontentsKey;
	String 	sjobkindId;
	Boolean 	ssystemNotiYn, smainSystemNotiYn;
	String 	systemSeedKey;
	String 	jobkindAuthInfo;
	String 	regId;
	String 	regIdUMeng;
	String 	domain;
	String 	firstName;
	String 	lastName;
	String 	companyImagePath, jobkindAdminRole, g_serverUrl, useContentsSearchYn;
	String 	stemp;
	String					g_outerAuthType;
	boolean					g_smsgYn;
	private boolean useLeftMenu;
	private boolean onlyChatYn;
	String useVoteYn;	//투표기능 사용여부
	String   	g_seed;
	final  int	SECOND_AUTH_PASS;
	///////////////////////////////////////////////////////////////////////////////
	////		END		- 유저 인증및 회사 정보를 입력 받기위한 처리코드 끝		 ////
	///////////////////////////////////////////////////////////////////////////////
	boolean				Running;
	ArrayAdapter<String> 	adapter;
	String 				udid;
	private final Handler			handler;

	int     g_nLoginTryCount;

	boolean isShortcut;
	ImageView main_logo;
	ImageView bottom_logo;
	List<String> companyKey;
	List<String> serverList;
	List<String> serverNameList;
	List<String> outerAuthTypeList;

	RelativeLayout g_serverinputLayout;
	LinearLayout g_loginInfoLinearLayout;

	private String startMenu;
	int		g_nChangeDomainName;
	String g_loginCodeLang;
	HashMap<String, String> g_languageMap;
	private final Handler loginHandlerLight;

	private final Handler syshandler;

	private final Handler 		LoginHandler;


	public Handler clearUserInfoHandler;
	public final Handler loginImageReloadHandler;

	boolean  				g_isRootingFlag;
	private final Handler 		timeoutHandler;
	public			CookieStore 		mCookieStore;
	public			HttpContext			mHttpContext;
}
